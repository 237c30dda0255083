/*
 * On a successful payment response, builds a WebBrowserParam from the returned tradeNo and notify
 * URL, the constructor's values and the detail activity's identifiers. It opens the web browser
 * route with it and then closes the detail activity. On failure it only shows the error message as
 * a toast and leaves the activity open.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import com.alibaba.android.arouter.launcher.ARouter;

public class PayResultCallback extends AyResponseCallback<Object[]> {

    public final String tradeNum;
    public final String companyName;
    public final String merchantId;
    public final InfoDetailActivity detailActivity;

    public PayResultCallback(InfoDetailActivity detailActivity, ProgressDialogCallBack callBack, String tradeNum, String companyName, String merchantId) {
        super(callBack);
        this.detailActivity = detailActivity;
        this.tradeNum = tradeNum;
        this.companyName = companyName;
        this.merchantId = merchantId;
    }

    @Override
    public void onSuccess(Object[] integers) {
        // Index 0 is read as tradeNo and index 1 as notifyUrl, both cast to String; the
        // constructor's tradeNum is a separate value that is also passed on.
        String tradeNo = (String) integers[0];
        String notifyUrl = (String) integers[1];

        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl();

        // The pay page address is the base URL with "m/pay" appended directly; no separator is
        // added here.
        String payUrl = url + "m/pay";

        WebBrowserParam browserParam = new WebBrowserParam();
        browserParam.setUrl(payUrl);
        browserParam.setUrlTitle("");
        browserParam.setPay(true);
        browserParam.setTradeNum(tradeNum);
        browserParam.setTradeNo(tradeNo);
        browserParam.setCompanyName(companyName);
        browserParam.setMerchantId(merchantId);
        browserParam.setNotifyUrl(notifyUrl);

        browserParam.setAppId(detailActivity.appId);
        browserParam.setInstanceId(detailActivity.infoNode.instance_id);
        browserParam.setInfoTitle(detailActivity.infoTitle);
        browserParam.setEntId(detailActivity.entId);
        browserParam.setAppType("information");

        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable("webBrowserParam", browserParam)
                .navigation();

        // A result is set only when the caller asked for a callback, but the activity finishes
        // after every successful navigation.
        if (detailActivity.needCallback || detailActivity.needCallbackFinish) {
            detailActivity.setResult(Activity.RESULT_OK);
        }
        detailActivity.finish();
    }

    @Override
    public void onFail(ApiException apiException) {
        ToastUtil.getInstance().showShortToast(apiException.message);
    }
}
