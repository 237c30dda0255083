/*
 * Handles the reply to an instance operation whose payload is a string. When that string is
 * "true", it hides progress, shows a success toast naming the entity, and reloads the page through
 * the FlowInstanceOperateHandler. On failure it hides progress and shows the error message as an
 * error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class BoolResultCallback extends AyResponseCallback {

    public final FlowInstanceOperateHandler presenter;

    public final String entityName;

    public BoolResultCallback(FlowInstanceOperateHandler presenter, ProgressDialogCallBack progressDialogCallBack,
                              String entityName) {
        super(progressDialogCallBack);
        this.presenter = presenter;
        this.entityName = entityName;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped payload is cast to String. Any value other than exactly "true" only hides
        // progress, with no toast and no reload.
        String dataId = (String) o;
        presenter.activity.hideProgress();
        if ("true".equals(dataId)) {
            String content = presenter.activity.getString(CoreFlowStringResourceIds.resIdLowerF4, entityName);
            ToastUtil.getInstance().showToast(content, ToastUtil.TOAST_TYPE.SUCCESS);
            presenter.reloadPage();
        }
    }

    @Override
    public void onFail(ApiException e) {
        presenter.activity.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
