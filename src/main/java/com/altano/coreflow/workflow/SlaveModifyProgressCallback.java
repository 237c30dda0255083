/*
 * Forwards requests to show and hide progress to the modify dialog activity, which is reached
 * through the holder stored in the field named activity.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class SlaveModifyProgressCallback implements ProgressDialogCallBack {

    public final FlowSlaveModifyDialogActivity.SlaveModifyDialogHolder activity;

    public SlaveModifyProgressCallback(FlowSlaveModifyDialogActivity.SlaveModifyDialogHolder activity) {
        this.activity = activity;
    }

    @Override
    public void hideProgressDialog() {
        activity.activity.hideProgress();
    }

    @Override
    public void showProgressDialog() {
        activity.activity.showProgress();
    }
}
