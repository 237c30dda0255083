/*
 * Response callback for a refresh request: on success it shows a success toast and asks the host
 * list handler to refresh; on failure it runs the base handling and then shows the error message.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class RefreshCallback extends AyResponseCallback {
    public final InfoListOperateHandler host;

    public RefreshCallback(InfoListOperateHandler infoOperateHandler, ProgressDialogCallBack callBack) {
        super(callBack);
        this.host = infoOperateHandler;
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;
            // Success is reported whatever the response string contains.
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerO1, ToastUtil.TOAST_TYPE.SUCCESS);
            // The argument 5 is passed to the host's refresh unchanged; its meaning depends on
            // InfoListOperateHandler.
            host.refresh(5);

    }

    @Override
    public void onFail(ApiException e) {
        // The base class handling from AyResponseCallback runs before the error toast is shown.
        super.onFail(e);
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
