/*
 * On success, closes the child detail dialog with RESULT_OK and a boolean extra delete set to
 * true. The response string is not read.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class InfoChildDetailDialogCallback extends AyResponseCallback {
    public final InfoChildDetailDialogActivity activity;

    public InfoChildDetailDialogCallback(InfoChildDetailDialogActivity infoChildDetailDialogActivity, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.activity = infoChildDetailDialogActivity;
    }

    @Override
    public void onSuccess(Object o) {
        String result = ((String) o);
        Intent intent = new Intent();
        intent.putExtra("delete", true);
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
