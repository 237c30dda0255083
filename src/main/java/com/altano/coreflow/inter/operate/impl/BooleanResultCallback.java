/*
 * Handles a reply whose body is a boolean as text. It toasts success or failure, and only on
 * success asks the FlowInstanceOperateHandler to refresh; a request error is shown as an error
 * toast of its message.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class BooleanResultCallback extends AyResponseCallback<String> {
    public final FlowInstanceOperateHandler handler;

    public BooleanResultCallback(FlowInstanceOperateHandler operateHandler, ProgressDialogCallBack progress) {
        super(progress);
        handler = operateHandler;

    }

    @Override
    public void onSuccess(String data) {

        // Only the exact string "true" counts; "TRUE", "false", null or any other body is treated
        // as failure.
        boolean result = "true".equals(data);

        ToastUtil.getInstance().showShortToast(result ? CoreFlowStringResourceIds.operateSuccess
                : CoreFlowStringResourceIds.operateFailed);

        if (result) {

            handler.refresh();
        }
    }

    @Override
    public void onFail(ApiException e) {

        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
