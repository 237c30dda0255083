/*
 * Handles a reply shaped as an array whose first element is a Boolean. When it is true, the
 * workflow is rolled back at once through FlowInstanceOperateHandler. When it is false, a confirm
 * dialog opens with the second element as its message, and an OperateClickListener bound to this
 * callback is set as the left button's listener; no right-button listener is set here. Failures
 * only show the error message as a toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class ConfirmCallback extends AyResponseCallback<Object[]> {

    public final FlowInstanceOperateHandler presenter;

    public ConfirmCallback(FlowInstanceOperateHandler presenter, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object[] arr) {
        // Expects arr[0] to be a Boolean and, on the false branch, arr[1] to be a String; any
        // other shape fails these casts.
        if (((Boolean) arr[0])) {
            // 回退
            FlowInstanceOperateHandler.rollbackWorkflow(presenter);
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = presenter.activity;
            builder.titleResId = CoreFlowStringResourceIds.resIdL4;
            builder.message = (String) arr[1];
            builder.leftButtonShown = true;
            builder.leftButtonResId = CoreFlowStringResourceIds.resIdL;
            builder.rightButtonShown = true;
            builder.rightButtonResId = CoreFlowStringResourceIds.resIdLowerT4;

            ConfirmDialog dialog = builder.create2();
            dialog.leftListener = new OperateClickListener(this);
            dialog.show();
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
