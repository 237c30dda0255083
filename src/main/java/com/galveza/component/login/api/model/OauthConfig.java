/*
 * Serializable holder pairing an all flag with a nested set of per-platform booleans, exposed only
 * through plain getters and setters with no logic.
 */
package com.galveza.component.login.api.model;

import java.io.Serializable;

public class OauthConfig implements Serializable {
    /**
     * Stored independently of data; nothing here keeps the two consistent, so setting all does not
     * change any per-platform flag.
     */
    private boolean all;
    /**
     * Null until setData is called, so getData can return null and callers must check before
     * reading platform flags.
     */
    private OauthPlatform data;

    public OauthPlatform getData() {
        return data;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setData(OauthPlatform data) {
        this.data = data;
    }

    /**
     * One boolean per third-party platform; fields default to false, so an unset platform reads as
     * off. This nested class implements Serializable, so an OauthConfig with non-null data can be
     * serialized.
     */
    public static class OauthPlatform implements Serializable {
        private boolean dingtalk;
        private boolean qq;
        private boolean wechat;
        private boolean qiyeweixin;
        private boolean feishu;
        /**
         * The underscore in the name carries into the accessor names isSina_weibo and
         * setSina_weibo; renaming the field changes those methods and any bean property name
         * derived from them.
         */
        private boolean sina_weibo;


        public boolean isDingtalk() {
            return dingtalk;
        }

        public boolean isFeishu() {
            return feishu;
        }

        public boolean isQiyeweixin() {
            return qiyeweixin;
        }

        public boolean isQq() {
            return qq;
        }

        public boolean isSina_weibo() {
            return sina_weibo;
        }

        public boolean isWechat() {
            return wechat;
        }

        public void setDingtalk(boolean dingtalk) {
            this.dingtalk = dingtalk;
        }

        public void setFeishu(boolean feishu) {
            this.feishu = feishu;
        }

        public void setQiyeweixin(boolean qiyeweixin) {
            this.qiyeweixin = qiyeweixin;
        }

        public void setQq(boolean qq) {
            this.qq = qq;
        }

        public void setSina_weibo(boolean sina_weibo) {
            this.sina_weibo = sina_weibo;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }
    }
}
