/*
 * Handles the reply to switching one app's subscription on the search screen. Both outcomes clear
 * the activity's isRequesting flag. On success, the app at the given position in searchList takes
 * the new status, and so does the first app in sourceList with the same app id, so both lists
 * agree. On failure a toast shows the message and the row is rebound.
 */
package com.galveza.messagecenter.callback;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.SearchSubscribeAppActivity;
import com.galveza.messagecenter.models.SubscribeAppBean;

public class SearchSubscribeStatusCallback extends AyResponseCallback<String> {
    private final SearchSubscribeAppActivity activity;
    /**
     * Index into searchList, read when the reply arrives; it must still point at the same app.
     */
    private final int position;
    private final boolean status;

    public SearchSubscribeStatusCallback(SearchSubscribeAppActivity activity, int position, boolean status) {
        this.activity = activity;
        this.position = position;
        this.status = status;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        activity.isRequesting = false;
        activity.showToast(exception.message);
        // The row is rebound from the unchanged data, so its display returns to the stored status.
        activity.adapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccess(String res) {
        super.onSuccess(res);
        activity.isRequesting = false;
        SubscribeAppBean appBean = activity.searchList.get(position);
        appBean.setAppStatus(status);
        // 更新源数据
        for (SubscribeAppBean sourceAppBean : activity.sourceList) {
            if (appBean.getAppId().equals(sourceAppBean.getAppId())) {
                sourceAppBean.setAppStatus(status);
                break;
            }
        }
    }
}
