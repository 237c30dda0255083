/*
 * Translates four third-party login provider codes into a lowercase identifier, a Chinese display
 * name or an English display name. Each method switches on the exact, case-sensitive code and
 * returns any other value unchanged. A null argument throws NullPointerException, as any switch on
 * a null String does.
 */
package com.altano.appresource.util;

public class OauthUtil {


    /**
     * For example, "SinaWeibo" becomes "sina_weibo" and "Dingding" becomes "dingtalk". A lowercase
     * "wechat" matches no case and comes back as it is.
     */
    public static String getOauthType(String type) {
        switch (type) {
            case "Wechat":
                type = "wechat";
                break;
            case "QQ":
                type = "qq";
                break;
            case "SinaWeibo":
                type = "sina_weibo";
                break;
            case "Dingding":
                type = "dingtalk";
                break;
            default:
                break;
        }
        return type;
    }

    public static String getOauthTypeCN(String type) {
        switch (type) {
            case "Wechat":
                type = "微信";
                break;
            case "QQ":
                type = "QQ";
                break;
            case "SinaWeibo":
                type = "新浪微博";
                break;
            case "Dingding":
                type = "钉钉";
                break;
            default:
                break;
        }
        return type;
    }

    public static String getOauthTypeEnglish(String type) {
        switch (type) {
            case "Wechat":
                type = "WeChat";
                break;
            case "QQ":
                type = "QQ";
                break;
            case "SinaWeibo":
                type = "Sina";
                break;
            case "Dingding":
                type = "DingTalk";
                break;
            default:
                break;
        }
        return type;
    }

}
