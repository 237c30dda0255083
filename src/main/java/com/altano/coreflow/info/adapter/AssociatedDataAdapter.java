/*
 * Lists AssociatedData entries in a RecyclerView; each row shows the entry's key column value as a
 * title, next to an arrow icon that is the same for every row. Callers fill the public items list
 * directly and must notify the adapter themselves. The two framework bind overloads cast to
 * AssociatedDataHolder and forward to the typed bind method.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.AssociatedData;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.icon.IconManager;

public class AssociatedDataAdapter extends BaseRecyclerAdapter {
    public Context context;
    /**
     * Starts as an empty list, so the item count is zero until a caller assigns or fills it.
     */
    public List<AssociatedData> items = new ArrayList<>();

    public AssociatedDataAdapter(Context context) {
        this.context = context;
    }

    public void onBindViewHolder(AssociatedDataHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        AssociatedData data = items.get(position);
        holder.titleView.setText(data.getKeyColumnValue());
        // The arrow icon is looked up by name from IconManager on every bind.
        holder.arrowView.setText(IconManager.resetLoader().getIcon("向右展开"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(CoreFlowResourceIds.itemAssociatedData, parent, false);
        return new AssociatedDataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AssociatedDataHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((AssociatedDataHolder) holder, position);
    }

    /**
     * Being a static nested class, the holder keeps no reference to the adapter; its views come
     * from the row layout by id.
     */
    public static class AssociatedDataHolder extends BaseHolder {

        public TextView titleView;
        public IconTextView arrowView;

        public AssociatedDataHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.associatedDataTitle);
            arrowView = itemView.findViewById(ViewIds.associatedDataArrow);
        }

    }
}
