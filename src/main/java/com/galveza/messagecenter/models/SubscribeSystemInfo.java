/*
 * Serializable holder for one system record exchanged as JSON through fastjson. Each field's
 * @JSONField name sets the JSON key it binds to, so keys such as sysId, sysName and sysStatus map
 * onto differently named Java fields.
 */
package com.galveza.messagecenter.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订阅系统信息
 */
public class SubscribeSystemInfo implements Serializable {

    /**
     * The JSON key comes from the name attribute, so renaming the Java field keeps the wire format
     * while editing the attribute changes it.
     */
    @JSONField(name = "sysStatus")
    private boolean subscribeStatus;

    @JSONField(name = "sysDesc")
    private String systemDesc;

    /**
     * entId and entName keep their plain JSON spelling but still map onto fields named systemEntId
     * and systemEntName.
     */
    @JSONField(name = "entId")
    private String systemEntId;

    @JSONField(name = "entName")
    private String systemEntName;

    @JSONField(name = "sysIconName")
    private String systemIcon;

    @JSONField(name = "sysIconColor")
    private String systemIconColor;

    @JSONField(name = "sysId")
    private String systemId;

    @JSONField(name = "sysName")
    private String systemName;

    public String getSystemDesc() {
        return systemDesc;
    }

    public String getSystemEntId() {
        return systemEntId;
    }

    public String getSystemEntName() {
        return systemEntName;
    }

    public String getSystemIcon() {
        return systemIcon;
    }

    public String getSystemIconColor() {
        return systemIconColor;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public boolean isSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(boolean subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setSystemDesc(String systemDesc) {
        this.systemDesc = systemDesc;
    }

    public void setSystemEntId(String systemEntId) {
        this.systemEntId = systemEntId;
    }

    public void setSystemEntName(String systemEntName) {
        this.systemEntName = systemEntName;
    }

    public void setSystemIcon(String systemIcon) {
        this.systemIcon = systemIcon;
    }

    public void setSystemIconColor(String systemIconColor) {
        this.systemIconColor = systemIconColor;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
