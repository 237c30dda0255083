/*
 * Plain holder of seven string identifiers describing a linked record: app, module, table, record,
 * instance, key column value and display name. It has no logic and no defaults, so every field
 * stays null until its setter is called, and callers must null-check before use.
 */
package com.altano.coreflow.info.model;

public class AssociatedData {
    public String getAppId() {
        return appId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getKeyColumnValue() {
        return keyColumnValue;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setKeyColumnValue(String keyColumnValue) {
        this.keyColumnValue = keyColumnValue;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    /**
     * Declared after the accessors. The field order has no effect here because nothing serializes
     * this class by position.
     */
    private String appId;
    private String module;
    private String tableId;
    private String recordId;
    private String instanceId;
    private String keyColumnValue;
    private String name;
}
