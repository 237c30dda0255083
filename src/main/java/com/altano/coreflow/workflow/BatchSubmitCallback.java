/*
 * Ends a batch submit request on the confirm page, and both outcomes first hide the progress
 * indicator. On success the string returned by the server becomes a success toast, RESULT_OK is
 * set and the page closes. On failure the error message is shown and the page stays open.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class BatchSubmitCallback extends AyResponseCallback<String> {

    public final FlowBatchSubmitConfirmActivity activity;

    public BatchSubmitCallback(FlowBatchSubmitConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String value) {
        activity.hideProgress();
        ToastUtil.getInstance().showToast(value, ToastUtil.TOAST_TYPE.SUCCESS);
        // The result is set before finish so that the calling page receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
