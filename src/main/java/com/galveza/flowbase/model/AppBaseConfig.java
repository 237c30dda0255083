/*
 * Holds an untyped base-info object, a jump type string, a URL, an untyped open-service object and
 * a custom flag. These are set and read through plain getters and setters, with no validation.
 */
package com.galveza.flowbase.model;

public class AppBaseConfig {
    private Object appBaseInfo;
    private String jumpType;
    private String url;
    private Object openService;
    /**
     * Starts false, so a config whose flag is never set reads as not custom.
     */
    private boolean isCustom = false;

    public Object getAppBaseInfo() {
        return appBaseInfo;
    }

    public String getJumpType() {
        return jumpType;
    }

    public Object getOpenService() {
        return openService;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setAppBaseInfo(Object appBaseInfo) {
        this.appBaseInfo = appBaseInfo;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setOpenService(Object openService) {
        this.openService = openService;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
