/*
 * Handles the save reply for the card configuration screen. Success shows a success toast, returns
 * RESULT_OK to the caller and closes the screen. Failure shows the server message as an error
 * toast and leaves the screen open.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class CardConfigureSaveCallback extends AyResponseCallback<String> {
    public final CardConfigureActivity activity;

    public CardConfigureSaveCallback(CardConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.saveSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
        // The result is set before finish so the caller receives RESULT_OK in onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
