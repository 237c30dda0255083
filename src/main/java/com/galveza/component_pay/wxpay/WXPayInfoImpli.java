/*
 * Plain holder for the fields of a signed WeChat Pay order, with one getter and one setter per
 * field and no checks; WXPay takes this type as its order.
 */
package com.galveza.component_pay.wxpay;

import com.xgr.easypay.base.IPayInfo;

/**
 * A WeChat Pay order as the server signed it.
 */
public class WXPayInfoImpli implements IPayInfo {
    /**
     * All fields start null and nothing here fills them, so whoever builds the order must set each
     * one.
     */
    private String appid;
    private String partnerid;
    private String prepayId;
    /**
     * Named packageValue because a Java field cannot be called package, which is a keyword.
     */
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    /**
     * The signature is stored as given; nothing here checks it.
     */
    private String sign;

    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    public String getPrepayId() { return prepayId; }
    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
    public String getPackageValue() { return packageValue; }
    public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
    public String getNonceStr() { return nonceStr; }
    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
