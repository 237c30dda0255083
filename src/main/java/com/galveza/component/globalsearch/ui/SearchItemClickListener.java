/*
 * Handles taps and close actions on GlobalSearchFragment's autocomplete rows, using the row
 * position in its searchItems list. A tap branches on the item's type key: colleague and app
 * entries go to navigation, and any other entry runs a search for the item's text with the
 * fragment's current type. Closing a row asks the server to delete that entry, then removes it
 * from the list and refreshes the adapter.
 */
package com.galveza.component.globalsearch.ui;

import android.view.View;

import com.galveza.component.globalsearch.adapter.AutoTextAdapter;
import com.galveza.component.globalsearch.model.SearchItem;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;

public class SearchItemClickListener implements AutoTextAdapter.AutoTextListener {
    public final GlobalSearchFragment fragment;

    public SearchItemClickListener(GlobalSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes searchItems directly, so it must match the rows the adapter currently
        // shows.
        final SearchItem search = fragment.searchItems.get(position);
        if ("colleagueSearch".equals(search.type)) {

            AyPrivateServiceUtil.navigateColleagueDetailPage(null, null, false, false, null);
        } else if ("appSearch".equals(search.type)) {
            // the app entries carry no app type, so none of these branches is taken
            if ("information".equals(null)) {
                InfoParam infoParam = new InfoParam(null);
                infoParam.setEntId(null);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(infoParam, "");
            } else if ("workflow".equals(null)) {
                FlowParam flowParam = new FlowParam(null);
                flowParam.setEntId(null);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(flowParam, "");
            } else if ("link".equals(null)) {
                RouterServiceUtil.getAppCenterJumpService().activityJump(null, null);
            }
        } else {
            // Covers every type key other than colleagueSearch and appSearch.
            fragment.search(fragment.searchItems.get(position).text,fragment.searchType);
        }

    }

    @Override
    public void onItemClose(View view, int position) {
        // selectedIndex is stored first because the removal below uses it as the index.
        fragment.selectedIndex = position;
        // 获取具体的key值
        String text = fragment.searchItems.get(position).text;
        fragment.deleteHistory(text);
        if (null != fragment.autoTextAdapter && null != fragment.searchItems) {
            // The row is removed locally at once, while the server deletion finishes later through
            // DeleteHistoryCallback.
            fragment.searchItems.remove(fragment.selectedIndex);
            fragment.autoTextAdapter.notifyDataSetChanged();
        }
    }
}
