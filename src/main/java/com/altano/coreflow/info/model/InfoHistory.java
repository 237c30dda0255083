/*
 * Records one change entry for a table record. It holds who made the change, when, by which
 * method, a parent id and a table id. It also holds a list of DataBean items, each pairing a field
 * id with its old and new value. The string fields start as "" so readers can use them without
 * null checks until a setter stores null. extendInfo has no default and starts as null. isExpand
 * is a UI expand flag that is not part of the change data.
 */
package com.altano.coreflow.info.model;

import java.util.ArrayList;
import java.util.List;

public class InfoHistory {

    private String id ="";

    private String modifier ="";

    private String last_modified ="";

    private String modified_method ="";

    private String parent_id = "";

    private String tableId ="";

    /**
     * Starts as an empty list. setData replaces it with whatever list is passed, and getData
     * returns that live list.
     */
    private List<DataBean> data = new ArrayList<>();

    private String extendInfo;
    private boolean isExpand = false;

    public String getExtendInfo() {
        return extendInfo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getId() {
        return id;
    }

    public String getModifier() {
        return modifier;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getModified_method() {
        return modified_method;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getTableId() {
        return tableId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One field-level change within an entry: which field changed and its value before and after.
     * Each value starts as "".
     */
    public static class DataBean {
        private String fieldId = "";
        private String oldValue = "";
        private String newValue = "";

        public String getFieldId() {
            return fieldId;
        }

        public String getOldValue() {
            return oldValue;
        }

        public String getNewValue() {
            return newValue;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public void setOldValue(String oldValue) {
            this.oldValue = oldValue;
        }

        public void setNewValue(String newValue) {
            this.newValue = newValue;
        }
    }
}
