/*
 * Handles a reply whose Boolean flag decides the next step: when r[0] is true,
 * OperateHandler.showGetBackDialog opens for the operator; when false, a ConfirmDialog shows the
 * server message r[1] with left, right and close buttons, and its left button is wired to a
 * BackClickListener built from this callback. A failed request shows only a short toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class OperatorConfirmCallback extends AyResponseCallback<Object[]> {
    public final OperateHandler operator;

    public OperatorConfirmCallback(OperateHandler host, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        operator = host;
    }


    @Override
    public void onSuccess(Object[] r) {
        if ((Boolean) r[0]) {
            OperateHandler.showGetBackDialog(operator);

        } else {

            // The dialog is configured field by field and built with create2; the left button is
            // the only one given a listener here.
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = operator.activity;
            builder.titleResId = CoreFlowStringResourceIds.dialogHeaderText;
            builder.message = (String) r[1];
            builder.leftButtonShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.dialogBodyText;
            builder.closeShown = true;
            builder.rightButtonResId = CoreFlowStringResourceIds.dialogFooterText;
            ConfirmDialog dialog = builder.create2();
            dialog.leftListener = new BackClickListener(this);

            dialog.show();

        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
