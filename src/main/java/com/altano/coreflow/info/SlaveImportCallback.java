/*
 * Ends the slave import screen when the server responds. A true flag at index 0 returns RESULT_OK
 * alone, while false returns RESULT_OK with the Parcelable from index 1 under the "fail" extra. A
 * request failure only shows a toast and keeps the screen open.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

public class SlaveImportCallback extends AyResponseCallback<Object[]> {

    public final InfoSlaveImportActivity activity;

    public SlaveImportCallback(InfoSlaveImportActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object[] objects) {
        boolean success = (Boolean) objects[0];
        if (success) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("fail", (Parcelable) objects[1]);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public void onFail(ApiException ex) {
        activity.showToast(ex.message);
    }
}
