/*
 * Handles the reply to the check made before a list button opens a detail form. An allowed reply
 * builds an InfoParam from the presenter's activity and entId, the link app id and the returned
 * instance id, then asks the app-center config service to open the detail page; that page's result
 * may refresh the presenter. A refused reply shows the duplicate sub-table dialog. A failed
 * request shows a dialog or a toast on the presenter's activity. The presenter, link app and
 * button are fixed at construction and read again on every callback.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * 打开明细表单界面
 */

public class NavigateInfoDetailCallback extends AyResponseCallback<Object[]> {

    public final InfoListOperateHandler presenter;
    public final InfoLinkApp linkApp;
    public final InfoAppButtonBean buttonBean;

    /**
     * The ProgressDialogCallBack goes to AyResponseCallback; the other three are kept for the
     * callbacks below.
     */
    public NavigateInfoDetailCallback(InfoListOperateHandler operate, ProgressDialogCallBack callBack, InfoLinkApp linkApp, InfoAppButtonBean buttonBean) {
        super(callBack);
        this.presenter = operate;
        this.linkApp = linkApp;
        this.buttonBean = buttonBean;
    }

    @Override
    public void onSuccess(Object[] serializable) {
        // The result array is positional. Index 0 is a Boolean allow flag; index 1 is an instance
        // id String when allowed, otherwise a SlaveAddErrorEntity. A null flag throws on unboxing.
        Boolean allowNext = (Boolean) serializable[0];
        if (allowNext) {
            InfoParam param = new InfoParam(presenter.activity, linkApp.getId());
            // entId is read from the presenter when the reply arrives, not when the callback was
            // built.
            param.setEntId(presenter.entId);
            param.setInstanceId((String) serializable[1]);
            // Opens the new detail record with action 0, and asks for it to be deleted if the user
            // backs out.
            param.setAction(0);
            param.setBackNeedDelete(true);
            param.setNeedCallback(true);
            // The button's field group decides, through FlowOperateUtil.getUnwriteField, which
            // fields the detail page receives as unwritable.
            param.setUnwriteField(FlowOperateUtil.getUnwriteField(buttonBean.getFieldGroup()));
            // The result comes back through handleNavigateResult, which refreshes only on
            // RESULT_OK.
            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::handleNavigateResult);
        } else {
            //子表明细重复验证
            SlaveAddErrorEntity entity = (SlaveAddErrorEntity) serializable[1];
            FormDialogUtil.showSlaveRepeat(presenter.activity, entity);
        }
    }

    @Override
    public void onFail(ApiException e) {
        // Code 1006 gets the dedicated prohibited-submit dialog; any other error is shown as a
        // plain toast.
        if (e.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(presenter.activity, e.message);
        } else {
            presenter.activity.showToast(e.message);
        }
    }

    /**
     * A null result or a cancel leaves the page as it is.
     */
    private void handleNavigateResult(RxResultInfo info) {
        if (info != null && Activity.RESULT_OK == info.getResultCode()) {
            presenter.refresh(10);
        }
    }
}
