/*
 * RecyclerView adapter that lists options and shows a check icon on those also found in a separate
 * selection list. Both lists are held by reference, so after the selection changes the rows must
 * be rebound for the icons to follow. The framework bind entry points cast and forward to the
 * typed bind, which runs the base adapter's bind before setting the row.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class CheckableOptionAdapter extends BaseRecyclerAdapter {
    public Context context;
    public ArrayList<FlowCustomClass.Option> options;
    public ArrayList<FlowCustomClass.Option> selectedOptions;

    public CheckableOptionAdapter(Context context,
                                  ArrayList<FlowCustomClass.Option> options,
                                  ArrayList<FlowCustomClass.Option> selectedOptions) {
        this.context = context;
        this.options = options;
        this.selectedOptions = selectedOptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckableOptionHolder(LayoutInflater.from(context).inflate(
                CoreFlowResourceIds.optionItemLayout,
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CheckableOptionHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((CheckableOptionHolder) holder, position);
    }

    public void onBindViewHolder(CheckableOptionHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FlowCustomClass.Option item = options.get(position);
        // Membership uses List.contains, so it depends on Option's equals. Visibility is set in
        // both branches because a recycled row may still show the icon of an earlier item.
        if (selectedOptions.contains(item)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(DrawableIds.checkedIcon);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.title);
    }

    @Override
    public int getItemCount() {
        // A null option list counts as empty.
        return options == null ? 0 : options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets view type 0 and every other row type 1. onCreateViewHolder ignores the type
        // and inflates the same layout, so the split only gives the first row's holders their own
        // recycling pool.
        return position == 0 ? 0 : 1;
    }

    public static class CheckableOptionHolder extends BaseHolder {
        public TextView titleView;
        public ImageView checkIcon;

        public CheckableOptionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.optionTitleView);
            checkIcon = itemView.findViewById(ViewIds.optionCheckView);
        }
    }
}
