/*
 * Handles a reply whose Boolean flag r[0] decides the next step: true opens
 * OperateHandler.showInvalidDialog for the operator; false shows a ConfirmDialog with the server
 * message r[1], whose left button is wired to an InvalidClickListener built from this callback. A
 * failed request shows only a short toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class ResultDialogCallback extends AyResponseCallback<Object[]> {
    public final OperateHandler operator;

    public ResultDialogCallback(OperateHandler host, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        operator = host;
    }


    @Override
    public void onSuccess(Object[] r) {
        if ((Boolean) r[0]) {
            OperateHandler.showInvalidDialog(operator);
        } else {
            // The dialog shows a title, the message, left and right buttons and a close control;
            // only the left button gets a listener here.
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = operator.activity;
            builder.titleResId = CoreFlowStringResourceIds.dialogHeaderText;
            builder.message = (String) r[1];
            builder.leftButtonShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.dialogBodyText;
            builder.closeShown = true;
            builder.rightButtonResId = CoreFlowStringResourceIds.dialogFooterText;
            ConfirmDialog dialog = builder.create2();
            dialog.leftListener = new InvalidClickListener(this);

            dialog.show();
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
