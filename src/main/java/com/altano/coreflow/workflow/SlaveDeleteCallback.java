/*
 * Handles the result of deleting a slave record from the modify dialog. A failure shows the error
 * message as a toast. A success sets RESULT_OK with a boolean extra delete=true and finishes the
 * activity.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

public class SlaveDeleteCallback extends AyResponseCallback {

    public final FlowSlaveModifyDialogActivity activity;

    public SlaveDeleteCallback(FlowSlaveModifyDialogActivity activity,ProgressDialogCallBack pdCallback) {
        super(pdCallback);
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        activity.showToast(e.message);
    }

    @Override
    public void onSuccess(Object o) {

        String result = (String)o;

        Intent intent = new Intent();
        // The caller learns of the deletion only through this extra; the response string is not
        // put into the intent.
        intent.putExtra("delete", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
