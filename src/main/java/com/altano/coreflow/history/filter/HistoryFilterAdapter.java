/*
 * Adapter for the history filter list that turns each HistoryFilterBean into a row. The row's
 * holder is chosen from the rule's type string. On every bind the holder gets the listener, the
 * identifying ids and the whole list before binding its own rule.
 */
package com.altano.coreflow.history.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.R;
import com.altano.coreflow.customfilter.adapter.holder.StringHolder;
import com.altano.coreflow.customfilter.adapter.holder.UnknownHolder;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.holder.DateRadioHolder;
import com.altano.coreflow.history.filter.holder.FilterHolder;
import com.altano.coreflow.history.filter.holder.MultiSelectHolder;
import com.altano.coreflow.history.filter.holder.TextInputHolder;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFilterAdapter extends BaseRecyclerAdapter {
    public List<HistoryFilterBean> items;
    public Context context;
    public HistoryFilterListener listener;
    /**
     * These ids are only stored and then passed to every holder through bindTexts on each bind.
     */
    public String entId, tableId, appType, appId, instanceId;

    public HistoryFilterAdapter(Context context, String entId, String appType, String appId, String instanceId, String tableId, List<HistoryFilterBean> items) {
        this.context = context;
        this.entId = entId;
        this.tableId = tableId;
        this.appType = appType;
        this.appId = appId;
        this.instanceId = instanceId;
        this.items = items;
        // A null list becomes empty, so getItemCount and the position lookups never see null.
        if(this.items == null) this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HistoryFilterBean history = items.get(position);
        String type = history.getType();
        // The type must not be null, because a switch on a null String throws a
        // NullPointerException.
        switch (type) {
            case "radio":
                return 8;
            case "multiple":
                return 5;
            case "string":
                // String rows return 9. onCreateViewHolder gives them a TextInputHolder only when
                // StringHolder.getItemType() returns that same number; otherwise they fall through
                // to UnknownHolder.
                return 9;
            default:
                return UnknownHolder.getItemType();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Multiple and radio rows share the item_history_filter_select layout but use different
        // holders.
        if (viewType == 5) { //多选
            return new MultiSelectHolder(LayoutInflater.from(context).inflate(R.layout.item_history_filter_select, parent, false));
        } else if (viewType == 8) { //单选
            return new DateRadioHolder(LayoutInflater.from(context).inflate(R.layout.item_history_filter_select, parent, false));
        } else if (viewType == StringHolder.getItemType()) {
            return new TextInputHolder(LayoutInflater.from(context).inflate(R.layout.item_history_filter_string, parent, false));
        }
        return new UnknownHolder(LayoutInflater.from(context).inflate(UnknownHolder.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the framework call to the BaseHolder overload, so both entry points bind the same
        // way.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast requires that every holder this adapter creates is a FilterHolder.
        FilterHolder fh = (FilterHolder) holder;
        fh.setListener2(listener);

        fh.bindTexts(entId, appType, appId, instanceId, tableId);

        // The holder receives the full list along with its own rule and position.
        fh.onBind(items, items.get(position), position);
    }

}
