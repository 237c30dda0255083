/*
 * Holds one subscribable app's details and its notice settings. It has no JSON annotations and is
 * filled through its setters. Because it implements Serializable, it can travel in a Bundle or
 * Intent. Serializing it also writes appNoticeType and every list element, so those classes must
 * be serializable too, or the write throws NotSerializableException.
 */
package com.galveza.messagecenter.models;

import java.io.Serializable;
import java.util.List;

public class SubscribeAppBean implements Serializable {

    private String appDesc;
    private String appIconColor;
    private String appIconName;
    private String appId;
    private String appName;
    /**
     * Typed as SubscribeType, while the list below holds the nested
     * SubscribeType.SubscribeTypeItem.
     */
    private SubscribeType appNoticeType;
    /**
     * A primitive boolean, so it starts false until setAppStatus is called.
     */
    private boolean appStatus;
    private List<SubscribeType.SubscribeTypeItem> subscribeTypeItems;

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconColor() {
        return appIconColor;
    }

    public String getAppIconName() {
        return appIconName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public SubscribeType getAppNoticeType() {
        return appNoticeType;
    }

    /**
     * Returns the stored list itself, so the caller's edits change this bean; it is null until
     * set.
     */
    public List<SubscribeType.SubscribeTypeItem> getSubscribeTypeItems() {
        return subscribeTypeItems;
    }

    public boolean isAppStatus() {
        return appStatus;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppIconColor(String appIconColor) {
        this.appIconColor = appIconColor;
    }

    public void setAppIconName(String appIconName) {
        this.appIconName = appIconName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppNoticeType(SubscribeType appNoticeType) {
        this.appNoticeType = appNoticeType;
    }

    public void setAppStatus(boolean appStatus) {
        this.appStatus = appStatus;
    }

    public void setSubscribeTypeItems(List<SubscribeType.SubscribeTypeItem> subscribeTypeItems) {
        this.subscribeTypeItems = subscribeTypeItems;
    }
}
