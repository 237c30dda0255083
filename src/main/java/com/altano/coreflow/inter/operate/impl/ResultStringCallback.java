/*
 * String response callback that carries an OperateHandler and a key through the request, so the
 * reply can be tied back to its batch operation.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

/**
 * 请求成功后把返回结果连同 key 交给处理类，失败时提示错误信息。
 */
public class ResultStringCallback extends AyResponseCallback<String> {
    public final OperateHandler handler;
    public final String key;

    @Override
    public void onSuccess(String response) {
        OperateHandler.showBatchResult(handler, response, key);
    }

    public ResultStringCallback(OperateHandler handler, ProgressDialogCallBack callBack, String key) {
        // The progress-dialog callback goes only to the base class; this class never uses it.
        super(callBack);
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void onFail(ApiException e) {
        // Only an error toast is shown on failure, and the handler is not called.
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
