/*
 * Handles the result of submitting a child node; progress is shown and hidden through the
 * ProgressDialogCallBack handed to the parent callback. Success shows a fixed success string
 * rather than the returned array, sets RESULT_OK and closes the page. A failure with error code
 * 1006 opens the prohibited-submit dialog with the server message; any other failure becomes an
 * error toast.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;

public class ChildSubmitCallback extends AyResponseCallback<Object[]> {

    public final FlowChildDetailActivity activity;

    public ChildSubmitCallback(FlowChildDetailActivity activity, ProgressDialogCallBack back) {
        super(back);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object[] value) {
        String message = activity.getString(CoreFlowStringResourceIds.submitSuccessText);
        ToastUtil.getInstance().showToast(message, ToastUtil.TOAST_TYPE.SUCCESS);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        // Only this exact code opens the dialog; every other code falls through to the toast.
        boolean prohibitedSubmit = e.code == 1006;
        if (prohibitedSubmit) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }
    }
}
