/*
 * Shows a flat list of subscribe-type items as rows. Each row has a name, a status icon, and a
 * type header that appears only on the first row of each run of equal types. onCreateViewHolder
 * inflates one row layout and checks that its four required views exist, throwing
 * NullPointerException that names the first one absent. The typed onBindViewHolder fills those
 * views from the shared items list. The two overridden bind entry points cast to RemindHolder and
 * delegate to it, so every holder passed in must come from this adapter. Row clicks go to the base
 * adapter's onItemClickListener when one is set.
 */
package com.galveza.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.messagecenter.R;
import com.galveza.messagecenter.binding.RemindItemBinding;
import com.galveza.messagecenter.models.SubscribeType;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class SubscribeRemindAdapter extends BaseRecyclerAdapter {

    /**
     * Kept by reference and read on every count and bind; its order decides where headers appear,
     * because each row compares its type with the row before it.
     */
    public final List<SubscribeType.SubscribeTypeItem> items;


    public SubscribeRemindAdapter(List<SubscribeType.SubscribeTypeItem> items) {
        this.items = items;
    }


    public void onBindViewHolder(@NonNull RemindHolder holder, @SuppressLint("RecyclerView") int position) {
        SubscribeType.SubscribeTypeItem item = items.get(position);
        // Row 0 has no predecessor, so it always shows its header. For types [A, A, B], rows 0 and
        // 2 show a header and row 1 hides it.
        if (position == 0) {
            holder.binding.typeText.setVisibility(View.VISIBLE);
            holder.binding.typeText.setText(item.getType());
        } else {
            SubscribeType.SubscribeTypeItem lastItem = items.get(position - 1);
            // getType() must not be null here, or equals throws NullPointerException.
            if (item.getType().equals(lastItem.getType())) {
                // Visibility is set in both branches because a recycled holder keeps whatever
                // state its previous row left.
                holder.binding.typeText.setVisibility(View.GONE);
            } else {
                holder.binding.typeText.setVisibility(View.VISIBLE);
                holder.binding.typeText.setText(item.getType());
            }
        }
        holder.binding.nameText.setText(item.getName());
        // The icon is likewise set both ways, so a reused holder never keeps a stale checked mark.
        if (item.isStatus()) {
            holder.binding.icon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.icon.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so a clicked row reports the position it was last bound
        // to.
        holder.binding.contentLayout.setOnClickListener(v -> {
            notifyItemClick(position, holder, v);
        });
    }

    /**
     * RecyclerView's entry point casts and delegates, so a holder of any other class throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((RemindHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((RemindHolder) holder, position);
    }

    public static class RemindHolder extends BaseHolder {
        public final RemindItemBinding binding;

        public RemindHolder(RemindItemBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qy_messagecenter_item_bottom_subscribe_remind, parent, false);
        // missingId always holds the ID currently being looked up, so the error after the nested
        // checks names the first view that was not found.
        int missingId = R.id.iv_item_checked;
        ImageView icon = view.findViewById(missingId);
        if (icon != null) {
            missingId = R.id.rl_content;
            RelativeLayout contentLayout = view.findViewById(missingId);
            if (contentLayout != null) {
                missingId = R.id.tv_remind_name;
                TextView nameText = view.findViewById(missingId);
                if (nameText != null) {
                    missingId = R.id.tv_remind_type;
                    TextView typeText = view.findViewById(missingId);
                    if (typeText != null) {
                        // The layout root must be a LinearLayout, or this cast fails.
                        return new RemindHolder(new RemindItemBinding((LinearLayout) view, icon, contentLayout,
                                nameText, typeText));
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * When no listener is set, the click is ignored.
     */
    private void notifyItemClick(int position, RemindHolder holder, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, holder);
        }
    }

}
