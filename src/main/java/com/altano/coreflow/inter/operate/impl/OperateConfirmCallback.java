/*
 * Handles a two-element reply for a flow-instance operation: element 0 is a boolean and element 1
 * the message used when it is false. On true it hands control to
 * FlowInstanceOperateHandler.showGetBackDialog. On false it asks the user through a ConfirmDialog
 * whose confirm button is wired to OperateLinkClickListener, which receives this callback. Request
 * errors become an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class OperateConfirmCallback extends AyResponseCallback<Object[]> {

    public final FlowInstanceOperateHandler handler;

    public OperateConfirmCallback(FlowInstanceOperateHandler operateHandler, ProgressDialogCallBack progress) {
        super(progress);
        handler = operateHandler;


    }

    @Override
    public void onSuccess(Object[] data) {
        // The cast unboxes element 0, so the reply must carry a non-null Boolean there.
        boolean success = (boolean) data[0];
        if (success) {

            FlowInstanceOperateHandler.showGetBackDialog(handler);
        } else {

            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = handler.activity;
            builder.titleResId = CoreFlowStringResourceIds.promptTitle;
            builder.message = (String) data[1];
            builder.leftButtonShown = true;
            // The right button is Cancel and the left is Confirm; only the left one gets a
            // listener here.
            builder.rightButtonResId = CoreFlowStringResourceIds.cancel;
            builder.closeShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.confirm;
            ConfirmDialog confirmDialog = builder.create2();
            confirmDialog.leftListener = new OperateLinkClickListener(this);
            confirmDialog.show();
        }
    }

    @Override
    public void onFail(ApiException e) {

        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
