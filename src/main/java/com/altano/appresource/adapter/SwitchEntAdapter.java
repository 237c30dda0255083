/*
 * Lists EntListBean entries in a RecyclerView. Each row shows the entry's value, a selected tick
 * when its eid equals the current entId, a divider hidden on the last row, and an icon whose
 * colour cycles through three colours. Rows come in through setData and the highlight through
 * setEntId. setEntId does not notify, so the new selection shows only once rows are rebound. A tap
 * on a row's name container reaches the registered OnItemClickListener with that entry's eid and
 * value.
 */
package com.altano.appresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.EntListBean;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchEntAdapter extends RecyclerView.Adapter<SwitchEntAdapter.SwitchEntViewHolder> {

    private List<EntListBean> entdatas = new ArrayList<>();
    private final Context context;

    /**
     * eid of the entry drawn as selected, compared against each row's eid during binding.
     */
    private String entId;

    private OnItemClickListener onItemClickListener;

    public SwitchEntAdapter(Context context, String entId) {
        this.context = context;
        this.entId = entId;
    }

    @NonNull
    @Override
    public SwitchEntViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_view_item_switch_ent, parent, false);
        return new SwitchEntViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EntListBean> entdatas) {
        // Clearing runs on the old list before it is replaced, so a different list the caller
        // handed in earlier is emptied too.
        if (this.entdatas != entdatas && !this.entdatas.isEmpty()) {
            this.entdatas.clear();
        }
        // The caller's list is kept by reference, so later changes the caller makes to it appear
        // after the next notify.
        this.entdatas = entdatas;
        notifyDataSetChanged();
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * position is the index captured when the row was bound; eid and value are read from the
     * current list at that index when the tap happens.
     */
    private void dispatchItemClick(int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(entdatas.get(position).getEid(), entdatas.get(position).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return entdatas.isEmpty() ? 0 : entdatas.size();
    }

    @Override
    public void onBindViewHolder(SwitchEntViewHolder holder, int position) {
        holder.itemSwitchEntNameTv.setText(entdatas.get(position).getValue());
        //判断是否为选中状态
        if (entdatas.get(position).getEid().equals(entId)) {
            holder.itemSwitchEntNameTv.setSelected(true);
            holder.itemSwitchEntSelectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemSwitchEntNameTv.setSelected(false);
            holder.itemSwitchEntSelectedIv.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; with 4 entries, position 3 hides it while positions
        // 0 to 2 show it.
        holder.bottom_line.setVisibility(position == entdatas.size() - 1 ? View.GONE : View.VISIBLE);

        // Colour repeats every three rows: positions 0, 3, 6 use icon1, positions 1, 4, 7 use
        // icon2, and positions 2, 5, 8 use icon3.
        switch (position % 3) {
            case 0:
                holder.iconSwitchEnt.setTextColor(context.getResources().getColor(R.color.qy_view_switch_ent_icon1));
                break;
            case 1:
                holder.iconSwitchEnt.setTextColor(context.getResources().getColor(R.color.qy_view_switch_ent_icon2));
                break;
            case 2:
                holder.iconSwitchEnt.setTextColor(context.getResources().getColor(R.color.qy_view_switch_ent_icon3));
                break;
        }

        ((ViewGroup) holder.itemSwitchEntNameTv.getParent()).setOnClickListener(v -> dispatchItemClick(position, v));
    }

    /**
     * Looks up the four row views once per inflated row so that rebinding reuses them.
     */
    public static class SwitchEntViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemSwitchEntSelectedIv;
        public TextView itemSwitchEntNameTv;
        public IconTextView iconSwitchEnt;
        public View bottom_line;

        public SwitchEntViewHolder(View itemView) {
            super(itemView);
            itemSwitchEntSelectedIv = itemView.findViewById(R.id.item_switch_ent_selected_iv);
            itemSwitchEntNameTv = itemView.findViewById(R.id.item_switch_ent_name_tv);
            iconSwitchEnt = itemView.findViewById(R.id.icon_switch_ent);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Receives the tapped entry's eid and display value.
     */
    public interface OnItemClickListener {
        void onClick(String eid, String value);
    }
}
