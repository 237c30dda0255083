/*
 * getInstance keeps one shared WXPay, created lazily. pay never contacts any client; it only
 * reports WECHAT_NOT_INSTALLED to the callback when one is given.
 */
package com.galveza.component_pay.wxpay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

/**
 * The WeChat Pay channel. The order goes to the WeChat client; without the client (and without
 * WeChat's SDK, which is not in this build) nothing is paid and the payment fails with
 * WECHAT_NOT_INSTALLED.
 */
public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    public static final int WECHAT_NOT_INSTALLED = 1000;
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static WXPay instance;

    /**
     * synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized WXPay getInstance() {
        if (instance == null) {
            instance = new WXPay();
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback payCallback) {
        // With a null callback the call returns and nothing is reported.
        if (payCallback != null) {
            payCallback.failed(WECHAT_NOT_INSTALLED, "未安装微信客户端");
        }
    }
}
