/*
 * RecyclerView adapter that shows one text row per FlowData, displaying its key column value. The
 * list is held by reference and read directly by getItemCount and bind, so it must not be null.
 */
package com.altano.coreflow.workflow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.flowbase.model.FlowData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class FlowDataAdapter extends BaseRecyclerAdapter {
    public List<FlowData> items;

    public FlowDataAdapter(List<FlowData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since this adapter keeps no Context of its own.
        return new FlowDataHolder(LayoutInflater.from(parent.getContext()).inflate(
                CoreFlowResourceIds.flowDataItemLayout,
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both bind overloads repeat the same steps: cast, run the base bind, then set the value
        // text; a change to one must be made in the other as well.
        FlowDataHolder flowDataHolder = (FlowDataHolder) holder;
        super.onBindViewHolder(flowDataHolder, position);
        FlowData item = items.get(position);

        flowDataHolder.valueView.setText(item.getKey_column_value());
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        FlowDataHolder flowDataHolder = (FlowDataHolder) holder;
        super.onBindViewHolder(flowDataHolder, position);
        FlowData item = items.get(position);

        flowDataHolder.valueView.setText(item.getKey_column_value());
    }

    public static class FlowDataHolder extends BaseHolder {
        public TextView valueView;
        public FlowDataHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(ViewIds.flowValueView);
        }
    }
}
