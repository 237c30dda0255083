/*
 * RecyclerView adapter for picking one option, drawing a selected or unselected icon glyph beside
 * each title. The choice lives only in selectedIndex; nothing here changes it, so code that sets
 * it must also refresh the affected rows. The framework bind entry points cast and forward to the
 * typed bind.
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
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectAdapter extends BaseRecyclerAdapter {
    public Context context;
    public List<FlowCustomClass.Option> options;
    /**
     * -1 means no row is selected, because no position equals it.
     */
    public int selectedIndex = -1;

    public SingleSelectAdapter(Context context, List<FlowCustomClass.Option> options) {
        this.context = context;
        this.options = options;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        if (this.options == null) this.options = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleSelectHolder(LayoutInflater.from(context).inflate(CoreFlowResourceIds.singleSelectItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SingleSelectHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((SingleSelectHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull SingleSelectHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FlowCustomClass.Option option = options.get(position);
        holder.labelView.setText(option.title);
        // Each bind fetches the glyph for one of two state keys from the icon manager, choosing by
        // comparing position with selectedIndex; at most one row can match.
        holder.iconView.setText((selectedIndex == position ? IconManager.resetLoader().getIcon("选中")
                : IconManager.resetLoader().getIcon("未选中")));
    }

    public static class SingleSelectHolder extends BaseHolder {
        public IconTextView iconView;
        public TextView labelView;

        public SingleSelectHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.selectIconView);
            labelView = itemView.findViewById(ViewIds.selectLabelView);
        }
    }
}
