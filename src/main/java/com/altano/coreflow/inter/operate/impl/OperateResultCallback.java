/*
 * Response callback that reports the outcome of a flow-instance operation. A true first element
 * shows a success toast and ends the operation through onCancel; a false one shows the second
 * element as an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class OperateResultCallback extends AyResponseCallback<Object[]> {

    public final FlowInstanceOperateHandler operate;

    public OperateResultCallback(FlowInstanceOperateHandler operate) {
        super();
        this.operate = operate;
    }

    @Override
    public void onSuccess(Object[] response) {
        if ((boolean) response[0]) {
            // When the handler's title is empty, the defaultOperateName string is put into the
            // success tip in its place.
            String title = operate.activity.getString(CoreFlowStringResourceIds.operateSuccessTip, TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.defaultOperateName) : operate.title);
            ToastUtil.getInstance().showToast(title, ToastUtil.TOAST_TYPE.SUCCESS);
            operate.onCancel();
        } else {
            ToastUtil.getInstance().showToast((String) response[1], ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }

}
