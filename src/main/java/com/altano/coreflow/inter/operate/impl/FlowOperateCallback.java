/*
 * Response callback for a flow operation check that expects a two-element array: a boolean flag,
 * and a message string used when the flag is false. A true flag shows the flow-operate confirm
 * dialog with a CancelEntrustClick bound to this callback. A false flag shows a ConfirmDialog
 * carrying the server message, and its left button cancels the request through
 * OperateItemClickListener. Failures only show an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class FlowOperateCallback extends AyResponseCallback<Object[]> {

    public final FlowInstanceOperateHandler operate;

    public FlowOperateCallback(FlowInstanceOperateHandler operate, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.operate = operate;
    }

    @Override
    public void onSuccess(Object[] response) {
        // response[0] must be a Boolean; a null or non-Boolean value throws when it is cast and
        // unboxed.
        if ((boolean) response[0]) {
            FormDialogUtil.showFlowOperateDialog(operate.activity,operate.activity.getString(CoreFlowStringResourceIds.flowOperateConfirmMessage),false,new CancelEntrustClick(this));
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = operate.activity;
            builder.titleResId = CoreFlowStringResourceIds.confirmDialogHeader;
            builder.message = (String) response[1];
            builder.leftButtonShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.confirmDialogBodyText;
            builder.rightButtonShown = true;
            builder.rightButtonResId = CoreFlowStringResourceIds.confirmDialogFooterText;
            ConfirmDialog dlg = builder.create2();
            dlg.leftListener = new OperateItemClickListener(this);
            dlg.show();
        }
    }

    @Override
    public void onFail(ApiException exception) {
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }

}
