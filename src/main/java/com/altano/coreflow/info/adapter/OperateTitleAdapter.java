/*
 * Shows each Operate's title in a one-label row. Taps are reported to an optional listener as the
 * row's adapter position at tap time. The item list is never null right after construction. The
 * shared row layout must contain the title view, or row creation throws.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.LabelBinding;
import com.galveza.flowbase.model.Operate;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter showing operation titles and reporting taps by adapter position.
 */
public class OperateTitleAdapter extends RecyclerView.Adapter<OperateTitleAdapter.OperateHolder> {
    /**
     * Public and reassignable. ensureItems runs only in the constructor unless it is called again,
     * so a null assigned later is not replaced.
     */
    public List<Operate> items;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OperateTitleAdapter(List<Operate> items, Context context) {
        this.items = items;
        // A null list becomes empty so getItemCount and binding need no null checks.
        ensureItems();
    }

    @Override
    public OperateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(CoreFlowResourceIds.itemOperateText, parent, false);
        // bind the row views, failing when one is missing
        int viewId = ViewIds.operateTitle;
        TextView titleView = (TextView) view.findViewById(viewId);
        if (titleView == null) {
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
            throw new NullPointerException(message);
        }
        // The cast assumes the inflated row root is a LinearLayout.
        LinearLayout rootLayout = (LinearLayout) view;
        LabelBinding binding = new LabelBinding(rootLayout, titleView);
        return new OperateHolder(binding);
    }

    @Override
    public void onBindViewHolder(final OperateHolder holder, int position) {
        Operate item = items.get(position);
        // A listener set after binding reaches only rows bound after that point.
        if (listener != null) {
            // The listener is tested at bind time, but the handler reads the field again when the
            // tap happens.
            holder.itemView.setOnClickListener(v -> {
                handleItemClick(holder, v);
            });
        }
        holder.titleView.setText(item.title);
    }

    private void handleItemClick(OperateHolder holder, View v) {
        // Reads the position at tap time rather than capturing it at bind time, so it stays
        // correct after items move; it can be RecyclerView.NO_POSITION if the row is being
        // removed.
        int pos = holder.getAdapterPosition();
        // The position is passed on unchecked, so the receiver must cope with
        // RecyclerView.NO_POSITION (-1).
        listener.onItemClick(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OperateHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public OperateHolder(LabelBinding binding) {
            super(binding.getRoot());
            this.titleView = binding.labelView;
        }
    }

    /**
     * Replaces a null list with an empty one and leaves an existing list alone, so calling it
     * twice is harmless. It is final so that the constructor's call cannot reach a subclass
     * override.
     */
    public final void ensureItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

}
