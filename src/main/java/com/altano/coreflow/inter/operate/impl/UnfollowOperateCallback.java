/*
 * Mirrors the follow callback for an unfollow request. On success it clears the follow flag on the
 * given Operate through OperateUtil, shows a success toast, and has the InfoOperateHandler reload
 * data and refresh fields. On failure only the error message is shown, and the Operate is left
 * untouched.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.util.OperateUtil;

public class UnfollowOperateCallback extends AyResponseCallback<String> {

    public final InfoOperateHandler presenter;
    public final Operate operate;

    public UnfollowOperateCallback(InfoOperateHandler presenter, ProgressDialogCallBack callBack, Operate operate) {
        super(callBack);
        this.presenter = presenter;
        this.operate = operate;
    }

    @Override
    public void onSuccess(String s) {
        // Cleared before the presenter calls, so the reload and field refresh already see the
        // unfollowed state.
        OperateUtil.setFollowOperate(operate, false);
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerG1, ToastUtil.TOAST_TYPE.SUCCESS);
        presenter.onDataChanged();
        presenter.onFieldsRefreshed();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
