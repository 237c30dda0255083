/*
 * Lists filter-more options, one FilterMoreHolder per FilterMoreBean, showing the option's title
 * and a check mark only for checked entries. setNewData swaps in a whole new list and redraws
 * every row.
 */
package com.altano.coreflow.customfilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altano.coreflow.customfilter.adapter.holder.FilterMoreHolder;
import com.altano.coreflow.customfilter.model.FilterMoreBean;
import com.altano.coreflow.CoreFlowResourceIds;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterMoreAdapter extends BaseRecyclerAdapter<FilterMoreHolder> {

    private Context context;
    private List<FilterMoreBean> optionList;

    public FilterMoreAdapter(Context context, List<FilterMoreBean> filterOptionBeans) {
        this.context = context;
        optionList = filterOptionBeans;
        // A null list becomes empty, so the count and binding need no null checks.
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public void onBindViewHolder(FilterMoreHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FilterMoreBean itemData = optionList.get(position);
        holder.titleTv.setText(itemData.getOption().title);
        boolean check = itemData.isCheck();
        // GONE rather than INVISIBLE, so an unchecked row takes no layout space for the mark.
        holder.checkTv.setVisibility(check ? View.VISIBLE : View.GONE);
    }

    @Override
    public FilterMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterMoreHolder(LayoutInflater.from(context)
                .inflate(CoreFlowResourceIds.filterMoreItemLayout, parent, false));
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound from the new data.
     */
    public void setNewData(List<FilterMoreBean> data) {
        this.optionList = data;
        notifyDataSetChanged();
    }
}
