package com.galveza.component.login.api.model;

/**
 * DingTalk常量
 */
public class OauthConstants {
    /**
     * 钉钉appId
     */
    public final static String DingTalkAppId = "YOUR_DINGTALK_APP_ID";
}
