/*
 * Holds one record of an information list: ownership and modification metadata, permission and
 * button lists, the record's own values as a fastjson JSONObject, row and field colors, card field
 * values and an attached InfoNode. It has no behavior beyond getters and setters, so it needs no
 * call order. Every reference field starts as null, so readers must null-check the lists and maps
 * before use. Unlike FlowData, it has no parcel format.
 */
package com.galveza.flowbase.model;

import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.card.CardFieldValue;

import java.util.List;
import java.util.Map;

/**
 * It declares no constructor, so only the implicit no-argument one exists and every field is
 * filled through setters.
 */
public class InfoData{


    /**
     * 行升级授权ID
     */
    private String id;
    /**
     * 所有者名称
     */
    private String owner_name;
    /**
     * 是否行升级授权关联
    */
    private String is_share;

    /**
     * Like is_share and is_remind, this flag is kept as a string; nothing here converts it to a
     * boolean, so callers compare the text.
     */
    private String is_watch;
    /**
     * 所有者ID
     */
    private String owner;
    /**
     * 上次修改时间
     */
    private String last_modified;

    /**
     * 1： 实例处理人 ；0  实例非处理人
     */
    private String is_remind;

    /**
     * 上次修改人ID
     */
    private String modifier;

    /**
     * 上次修改的方式:表单/更新API/excel导入
     */
    private String modified_method;

    /**
     * 权限
     */
    private List<Operate> operate;

    /**
     * Holds the record's values as a fastjson JSONObject; setData stores the given reference, so
     * changes made through getData affect this object.
     */
    private JSONObject data;
    /**
     * 行列表的背景色
     * */
    private String field_color;

    /**
     * 行列表字段字体颜色
     * */

    private String font_color;

    /**
     * 有颜色的字段：字段标识+颜色
     * */
    private Map<String,String> file_colormap;

    /**
     * Both color maps start as null here, unlike FlowData where they begin empty, so
     * getFile_colormap and getFont_colormap can return null until they are set.
     */
    private Map<String,String> font_colormap;
    //********************看板信息*******************************
    /**
     * 卡片字段值 key 值：key_column 分组字段标识
     */
    private List<CardFieldValue> fieldValueList;

    /**
     * A plain selection flag that defaults to false and is not derived from any other field.
     */
    private boolean checked;

    /**
     * The node carries the field validation through its serialize override; it is stored by
     * reference and is null until set.
     */
    private InfoNode infoNode;

    /**
     * 图片
     */
    private String image_column_value;
    /**
     * 应用卡片可操作的事件
     */
    private List<Operate> access_button;
    /**
     * 信息卡片可操作的事件
     */
    private List<Operate> appcard_button;

    /**
     * This is a third Operate list beside access_button and appcard_button; the three are
     * independent, and none is derived from the others.
     */
    private List<Operate> data_button;

    /**
     * 是否被分享行
     * */
    private boolean access_linked = false;

    /**
     * 是否可拖动
     * */
    private boolean board_is_drag;

    private String calendar_current_date;

    public List<Operate> getAccess_button() {
        return access_button;
    }

    public void setAccess_button(List<Operate> access_button) {
        this.access_button = access_button;
    }

    public List<Operate> getAppcard_button() {
        return appcard_button;
    }

    public void setAppcard_button(List<Operate> appcard_button) {
        this.appcard_button = appcard_button;
    }

    public String getImage_column_value() {
        return image_column_value;
    }

    public void setImage_column_value(String image_column_value) {
        this.image_column_value = image_column_value;
    }

    public boolean isBoard_is_drag() {
        return board_is_drag;
    }

    public void setBoard_is_drag(boolean board_is_drag) {
        this.board_is_drag = board_is_drag;
    }

    public boolean isAccess_linked() {
        return access_linked;
    }

    public void setAccess_linked(boolean access_linked) {
        this.access_linked = access_linked;
    }

    public InfoNode getInfoNode() {
        return infoNode;
    }

    public void setInfoNode(InfoNode infoNode) {
        this.infoNode = infoNode;
    }

    /**
     * Returns the stored list itself; its setter is declared further down with the other setters.
     */
    public List<Operate> getOperate() {
        return operate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getIs_share() {
        return is_share;
    }

    public String getOwner() {
        return owner;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModified_method() {
        return modified_method;
    }

    public List<CardFieldValue> getFieldValueList() {
        return fieldValueList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public void setOperate(List<Operate> operate) {
        this.operate = operate;
    }


    public void setFieldValueList(List<CardFieldValue> fieldValueList) {
        this.fieldValueList = fieldValueList;
    }

    public String getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(String is_remind) {
        this.is_remind = is_remind;
    }

    public String getIs_watch() {
        return is_watch;
    }

    public void setIs_watch(String is_watch) {
        this.is_watch = is_watch;
    }

    /**
     * access_deleteable and access_changeable are declared below their accessors. Java allows
     * this, so their placement does not change initialization, and both start as null.
     */
    public String getAccess_deleteable() {
        return access_deleteable;
    }

    public void setAccess_deleteable(String access_deleteable) {
        this.access_deleteable = access_deleteable;
    }

    /**
     * A list of strings, unlike the single string held by access_deleteable; the stored list is
     * returned, not a copy.
     */
    public List<String> getAccess_changeable() {
        return access_changeable;
    }

    public void setAccess_changeable(List<String> access_changeable) {
        this.access_changeable = access_changeable;
    }

    /**
     * 是否支持删除
     */
    private String access_deleteable;
    /**
     * 是否支持编辑
     */
    private List<String> access_changeable;

    public String getField_color() {
        return field_color;
    }

    public void setField_color(String field_color) {
        this.field_color = field_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public Map<String, String> getFile_colormap() {
        return file_colormap;
    }

    public void setFile_colormap(Map<String, String> file_colormap) {
        this.file_colormap = file_colormap;
    }

    public Map<String, String> getFont_colormap() {
        return font_colormap;
    }

    public void setFont_colormap(Map<String, String> font_colormap) {
        this.font_colormap = font_colormap;
    }

    public String getCalendar_current_date() {
        return calendar_current_date;
    }

    /**
     * Stored as a raw string without parsing or format checks.
     */
    public void setCalendar_current_date(String calendar_current_date) {
        this.calendar_current_date = calendar_current_date;
    }

    public List<Operate> getData_button() {
        return data_button;
    }

    public void setData_button(List<Operate> data_button) {
        this.data_button = data_button;
    }
}
