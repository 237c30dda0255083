/*
 * Lists plain strings in TextView rows inflated with the constructor's context. Both
 * onBindViewHolder overloads cast to SimpleTextHolder, call the base bind and set the label from
 * the string at that position, so either entry point gives the same result.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleTextAdapter extends BaseRecyclerAdapter {

    public Context context;
    public List<String> items;

    public SimpleTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = null;
        // Uses the given items; starts with an empty list when none are given.
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context, not the parent's; the parent is passed only for layout
        // params, with attachToRoot false so RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(CoreFlowResourceIds.simpleTextItemLayout, parent, false);
        return new SimpleTextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int pos) {
        SimpleTextHolder holderItemView = (SimpleTextHolder) holder;
        super.onBindViewHolder(holderItemView, pos);
        // pos must be below items.size(); otherwise items.get throws IndexOutOfBoundsException.
        String labelText = items.get(pos);
        holderItemView.label.setText(labelText);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleTextHolder holderItemView = (SimpleTextHolder) holder;
        super.onBindViewHolder(holderItemView, position);
        String labelText = items.get(position);
        holderItemView.label.setText(labelText);
    }

    public static class SimpleTextHolder extends BaseHolder {
        public TextView label;

        public SimpleTextHolder(@NonNull View itemView) {
            super(itemView);
            // label is null if the layout has no labelView, and setText at bind time then throws
            // NullPointerException.
            label = (TextView) itemView.findViewById(ViewIds.labelView);
        }
    }
}
