/*
 * Groups pending items by app: for each app it keeps an id and name, a count, colours, an icon
 * name and the list of WorkBenchTodoItem entries, as a Serializable bean with plain accessors.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;
import java.util.List;

/**
 * 代办分类数据
 */

public class TodoAppData implements Serializable{
    /**
     * The count is text, not a number, so callers must parse it, and nothing ties it to the size
     * of data.
     */
    private String workCount;//待办个数
    private String appId;//APP_ID
    private String appName;//app名字
    /**
     * The colours are plain strings with no format check.
     */
    private String appTodoCountColor;//app代办个数颜色
    private String app_icon_color;//app图标颜色
    private String app_icon_name;//app图标的名字
    /**
     * Stored by reference; serialization succeeds only if the list and each of its elements are
     * Serializable.
     */
    private List<WorkBenchTodoItem> data;//代办信息

    public TodoAppData() {
    }

    public String getWorkCount() {
        return workCount;
    }

    public void setWorkCount(String workCount) {
        this.workCount = workCount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppTodoCountColor() {
        return appTodoCountColor;
    }

    public void setAppTodoCountColor(String appTodoCountColor) {
        this.appTodoCountColor = appTodoCountColor;
    }

    public String getApp_icon_color() {
        return app_icon_color;
    }

    public void setApp_icon_color(String app_icon_color) {
        this.app_icon_color = app_icon_color;
    }

    public String getApp_icon_name() {
        return app_icon_name;
    }

    public void setApp_icon_name(String app_icon_name) {
        this.app_icon_name = app_icon_name;
    }

    public List<WorkBenchTodoItem> getData() {
        return data;
    }

    public void setData(List<WorkBenchTodoItem> data) {
        this.data = data;
    }
}
