/*
 * Holds one app's display settings as a mutable, Serializable bean: its type and id, whether an
 * add button shows, icon, colour, layout mode, the tables and tags that fill a layout's title and
 * content, and two string lists for tabs. Every accessor reads or writes one field directly with
 * no checks, so null passes through and unset fields stay null or false. The lists are stored and
 * returned by reference, so a caller that edits a returned list changes the bean's state.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;
import java.util.List;

public class AppContentData implements Serializable{

    /**
     * 应用类型
     */
    private String app_type;
    /**
     * 应用标识
     */
    private String app_id;
    /**
     * 是否显示新增按钮
     */
    private boolean isShowAdd;
    /**
     * 选择的图标的名称
     */
    private String icon;
    /**
     * 布局模式
     */
    private String appStyle;
    /**
     * 布局类型
     */
    private String contentFieldType;
    /**
     * 布局的详情： 内容中存放的数据表
     */
    private String contentTable;
    /**
     * 布局的详情： 标题中存放的数据表
     */
    private String titleTable;
    /**
     * 布局的详情： 标题中存放的标签
     */
    private String titleId;
    /**
     * 布局的详情： 布局内容的标签，用逗号分割
     */
    private String contentId;
    /**
     * 标题字段类型
     */
    private String titleFieldType;
    /**
     * 显示的颜色
     */
    private String color;
    /**
     * tab标签
     */
    private List<String> appTab;

    public String getApp_id() {
        return app_id;
    }

    /**
     * Bean-style boolean accessor that pairs with setShowAdd, so the isShowAdd field is exposed as
     * a property named showAdd, not isShowAdd.
     */
    public boolean isShowAdd() {
        return isShowAdd;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppStyle() {
        return appStyle;
    }

    public String getContentFieldType() {
        return contentFieldType;
    }

    public String getContentTable() {
        return contentTable;
    }

    public String getTitleTable() {
        return titleTable;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitleFieldType() {
        return titleFieldType;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns the stored list itself, not a copy; for the bean to serialize, the list
     * implementation must be Serializable.
     */
    public List<String> getAppTab() {
        return appTab;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAppStyle(String appStyle) {
        this.appStyle = appStyle;
    }

    public void setContentFieldType(String contentFieldType) {
        this.contentFieldType = contentFieldType;
    }

    public void setContentTable(String contentTable) {
        this.contentTable = contentTable;
    }

    public void setTitleTable(String titleTable) {
        this.titleTable = titleTable;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTitleFieldType(String titleFieldType) {
        this.titleFieldType = titleFieldType;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAppTab(List<String> appTab) {
        this.appTab = appTab;
    }

    /**
     * Tab names are kept apart from appTab, and nothing here keeps the two lists the same length
     * or in step, so callers that pair them by index must check both sizes.
     */
    private List<String> app_tabNames;
    public List<String> getApp_tabNames() {
        return app_tabNames;
    }

    public void setApp_tabNames(List<String> app_tabNames) {
        this.app_tabNames = app_tabNames;
    }
}
