/*
 * Handles the reply to a child-form submit from InfoChildDetailDialogActivity, handing the
 * progress callback to the base class. Success closes the activity with RESULT_OK; failure leaves
 * it open and reports the server message.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class InfoChildSubmitCallback extends AyResponseCallback<Boolean> {

    public final InfoChildDetailDialogActivity activity;

    public InfoChildSubmitCallback(InfoChildDetailDialogActivity dialog, ProgressDialogCallBack progressDialogCallBack) {

        super(progressDialogCallBack);
        this.activity = dialog;
    }

    @Override
    public void onSuccess(Boolean data) {

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {

        // Code 1006 opens the prohibited-submit dialog. Every other code shows an error-type toast
        // with the message.
        boolean hasResultCode = e.code == 1006;
        if (hasResultCode) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }
    }

}
