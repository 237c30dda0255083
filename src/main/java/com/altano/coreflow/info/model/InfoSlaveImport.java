/*
 * Mutable holder that pairs an id and a checked flag with a list of DataSourceEntity entries, each
 * joining an ImportFieldInfo to a string value. The setters store what they are given as is, so
 * callers share the list by reference.
 */
package com.altano.coreflow.info.model;

import java.util.List;

public class InfoSlaveImport {
    private String id;
    private boolean checked;
    private List<DataSourceEntity> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<DataSourceEntity> getList() {
        return list;
    }

    public void setList(List<DataSourceEntity> list) {
        this.list = list;
    }

    /**
     * One field and its value; both stay null until their setters are called.
     */
    public static class DataSourceEntity {
        private ImportFieldInfo fieldInfo;
        private String value;

        public ImportFieldInfo getFieldInfo() {
            return fieldInfo;
        }

        public void setFieldInfo(ImportFieldInfo fieldInfo) {
            this.fieldInfo = fieldInfo;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
