/*
 * Completes a follow request from the info page. On success it marks the given Operate as followed
 * through OperateUtil, shows a success toast, then asks the InfoOperateHandler to reload its data
 * and refresh its fields. On failure only the server message is shown, and the Operate keeps its
 * previous follow state.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.util.OperateUtil;

public class FollowOperateCallback extends AyResponseCallback<String> {

    public final InfoOperateHandler presenter;
    public final Operate operate;

    public FollowOperateCallback(InfoOperateHandler presenter, ProgressDialogCallBack callBack, Operate operate) {
        super(callBack);
        this.presenter = presenter;
        this.operate = operate;
    }

    @Override
    public void onSuccess(String s) {
        // The flag is set before the two presenter calls, so they already see the followed state.
        OperateUtil.setFollowOperate(operate, true);
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerH1, ToastUtil.TOAST_TYPE.SUCCESS);
        presenter.onDataChanged();
        presenter.onFieldsRefreshed();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
