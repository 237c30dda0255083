/*
 * Shows only the rule's title in its own layout, with no input and no write-back to the rule.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.List;

public class UnknownHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {


    private TextView titleTv;

    public UnknownHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public static int getItemType() {
        return 13;
    }

    public static int getLayoutId() {
        // Uses filterUnknownLayout, which only needs the filterTitle view that the constructor
        // looks up.
        return CoreFlowResourceIds.filterUnknownLayout;
    }

    @Override
    public void onBind(List<FilterAdapterBean> adapterBeans, FilterAdapterBean adapterBean, int position) {
        titleTv.setText(adapterBean.getFilterRule().getTitle());
    }

    @Override
    public void bindFilterMore(FilterMoreCallback appointCallback) {

    }

}
