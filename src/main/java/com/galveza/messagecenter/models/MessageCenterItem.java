/*
 * One message-center row, filled by fastjson, which matches each JSON key named in a @JSONField
 * annotation to the field below it. The class only carries data: every getter returns its field
 * unchanged and every setter stores its argument without checks, so any missing or malformed value
 * reaches the caller as it arrived.
 */
package com.galveza.messagecenter.models;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCenterItem {
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a time, so any sorting or
     * formatting happens elsewhere.
     */
    @JSONField(name = "createdTime")
    private String createdTime;

    @JSONField(name = "entId")
    private String entId;


    @JSONField(name = "entName")
    private String entName;

    @JSONField(name = "newContent")
    private String newContent;

    /**
     * Icon and colour are plain strings, and no format is checked here.
     */
    @JSONField(name = "systemIcon")
    private String systemIcon;

    @JSONField(name = "systemIconColor")
    private String systemIconColor;

    @JSONField(name = "systemId")
    private String systemId;

    @JSONField(name = "systemName")
    private String systemName;

    /**
     * A primitive int, so a response without this key leaves it at 0 rather than null.
     */
    @JSONField(name = "unreadCount")
    private int unreadCount;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getNewContent() {
        return newContent;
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

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setNewcontent(String newContent) {
        this.newContent = newContent;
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

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
