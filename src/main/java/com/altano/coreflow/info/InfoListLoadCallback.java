/*
 * Handles one loaded page of the calendar fragment's info list. It clears the loading state,
 * replaces or appends items, records the next page for the selected date, and switches between the
 * empty view and the filled list with a matching divider. The payload holds the total count at
 * index 0 and the item list at index 1.
 */
package com.altano.coreflow.info;

import androidx.core.content.res.ResourcesCompat;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.DrawableIds;
import com.galveza.flowbase.model.InfoData;
import com.evdetro.recyclebundle.RecyclerViewUtils;

import java.util.List;

public class InfoListLoadCallback extends AyResponseCallback<Object[]> {

    public final boolean refresh;
    public final int page;
    public final InfoCalendarFragment listFragment;

    public InfoListLoadCallback(InfoCalendarFragment fragment, boolean refresh, int page) {
        this.listFragment = fragment;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void onFail(ApiException apiException) {
        super.onFail(apiException);
        // Failure clears the loading-more flag and the refresh spinner just as success does, then
        // shows the header view as the empty view and drops the footer.
        InfoCalendarFragment.setLoadingMore(listFragment, false);

        listFragment.binding.secondSwipeLayout.setRefreshing(false);
        RecyclerViewUtils.setEmptyView(listFragment.binding.recyclerView, listFragment.headerView);
        RecyclerViewUtils.removeFooterView(listFragment.binding.recyclerView);
    }

    @Override
    public void onSuccess(Object[] objects) {
        InfoCalendarFragment.setLoadingMore(listFragment, false);
        listFragment.binding.secondSwipeLayout.setRefreshing(false);

        listFragment.totalCount = (Integer) objects[0];

        // A refresh drops the old items before the new page is added; otherwise the page is
        // appended after the existing ones.
        if (refresh) {
            listFragment.infoItems.clear();
        }

        // Stores the page after the one just loaded under the selected date's string, e.g. loading
        // page 2 stores 3 for that date.
        int currentPage = page + 1;
        listFragment.pageIndexByDate.put(listFragment.selectedDate.toString(), currentPage);

        List<InfoData> infoList = (List<InfoData>) objects[1];
        if (null != infoList && infoList.size() > 0) {
            listFragment.infoItems.addAll(infoList);
        }
        listFragment.adapter.notifyDataSetChanged();

        // The empty-or-filled choice looks at the whole accumulated list, not only this page, so
        // an empty later page keeps the filled view and divider.
        if (null != listFragment.infoItems && listFragment.infoItems.size() > 0) {
            RecyclerViewUtils.removeEmptyView(listFragment.binding.recyclerView);
            listFragment.divider.setDrawable(ResourcesCompat.getDrawable(listFragment.getResources(), DrawableIds.DIVIDER_FILLED, null));
        } else {
            RecyclerViewUtils.setEmptyView(listFragment.binding.recyclerView, listFragment.headerView);
            RecyclerViewUtils.removeFooterView(listFragment.binding.recyclerView);
            listFragment.divider.setDrawable(ResourcesCompat.getDrawable(listFragment.getResources(), DrawableIds.DIVIDER_EMPTY, null));
        }
    }
}
