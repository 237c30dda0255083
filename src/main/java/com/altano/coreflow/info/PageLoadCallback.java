/*
 * Handles one page of list results for the calendar fragment's selected date. data[0] is the total
 * count and data[1] the page of FlowData. On success, the loading indicators stop, the list is
 * cleared on reset, the next page index is recorded, field colours are set and the page is
 * appended. The view then switches between empty view and divider. Failure stops the indicators
 * and shows the empty view.
 */
package com.altano.coreflow.info;

import androidx.core.content.res.ResourcesCompat;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.DrawableIds;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.util.FlowUtil;
import com.evdetro.recyclebundle.RecyclerViewUtils;

import java.util.List;

public class PageLoadCallback extends AyResponseCallback<Object[]> {
    public final InfoCalendarFragment host;
    public final boolean reset;
    public final int page;

    public PageLoadCallback(InfoCalendarFragment host, boolean reset, int page) {
        this.host = host;
        this.reset = reset;
        this.page = page;
    }

    @Override
    public void onSuccess(Object[] data) {
        InfoCalendarFragment.setLoadingMore(host, false);
        host.binding.secondSwipeLayout.setRefreshing(false);

        host.totalCount = (int) data[0];
        List<FlowData> flowData = (List<FlowData>) data[1];

        if (reset) {
            host.flowItems.clear();
        }
        // The stored value is the page just loaded plus one, keyed by the selected date's string.
        // For example, after page 2 the map holds 3 for that date.
        host.pageIndexByDate.put(host.selectedDate.toString(), page + 1);

        // Field colours are set on the page before its items join the shown list.
        FlowUtil.setFieldColor(flowData);

        if (flowData.size() > 0) {
            host.flowItems.addAll(flowData);
        }

        host.adapter.notifyDataSetChanged();

        // An empty list shows the header as the empty view, drops the footer and makes the divider
        // transparent. Otherwise the empty view is removed and the normal divider is restored.
        if (host.flowItems == null || host.flowItems.size() <= 0) {
            RecyclerViewUtils.setEmptyView(host.binding.recyclerView, host.headerView);
            RecyclerViewUtils.removeFooterView(host.binding.recyclerView);
            host.divider.setDrawable(ResourcesCompat.getDrawable(host.getResources(), DrawableIds.transparentC, null));
        } else {
            RecyclerViewUtils.removeEmptyView(host.binding.recyclerView);
            host.divider.setDrawable(ResourcesCompat.getDrawable(host.getResources(), DrawableIds.listDivider, null));
        }
    }

    @Override
    public void onFail(ApiException e) {
        InfoCalendarFragment.setLoadingMore(host, false);
        host.binding.secondSwipeLayout.setRefreshing(false);
        RecyclerViewUtils.setEmptyView(host.binding.recyclerView, host.headerView);
        RecyclerViewUtils.removeFooterView(host.binding.recyclerView);
    }
}
