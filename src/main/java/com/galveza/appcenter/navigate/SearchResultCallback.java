/*
 * Applies a search response to AppCenterSearchActivity. It hides the spinner, replaces
 * searchResults, shows either the list or the empty layout, hands the same list to the adapter and
 * expands every group. A failure shows the error message as a toast along with the empty layout.
 */
package com.galveza.appcenter.navigate;

import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.AppCenterSearchActivity;
import com.galveza.appcenter.models.AppCenterAppItemEntity;

import java.util.List;

public class SearchResultCallback  extends AyResponseCallback {

    public final AppCenterSearchActivity activity;

    public SearchResultCallback(AppCenterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        activity.searchView.hideSearching();
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object object) {
        List<AppCenterAppItemEntity> list = (List<AppCenterAppItemEntity>) object;
        activity.searchView.hideSearching();
        // A null or empty response shows the empty layout and returns early, leaving the previous
        // searchResults in place.
        if (list == null || list.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // 过滤掉仪表盘
        int n = -1;
        // The loop runs to the end, so n ends up as the last matching index and only that entry is
        // removed. For example, matches at 1 and 3 remove only index 3.
        for (int i = 0; i < list.size(); i++) {
            AppCenterAppItemEntity entity = list.get(i);
            if ("仪表盘".equals(entity.getName())) {
                n = i;
            }
        }
        if (n > -1) {
            list.remove(n);
        }
        if (!activity.searchResults.isEmpty()) {
            activity.searchResults.clear();
        }
        activity.searchResults.addAll(list);
        // The list can be empty after the removal, for example when the only entry matched.
        if (activity.searchResults.isEmpty()) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        // The adapter now shares the activity's list object, so later clears in the activity
        // change what the adapter sees.
        activity.adapter.groups = activity.searchResults;
        activity.adapter.notifyDataSetChanged();
        // Every group is expanded so its children show; since group clicks are consumed, the user
        // cannot collapse them.
        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
            activity.listView.expandGroup(i);
        }
    }
}
