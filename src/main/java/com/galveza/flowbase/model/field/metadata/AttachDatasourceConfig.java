/*
 * Holds one data-source reference as ids and titles for an app, an ent, a table and a field, plus
 * a list of display field names. AttachmentMode keeps a list of these in data_source. No property
 * has an initializer, so each one is null until its setter runs. Every getter returns the stored
 * reference as is.
 */
package com.galveza.flowbase.model.field.metadata;

import java.util.List;

public class AttachDatasourceConfig {
    private String appId;
    private String entId;
    private String tableId;
    private String fieldId;
    private String tableTitle;
    private String fieldTitle;
    private String appName;
    private String entName;
    /**
     * This list is returned and stored by reference, so changes a caller makes to it also change
     * this object.
     */
    private List<String> display_fields;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public List<String> getDisplay_fields() {
        return display_fields;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableTitle() {
        return tableTitle;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDisplay_fields(List<String> display_fields) {
        this.display_fields = display_fields;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }
}
