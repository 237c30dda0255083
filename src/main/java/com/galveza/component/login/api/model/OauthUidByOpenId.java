/*
 * Plain serializable bean of four strings with getters and setters; nothing is validated, so any
 * field may be null.
 */
package com.galveza.component.login.api.model;

import java.io.Serializable;

/**
 * Result of looking up a third-party openid: the bound user id ("false" or empty when the openid
 * is not bound yet), the openid itself, the platform nickname and the sign the bind/login calls
 * send back.
 */
public class OauthUidByOpenId implements Serializable {
    /**
     * A string rather than a boolean or number, so the unbound case has to be detected by
     * comparing text.
     */
    private String userId;
    private String openid;
    private String nickname;
    private String sign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
