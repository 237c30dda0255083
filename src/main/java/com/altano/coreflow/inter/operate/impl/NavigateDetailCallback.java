/*
 * After a request returns a new data id, opens the detail page of the linked app for that id, and
 * refreshes the list when that page ends with RESULT_OK. The InfoListOperateHandler supplies the
 * activity, the entity id and the refresh. The InfoLinkApp supplies the app id and title, and the
 * button bean's field group supplies the unwritable fields.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FlowOperateUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.wkjack.rxresultx.RxResultInfo;

public class NavigateDetailCallback extends AyResponseCallback<String> {

    public final InfoListOperateHandler presenter;
    public final InfoLinkApp linkApp;

    public final InfoAppButtonBean buttonBean;

    public NavigateDetailCallback(InfoListOperateHandler presenter, ProgressDialogCallBack progressDialogCallBack,
                                  InfoLinkApp linkApp, InfoAppButtonBean buttonBean) {
        super(progressDialogCallBack);
        this.presenter = presenter;
        this.linkApp = linkApp;
        this.buttonBean = buttonBean;
    }

    @Override
    public void onSuccess(String dataId) {
        FlowParam param = new FlowParam(presenter.activity, linkApp.getId());
        param.setEntId(presenter.entId);
        param.setTitle(linkApp.getText());
        // The returned dataId becomes the instance id. The page opens with action 0 and
        // setBackNeedDelete(true).
        param.setInstanceId(dataId);
        param.setAction(0);
        param.setBackNeedDelete(true);
        param.setUnwriteField(FlowOperateUtil.getUnwriteField(buttonBean.getFieldGroup()));

        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onDetailResult);
    }

    private void onDetailResult(RxResultInfo info) {
        // A null result and any result code other than RESULT_OK leave the list untouched; only
        // RESULT_OK calls refresh(10).
        if (null == info) {
            return;
        }
        if (Activity.RESULT_OK == info.getResultCode()) {
            presenter.refresh(10);
        }
    }

    @Override
    public void onFail(ApiException e) {
        // Runs the parent class's failure handling before showing the error message as a toast.
        super.onFail(e);
        presenter.activity.showToast(e.message);
    }
}
