/*
 * After a successful pay request, opens the in-app web browser on the server's m/pay page,
 * carrying the trade details and the current flow's ids. The response array holds the trade number
 * from the server at index 0 and the notify URL at index 1. Once navigation starts, either the
 * supplied finish callback runs or, without one, the activity shows its result toast. Failures
 * show the error message in a short toast.
 */
package com.altano.coreflow.workflow;

import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

public class PayRedirectCallback extends AyResponseCallback<Object[]> {
    public final FlowDetailActivity activity;
    public final String tradeNum;
    public final String companyName;
    public final String merchantId;
    public final Handler.Callback finishCallback;

    public PayRedirectCallback(FlowDetailActivity activity, ProgressDialogCallBack callBack, String tradeNum, String companyName, String merchantId, Handler.Callback finishCallback) {
        super(callBack);
        this.activity = activity;
        this.tradeNum = tradeNum;
        this.companyName = companyName;
        this.merchantId = merchantId;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onSuccess(Object[] nodes) {
        String tradeNo = (String) nodes[0];
        String notifyUrl = (String) nodes[1];

        // The pay URL is built from the Retrofit base URL, so it follows whatever server the app
        // is pointed at.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/pay";
        WebBrowserParam webBrowserParam = new WebBrowserParam();
        webBrowserParam.setUrl(url);
        webBrowserParam.setUrlTitle("");
        webBrowserParam.setPay(true);
        webBrowserParam.setTradeNum(tradeNum);
        webBrowserParam.setTradeNo(tradeNo);
        webBrowserParam.setCompanyName(companyName);
        webBrowserParam.setMerchantId(merchantId);
        webBrowserParam.setNotifyUrl(notifyUrl);
        //承载 flow 信息
        webBrowserParam.setAppId(activity.workflowId);
        webBrowserParam.setInstanceId(activity.instanceId);
        webBrowserParam.setInfoTitle(activity.extraText);
        webBrowserParam.setAppType("workflow");
        webBrowserParam.setNodeId(activity.nodeId);
        webBrowserParam.setEntId(activity.entId);

        // The parameter object is put under the key webBrowserParam, so the target screen must
        // read it by that name.
        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable("webBrowserParam", webBrowserParam)
                .navigation();

        // finishCallback gets an empty Message; only the call matters, not the message's contents.
        if (finishCallback == null) {
            activity.showResultToast("");
        } else {
            finishCallback.handleMessage(new Message());
        }
    }

    @Override
    public void onFail(ApiException cause) {
        ToastUtil.getInstance().showShortToast(cause.message);
    }
}
