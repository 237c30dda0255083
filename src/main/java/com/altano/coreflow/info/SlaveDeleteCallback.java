/*
 * When a slave delete succeeds, returns RESULT_OK with a "delete" extra set to true and closes the
 * dialog activity. The caller can read that extra to tell a delete apart from other results. Only
 * the success handler is defined here.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class SlaveDeleteCallback extends AyResponseCallback<String> {
    public final InfoSlaveModifyDialogActivity activity;

    public SlaveDeleteCallback(InfoSlaveModifyDialogActivity activity, ProgressDialogCallBack callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        Intent intent = new Intent();
        intent.putExtra("delete", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
