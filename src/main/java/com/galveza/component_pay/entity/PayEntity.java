/*
 * Payment order parsed by fastjson from the JSON that PayServiceImpl receives, through these
 * setters, so field names must match the JSON keys. It also holds public static, non-final
 * settings that any code can reassign at runtime.
 */
package com.galveza.component_pay.entity;

/**
 * @Description :支付实体
 */
public class PayEntity {
    public static String MERCHANT_ID = "101000000000002";
    /**
     * Returned as-is for the "pay_mode" action.
     */
    public static String PAY_MODE = "CP0002";

    /**
     * 支付地址
     */
    public static String payDefaultUrl = "http://pay.example:39000/m/pay";
    /**
     * Relative path that matches the end of payDefaultUrl.
     */
    public static String PayUrl = "m/pay";

    private String appId;//应用ID
    /**
     * Copied into WXPayInfoImpli as the partner id.
     */
    private String partnerId;
    private String prepayId;//预支付交易会话ID
    private String packageName;//扩展字段
    private String nonceStr;//随机字符串
    /**
     * Kept as a string and passed through to the WeChat info unchanged.
     */
    private String timeStamp;//时间戳
    private String sign;//签名
    /**
     * Chooses the channel in PayServiceImpl; only "wxPay" leads to a payment.
     */
    private String payType;//支付渠道
    /**
     * Parsed and exposed, but nothing in the payment path shown reads it.
     */
    private String signTmp;
    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getSignTmp() {
        return signTmp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignTmp(String signTmp) {
        this.signTmp = signTmp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
