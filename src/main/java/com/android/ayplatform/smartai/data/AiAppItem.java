/*
 * Carries one app entry's id, type, name, icon and icon colour as plain strings through getters
 * and setters. Nothing is checked or converted, so every field starts as null and holds whatever
 * its setter last received.
 */
package com.android.ayplatform.smartai.data;

import java.io.Serializable;

/**
 * One app entry parsed from openApp extra data; Serializable so it can travel inside AiMessageItem.
 */
public class AiAppItem implements Serializable {
    private String appId;
    private String appType;
    private String appName;
    private String appIcon;
    /**
     * Kept as text with no format enforced, so whoever reads it must parse it.
     */
    private String iconColor;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }
}
