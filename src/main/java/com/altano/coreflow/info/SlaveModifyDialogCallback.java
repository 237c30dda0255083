/*
 * Closes the slave modify dialog after a successful save. It returns RESULT_OK with the next-edit
 * flag and the index of the saved item in the slave's item list. A failure with code 1006 opens
 * the prohibited-submit dialog, and any other failure shows the message as a toast. Neither
 * failure path runs the base failure handling.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveModifyDialogCallback extends AyResponseCallback {
    public final InfoSlaveModifyDialogActivity activity;
    public final boolean needNextEdit;

    public SlaveModifyDialogCallback(InfoSlaveModifyDialogActivity activity, ProgressDialogCallBack callBack,
                                     boolean needNextEdit) {
        super(callBack);
        this.activity = activity;
        this.needNextEdit = needNextEdit;
    }

    @Override
    public void onSuccess(Object o) {
        String str = (String) o;
        Intent intent = new Intent();
        intent.putExtra("needNextEdit", needNextEdit);

        // Stays -1 when the item id is not found. With items a, b and c and the edited item b, the
        // loop stops at index 1, and nextEditPosition is 1.
        int nextPosition = -1;
        for (int i = 0; i < activity.slave.slaveItems.size(); i++) {
            if (activity.slaveItem.id.equals(activity.slave.slaveItems.get(i).id)) {
                nextPosition = i;
                break;
            }
        }
        intent.putExtra("nextEditPosition", nextPosition);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        boolean cannotSubmit = e.code == 1006;
        if (cannotSubmit)
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        else
            activity.showToast(e.message);
    }
}
