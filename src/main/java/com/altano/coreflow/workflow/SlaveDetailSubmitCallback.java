/*
 * Handles the slave-detail submit result. Success opens modification through startModify. A
 * failure with code 1006 shows the prohibited-submit dialog, and any other failure shows a toast.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveDetailSubmitCallback extends AyResponseCallback<Boolean> {

    public final FlowSlaveDetailActivity activity;

    public SlaveDetailSubmitCallback(FlowSlaveDetailActivity activity, ProgressDialogCallBack callback) {
        // The activity doubles as the progress dialog callback handed to the base class.
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean s) {
        FlowSlaveDetailActivity.startModify(activity);
    }

    @Override
    public void onFail(ApiException cause) {
        if (cause.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(activity, cause.message);
        } else {
            activity.showToast(cause.message);
        }
    }
}
