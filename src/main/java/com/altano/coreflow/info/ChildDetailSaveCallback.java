/*
 * Ends InfoChildDetailActivity's save chain: success shows a toast and closes the screen, while
 * failure leaves the screen open with its form so the user can change it and submit again. The
 * progress callback is handed to the superclass.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;

/**
 * Result of saving a child record: on success closes with RESULT_OK so the parent list reloads.
 */
public class ChildDetailSaveCallback extends AyResponseCallback<String> {
    public final InfoChildDetailActivity activity;

    public ChildDetailSaveCallback(InfoChildDetailActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.submitSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        // Code 1006: the form forbids this submit; the server's message is shown in a dialog.
        if (e.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            // Any other error code is shown as an error toast carrying the server's message.
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }
    }
}
