/*
 * Handles the reply to a list request for the associated-data screen. On success, the list is
 * stored on the activity and given to its adapter, the view is redrawn, and the item count is
 * written into the title. On failure, the server message is shown as a toast.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.adapter.AssociatedDataAdapter;

import java.util.List;

public class AssociatedDataCallback extends AyResponseCallback<List> {
    public final AssociatedDataActivity activity;

    public AssociatedDataCallback(AssociatedDataActivity activity, ProgressDialogCallBack callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List data) {
        activity.dataList = data;
        AssociatedDataAdapter adapter = activity.adapter;
        // The activity's dataList and the adapter's items are the same list object, so the count
        // in the title matches what the adapter shows.
        adapter.items = data;
        adapter.notifyDataSetChanged();
        activity.binding.titleView.setText(activity.getString(CoreFlowStringResourceIds.associatedDataCount, activity.dataList.size()));
    }

    @Override
    public void onFail(ApiException e) {
        activity.showToast(e.message);
    }
}
