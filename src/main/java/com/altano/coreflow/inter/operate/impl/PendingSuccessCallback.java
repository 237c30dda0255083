/*
 * Reports the result of a request made from InfoListOperateHandler. Success shows a toast and
 * calls refresh(6) on the handler; failure shows the exception message as an error toast. The
 * response body string is not read.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class PendingSuccessCallback extends AyResponseCallback<String> {

    public final InfoListOperateHandler operate;

    public PendingSuccessCallback(InfoListOperateHandler operate, ProgressDialogCallBack callBack) {
        super(callBack);
        this.operate = operate;
    }

    @Override
    public void onSuccess(String s) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerH1,
                ToastUtil.TOAST_TYPE.SUCCESS);
        // The value 6 is only passed on to refresh; TerminateSuccessCallback uses the same method
        // with 7.
        operate.refresh(6);
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
