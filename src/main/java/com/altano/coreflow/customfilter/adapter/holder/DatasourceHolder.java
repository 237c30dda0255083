/*
 * Shows a datasource filter row: its title, and the rule's current value turned into display text
 * by FieldValueUtil. Tapping the value asks the filter-more callback to show more choices for this
 * rule; the row does not change the value itself.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.galveza.flowbase.util.FieldValueUtil;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.List;

public class DatasourceHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {
    private TextView titleTv;
    private TextView inputTv;

    /**
     * Set by bindFilterMore, which FilterAdapter calls before onBind. If it is null, taps do
     * nothing.
     */
    private FilterMoreCallback filterMoreCallback;

    public DatasourceHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        inputTv = itemView.findViewById(ViewIds.filterInput);
    }

    public static int getItemType() {
        // Must differ from every other holder's item type, since FilterAdapter tells holders apart
        // by this number alone.
        return 2;
    }
    public static int getLayoutId() {
        return CoreFlowResourceIds.filterDatasourceLayout;
    }

    @Override
    public void bindFilterMore(FilterMoreCallback filterMoreCallback) {
        this.filterMoreCallback = filterMoreCallback;
    }
    public TextView getInputTv() {
        return inputTv;
    }
    public TextView getTitleTv() {
        return titleTv;
    }
    @Override
    public void onBind(List<FilterAdapterBean> datas, FilterAdapterBean itemData, int position) {
        titleTv.setText(itemData.getFilterRule().getTitle());
        //点击显示更多筛选
        inputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterMoreCallback!=null){
                    filterMoreCallback.showMore(itemData.getFilterRule());
                }
            }
        });

        inputTv.setText(FieldValueUtil.getShowValue(itemData.getFilterRule().getSchema(),
                itemData.getFilterRule().getValue()));
    }
}
