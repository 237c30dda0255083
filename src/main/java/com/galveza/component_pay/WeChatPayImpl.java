/*
 * WeChat payment channel: copies the order fields from PayEntity into WXPayInfoImpli and pays
 * through the shared WXPay instance via doPay.
 */
package com.galveza.component_pay;

import android.app.Activity;

import com.galveza.component_pay.entity.PayEntity;
import com.galveza.component_pay.inter.IPayResultCallback;
import com.galveza.component_pay.wxpay.WXPay;
import com.galveza.component_pay.wxpay.WXPayInfoImpli;

/**
 * @Description :微信支付
 */
public class WeChatPayImpl extends IPayImpl {
    @Override
    public void pay(PayEntity payEntity, Activity activity, IPayResultCallback iPayResultCallback) {
        // getInstance returns a shared strategy object rather than a new one per payment.
        WXPay wxPay = WXPay.getInstance();
        WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
        wxPayInfoImpli.setAppid(payEntity.getAppId());
        wxPayInfoImpli.setPartnerid(payEntity.getPartnerId());
        wxPayInfoImpli.setPrepayId(payEntity.getPrepayId());
        // The entity's packageName field feeds the WeChat package value, not an app package name.
        wxPayInfoImpli.setPackageValue(payEntity.getPackageName());
        wxPayInfoImpli.setNonceStr(payEntity.getNonceStr());
        wxPayInfoImpli.setTimestamp(payEntity.getTimeStamp());
        wxPayInfoImpli.setSign(payEntity.getSign());
        doPay(wxPay, activity, wxPayInfoImpli, iPayResultCallback);
    }
}
