/*
 * Handles the reply to submitting an info record. When showMainButton is set and paymentSuccess is
 * not, success goes on to create a payment order, whose reply goes to a PayResultCallback.
 * Otherwise success shows a toast, may return RESULT_OK and open the app's list page, and closes
 * the screen. Failure code 1006 opens the prohibited-submit dialog, and other codes show an error
 * toast.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class InfoSubmitCallback extends AyResponseCallback<String> {
    public final InfoDetailActivity activity;

    @Override
    public void onSuccess(String data) {
        if (activity.showMainButton && !activity.paymentSuccess) {
            List<Field> fields = activity.infoNode.fields;
            // The remark and amount are values of fields in the info node, looked up by the keys
            // in activity.remark and in the current operate's money setting. The merchant number
            // and name come straight from the operate detail.
            String remark = InfoDataUtils.getFieldValue(fields, activity.remark);
            String tradeAmount = InfoDataUtils.getFieldValue(fields, activity.currentOperate.detail.getMoney());
            String merchantNo = activity.currentOperate.detail.getMerchant();
            String merchantName = activity.currentOperate.detail.getMerchantName();
            String dataId = activity.infoNode.instance_id;
            String appId = activity.appId;
            String entId = activity.entId;
            // Arguments are positional: enterprise, app, the fixed type "information", record id,
            // amount, remark, merchant number and an empty last value.
            FlowDataRemoteApi.createPayOrder(
                    entId,
                    appId,
                    "information",
                    dataId,
                    tradeAmount,
                    remark,
                    merchantNo,
                    ""
            ).subscribe(new PayResultCallback(activity, activity, tradeAmount, merchantName, merchantNo));
        } else {
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.submitSuccess, ToastUtil.TOAST_TYPE.SUCCESS);

            // RESULT_OK is set if either callback flag is on, and it is set before finish so the
            // caller receives it.
            if (activity.needCallback || activity.needCallbackFinish) {
                activity.setResult(Activity.RESULT_OK);
            }
            // Navigation to the app's list page is started before this screen finishes.
            if (activity.isJumpToList) {
                InfoParam appListParam = new InfoParam(activity.appId);
                appListParam.setEntId(activity.entId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(appListParam, "");
            }
            activity.finish();
        }
    }

    @Override
    public void onFail(ApiException e) {
        if (e.code == 1006) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    /**
     * The progress callback goes to the base class, and the activity is kept for both handlers.
     */
    public InfoSubmitCallback(InfoDetailActivity activity, ProgressDialogCallBack callback) {
        super(callback);
        this.activity = activity;
    }
}
