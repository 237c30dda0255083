/*
 * Handles a response whose payload is an Object array: element 0 is a boolean, and when it is
 * false, element 1 is the message of a confirm dialog. A true flag goes to
 * FlowInstanceOperateHandler.showInvalidConfirm. A false one builds a ConfirmDialog on the
 * handler's activity whose left button runs an OperateActionClickListener wrapping this callback.
 * Failures show the exception message as an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class ConfirmDialogCallback extends AyResponseCallback<Object[]> {

    public final FlowInstanceOperateHandler operate;

    public ConfirmDialogCallback(FlowInstanceOperateHandler operate, ProgressDialogCallBack callBack) {
        super(callBack);
        this.operate = operate;
    }

    @Override
    public void onSuccess(Object[] objects) {
        // The cast and unboxing require element 0 to be a non-null Boolean.
        boolean valid = (boolean) objects[0];
        if (valid) {
            FlowInstanceOperateHandler.showInvalidConfirm(operate);
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = operate.activity;
            builder.titleResId = CoreFlowStringResourceIds.resIdL4;
            builder.message = (String) objects[1];
            builder.leftButtonShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.resIdL;
            builder.closeShown = true;
            builder.rightButtonResId = CoreFlowStringResourceIds.resIdLowerT4;
            ConfirmDialog confirmDialog = builder.create2();
            // Only the left button is wired here, and its listener receives this callback.
            confirmDialog.leftListener = new OperateActionClickListener(this);
            confirmDialog.show();
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
