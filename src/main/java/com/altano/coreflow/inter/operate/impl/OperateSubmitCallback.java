/*
 * Handles a two-element submit reply for an OperateHandler. A true first element moves on to
 * OperateHandler.loadNodeInfo. False shows the second element as a prompt in a ConfirmDialog whose
 * Confirm button runs CommissionClickListener with this callback. Failures appear as a short toast
 * of the error message.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.ConfirmDialog;

public class OperateSubmitCallback extends AyResponseCallback<Object[]> {

	public final OperateHandler handle;

	public OperateSubmitCallback(OperateHandler operateHandler, ProgressDialogCallBack progress) {
		super(progress);
		handle = operateHandler;

	}

	@Override
	public void onSuccess(Object[] data) {
		// Element 0 must be a non-null Boolean; element 1 is read as the prompt text only on the
		// false branch.
		boolean success = (boolean) data[0];
		if (success) {

			OperateHandler.loadNodeInfo(handle);
		} else {

			ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
			builder.context = handle.activity;
			builder.titleResId = CoreFlowStringResourceIds.promptTitle;
			builder.message = (String) data[1];
			builder.leftButtonShown = true;
			builder.rightButtonResId = CoreFlowStringResourceIds.cancel;
			builder.closeShown = true;
			builder.leftButtonResId = CoreFlowStringResourceIds.confirm;
			ConfirmDialog confirmDialog = builder.create2();
			confirmDialog.leftListener = new CommissionClickListener(this);
			confirmDialog.show();
		}
	}

	@Override
	public void onFail(ApiException e) {
		ToastUtil.getInstance().showShortToast(e.message);
	}

}
