/*
 * Reports the result of a request made from InfoListOperateHandler. Success shows a toast and
 * calls refresh(7) on the handler; failure shows the server message as an error toast and
 * refreshes nothing.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class TerminateSuccessCallback extends AyResponseCallback<String> {

    public final InfoListOperateHandler operate;

    public TerminateSuccessCallback(InfoListOperateHandler operate, ProgressDialogCallBack callBack) {
        super(callBack);
        this.operate = operate;
    }

    @Override
    public void onSuccess(String s) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerG1,
                ToastUtil.TOAST_TYPE.SUCCESS);
        // The value 7 is only passed on to refresh; PendingSuccessCallback uses 6 in the same
        // place.
        operate.refresh(7);
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
