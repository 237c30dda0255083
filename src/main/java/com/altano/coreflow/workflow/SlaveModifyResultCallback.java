/*
 * Closes the slave modify dialog after a successful update, returning RESULT_OK with the
 * needNextEdit flag and the edited item's position in the slave's item list. Failures with code
 * 1006 open the prohibited-submit dialog, and all others show a toast.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveModifyResultCallback extends AyResponseCallback<String> {
    public final FlowSlaveModifyDialogActivity activity;
    public final boolean needNextEdit;

    public SlaveModifyResultCallback(FlowSlaveModifyDialogActivity activity, ProgressDialogCallBack callback, boolean needNextEdit) {
        super(callback);
        this.activity = activity;
        this.needNextEdit = needNextEdit;
    }

    @Override
    public void onSuccess(String s) {
        Intent intent = new Intent();
        intent.putExtra("needNextEdit", needNextEdit);
        // The position is found by matching ids and stays -1 if no item has the edited id; for
        // example, items with ids x, y, z and an edited y give 1.
        int index = -1;
        for (int i = 0; i < activity.slave.slaveItems.size(); i++) {
            if (activity.slaveItem.id.equals(activity.slave.slaveItems.get(i).id)) {
                index = i;
                break;
            }
        }
        intent.putExtra("nextEditPosition", index);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFail(ApiException cause) {
        if (cause.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(activity, cause.message);
        } else {
            activity.showToast(cause.message);
        }
    }
}
