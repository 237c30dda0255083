/*
 * Turns the reply to a flow action into feedback for an OperateHandler: a true flag toasts the
 * server message and ends the flow, while a false flag or a failed request shows an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

/**
 * 流程节点action网络回调
 */
public class ActionResultCallback extends AyResponseCallback<Object[]> {
    public final OperateHandler operator;

    public ActionResultCallback(OperateHandler host) {
        operator = host;
    }


    @Override
    public void onSuccess(Object[] r) {
        // Expects r[0] to be a Boolean flag and r[1] its message String.
        if ((Boolean) r[0]) {
            ToastUtil.getInstance().showLongToast((String) r[1]);
            operator.onFlowFinished();
        } else {
            ToastUtil.getInstance().showToast((String) r[1], ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
