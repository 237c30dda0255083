/*
 * Completes the share request on InfoShareActivity. The ProgressDialogCallBack is handed to the
 * base callback so it can manage the progress dialog around the request. Success shows a toast,
 * returns RESULT_OK and closes the screen.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class InfoShareCallback extends AyResponseCallback {
    public final InfoShareActivity activity;

    public InfoShareCallback(InfoShareActivity activity, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.share_success, ToastUtil.TOAST_TYPE.SUCCESS);
        // RESULT_OK is set before finish() so the caller receives it when this screen closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        // On failure the screen stays open, so the user can try sharing again.
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
