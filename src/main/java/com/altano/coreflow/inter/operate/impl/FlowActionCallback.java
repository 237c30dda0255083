/*
 * Turns the reply to a flow action into feedback for a FlowInstanceOperateHandler: a true flag
 * toasts the server message and reloads the page, while a false flag or a failed request shows an
 * error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

/**
 * 流程节点action网络回调
 */
public class FlowActionCallback extends AyResponseCallback<Object[]> {
    public final FlowInstanceOperateHandler flow;

    public FlowActionCallback(FlowInstanceOperateHandler flow) {
        this.flow = flow;
    }


    @Override
    public void onSuccess(Object[] result) {
        // result[0] must be a Boolean and result[1] the message String.
        if ((Boolean) result[0]) {
            ToastUtil.getInstance().showLongToast((String) result[1]);
            flow.reloadPage();
        } else {
            ToastUtil.getInstance().showToast((String) result[1], ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
