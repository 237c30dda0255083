/*
 * Plain mutable holder for a token login result: access and refresh tokens, their expiry times
 * kept as strings, a lifetime in expires_in, a type code, user and entity ids, and a flag asking
 * for a second security check. Each field is read and written only through its getter and setter,
 * with no validation or derived values. An unset field keeps its Java default: null for the
 * strings, zero for the ints and false for the flag.
 */
package com.altano.base.auth;

public class AuthTokenInfoBean {

    /**
     * Expiry times are held as text, and nothing here parses or compares them.
     */
    private String accessTokenExpiryTime;
    private String entId;
    private int expires_in;
    private String refreshToken;
    private String refreshTokenExpiryTime;
    private String token;
    private int type;
    private String userId;
    /**
     * 需要进行二次安全验证
     */
    private boolean needVerifyTwo;

    public String getAccessTokenExpiryTime() {
        return accessTokenExpiryTime;
    }

    public String getEntId() {
        return entId;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpiryTime() {
        return refreshTokenExpiryTime;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessTokenExpiryTime(String accessTokenExpiryTime) {
        this.accessTokenExpiryTime = accessTokenExpiryTime;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpiryTime(String refreshTokenExpiryTime) {
        this.refreshTokenExpiryTime = refreshTokenExpiryTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isNeedVerifyTwo() {
        return needVerifyTwo;
    }

    public void setNeedVerifyTwo(boolean needVerifyTwo) {
        this.needVerifyTwo = needVerifyTwo;
    }
}
