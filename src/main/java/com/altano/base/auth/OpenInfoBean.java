/*
 * Holds the user id, sign, type and open id for an account tied to a third-party open id. It is a
 * plain holder with no checks; each field is null until set.
 */
package com.altano.base.auth;

/**
 * The account bound to a third-party open id, as the getUIdByOpenId result carries it; sign
 * authorises the following oauth request.
 */
public class OpenInfoBean {
    private String userId;
    private String sign;
    private String type;
    private String openId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
