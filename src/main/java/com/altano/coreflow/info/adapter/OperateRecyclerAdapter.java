/*
 * Shows Operate entries as icon-and-title rows and reports taps as positions through
 * OnItemClickListener. onCreateViewHolder builds an IconTextBinding from two required views,
 * throwing when either is absent. onBindViewHolder sets the title, picks the icon key and attaches
 * an OperateIconClickListener when a listener exists. listener must therefore be set before
 * binding for rows to respond to taps.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.IconManager;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.IconTextBinding;
import com.galveza.flowbase.model.Operate;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class OperateRecyclerAdapter extends RecyclerView.Adapter{

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public List<Operate> items;
    /**
     * Read by OperateIconClickListener at each tap.
     */
    public OnItemClickListener listener;

    public OperateRecyclerAdapter(Context context,List<Operate> operates) {
        this.items = operates;
        ensureItems();
    }

    /**
     * Null operates become an empty list, so getItemCount returns 0.
     */
    public final void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(CoreFlowResourceIds.itemOperateIcon, parent, false);
        // bind the row views, failing when one is missing
        int viewId = ViewIds.operateItemIcon;
        // viewId tracks the lookup in progress, so the exception below names the missing view.
        IconTextView iconView = (IconTextView) view.findViewById(viewId);
        if (iconView != null) {
            viewId = ViewIds.operateItemTitle;
            TextView titleView = (TextView) view.findViewById(viewId);
            if (titleView != null) {
                // The inflated row root must be a LinearLayout for this cast.
                LinearLayout rootLayout = (LinearLayout) view;
                IconTextBinding binding = new IconTextBinding(rootLayout, iconView, titleView);
                return new OperateRecyclerHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperateRecyclerHolder operateHolder = (OperateRecyclerHolder) holder;
        Operate operate = items.get(position);
        if (listener != null) {
            // The listener reads the holder's adapter position on click, so a row moved after
            // binding still reports where it is now.
            holder.itemView.setOnClickListener(new OperateIconClickListener(this, operateHolder));
        }
        operateHolder.titleView.setText(operate.title);
        // An operate whose type contains "custom" looks up its own icon field; every other operate
        // uses its type string as the icon key, so type must be non-null.
        if (operate.type.contains("custom")) {
            operateHolder.iconView.setText(IconManager.resetLoader().getIcon(operate.icon));
        } else {
            operateHolder.iconView.setText(IconManager.resetLoader().getIcon(operate.type));
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the binding's icon and title views; the binding's root layout becomes the item view.
     */
    public static class OperateRecyclerHolder extends RecyclerView.ViewHolder {
        public IconTextView iconView;
        public TextView titleView;

        public OperateRecyclerHolder(IconTextBinding binding) {
            super(binding.getRootLayout());
            this.iconView = binding.iconView;
            this.titleView = binding.titleView;
        }
    }
}
