/*
 * Final subscriber of infoSlaveSubmit, observed on the main thread. Progress is handled through
 * the ProgressDialogCallBack passed to the superclass.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveSubmitCallback extends AyResponseCallback<String> {

    public final FlowSlaveItemView itemView;

    public SlaveSubmitCallback(FlowSlaveItemView slaveItemView, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.itemView = slaveItemView;
    }

    @Override
    public void onFail(ApiException e) {
        // 1006 禁止提交
        boolean isProhibitedSubmit = (e.code == 1006);
        // A prohibited submit opens a dedicated dialog with the server message; any other failure
        // shows the message as a toast.
        if (isProhibitedSubmit) {
            FormDialogUtil.showProhibitedSubmit(itemView.getContext(), e.message);
            return;
        }
        itemView.activity.showToast(e.message);
    }

}
