/*
 * Callback for a history request: on success it tells the activity's adapter that the whole
 * current historyList was inserted at position 0, ignoring the string payload; on failure it
 * defers to the base callback.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class HistoryNotifyCallback extends AyResponseCallback<String> {

    public final InfoHistoryActivity activity;

    public HistoryNotifyCallback(InfoHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.adapter.notifyItemRangeInserted(0, activity.historyList.size());
    }

    @Override
    public void onFail(ApiException apiException) {
        super.onFail(apiException);
    }
}
