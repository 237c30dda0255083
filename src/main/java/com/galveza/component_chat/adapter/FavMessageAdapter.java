/*
 * Binds favorited messages into rows whose body view is built by the holder for each item. Each
 * row also gets a pinned-or-normal background, an optional check mark and a footer showing the
 * source dialog and time. Clicks and long clicks from the built body view are forwarded to the
 * base adapter's listeners together with the row position.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.message.FavMessageHolder;
import com.galveza.component_chat.models.FavMessageItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class FavMessageAdapter extends BaseRecyclerAdapter {

    public final Context context;
    public final List<FavMessageItem> items;
    /**
     * Passed to the holder each time it builds a row's content view.
     */
    public final boolean checkable;
    /**
     * When true, every row shows a check mark drawn from that item's isSelect flag.
     */
    public boolean selectMode;


    public FavMessageAdapter(Context context, List<FavMessageItem> items, boolean checkable) {
        this.context = context;
        this.items = items;
        this.checkable = checkable;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FavMessageHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_favorite_msg_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((FavMessageHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((FavMessageHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull FavMessageHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        FavMessageItem item = items.get(position);
        holder.items = items;

        // A setTop of 0 uses the normal background colour; any other value uses the pinned colour.
        holder.contentLayout.setBackgroundColor(item.getSetTop() == 0 ?
                holder.msgPanel.getContext().getResources().getColor(R.color.bg_second) :
                holder.msgPanel.getContext().getResources().getColor(R.color.item_ripple_top));

        holder.checkView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkView.setImageResource(item.isSelect ? R.drawable.qy_chat_select_yes : R.drawable.qy_chat_select_no);

        // The panel is emptied before a freshly built content view is added, so a recycled row
        // does not keep the previous message's view.
        holder.msgPanel.removeAllViews();
        holder.msgPanel.addView(holder.createItemView(item, checkable, v -> {
            notifyItemClick(position, holder, v);
        }, (v) -> notifyItemLongClick(position, v)));
        // The footer fills the resource format with the source dialog name and the operate time as
        // formatted by Utils.resetTime.
        holder.favInfoView.setText(String.format(AppResourceUtils.getResourceString(R.string.qy_chat_fav_item_bottom),
                item.getFromDialog(), Utils.resetTime(item.getOperateTime())));

    }

    private void notifyItemClick(int position, FavMessageHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, position, holder);
        }
    }

    /**
     * Returns the listener's result so that it can consume the long click; with no listener the
     * long click is not consumed.
     */
    private boolean notifyItemLongClick(int position, View v) {
        if (onItemLongClickListener != null) {
            return onItemLongClickListener.onItemLongClick(v, position);
        }
        return false;
    }

    /**
     * Scans from the last item back to the first and returns the first index whose message UID
     * matches, or -1. With matches at indexes 1 and 4, it returns 4.
     */
    public int findPosition(String id) {
        int count = getItemCount();
        while (count > 0) {
            FavMessageItem item = getItem(count - 1);
            if (item.getMsgUID().equals(id)) {
                return count - 1;
            }
            count--;
        }
        return -1;
    }


    /**
     * Returns null for a null or empty list or for a position at or past the end.
     */
    public FavMessageItem getItem(int position) {
        if (null != items && !items.isEmpty() && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
