/*
 * Receives the flow history list, appends it to the history activity's items and tells the adapter
 * how many rows were inserted. A failed request shows the error message as a toast instead.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.List;

public class FlowHistoryLoadCallback extends AyResponseCallback<List> {
    public final FlowHistoryActivity activity;

    public FlowHistoryLoadCallback(FlowHistoryActivity activity, ProgressDialogCallBack callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List flowHistoryItems) {
        activity.items.addAll(flowHistoryItems);
        activity.adapter.notifyItemRangeInserted(0, flowHistoryItems.size());
    }

    @Override
    public void onFail(ApiException cause) {
        activity.showToast(cause.message);
    }
}
