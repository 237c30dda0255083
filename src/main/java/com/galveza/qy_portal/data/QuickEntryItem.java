/*
 * Describes one quick-entry element as a Serializable bean: how it is reached, several image and
 * icon strings, its name and value, and two optional groups of fields, one tied to templates and
 * one for items inside and outside an enterprise. Each accessor reads or writes one field
 * directly, so null strings pass through and the two counters start at 0. No method relates the
 * groups to each other.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;

/**
 * 快捷入口元素
 */

public class QuickEntryItem implements Serializable {
    /**
     * accessType and accessShowType are free strings, and nothing here limits them to a fixed set
     * of values.
     */
    private String accessType;
    /**
     * icon, pic, img and lunboImg are four separate strings and no getter falls back from one to
     * another, so a caller choosing an image must check each for null itself.
     */
    private String icon;
    private String pic;
    private String img;
    private String iconType;
    private String name;
    private String value;
    private String accessShowType;// 链接模式 （列表模式）id

    //---------------------模板相关字段---------start
    private String appSystem;
    /**
     * The template fields appSystem, appId, portalName and portalId stay null unless set.
     */
    private String appId;
    private String portalName;
    private String portalId;
    //---------------------模板相关字段---------end
//---------企业内和企业外字段---------start-------------
    private String chartFrom;
    private String chartModule;
    /**
     * entId and entName match the pair held by Space, but the two types share no code and are not
     * converted into each other here.
     */
    private String entId;
    private String entName;
    private String subName;
    private String lunboImg;
    /**
     * Kept as text, and no colour format is checked.
     */
    private String color;
    /**
     * Both counts are plain ints with no lower bound; an unset count reads as 0, the same as an
     * explicit 0.
     */
    private int unReadNum;
    private int todoWorkNum;

    //---------企业内和企业外字段---------end-------------

    public QuickEntryItem() {
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAppSystem() {
        return appSystem;
    }

    public void setAppSystem(String appSystem) {
        this.appSystem = appSystem;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getPortalId() {
        return portalId;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public String getAccessShowType() {
        return accessShowType;
    }

    public void setAccessShowType(String accessShowType) {
        this.accessShowType = accessShowType;
    }

    public String getChartFrom() {
        return chartFrom;
    }

    public void setChartFrom(String chartFrom) {
        this.chartFrom = chartFrom;
    }

    public String getChartModule() {
        return chartModule;
    }

    public void setChartModule(String chartModule) {
        this.chartModule = chartModule;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getLunboImg() {
        return lunboImg;
    }

    public void setLunboImg(String lunboImg) {
        this.lunboImg = lunboImg;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getTodoWorkNum() {
        return todoWorkNum;
    }

    public void setTodoWorkNum(int todoWorkNum) {
        this.todoWorkNum = todoWorkNum;
    }
}
