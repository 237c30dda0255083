/*
 * Describes a history record as a title and a list of tables. Each table holds its name and a list
 * of Fileds entries, and each entry holds a field's id, name, type, old value and new value. The
 * fields are public and also have getters and setters, so they can be read or set either way.
 */
package com.altano.coreflow.entity;

import java.util.List;

public class HistoryRecordBean {
    /**
     * Null until set; nothing in this class creates an empty list.
     */
    public List<TableBean> table;
    public String title;

    public static class TableBean {
        public List<Fileds> fields;
        public String tableName;

        public List<Fileds> getFields() {
            return fields;
        }

        public String getTableName() {
            return tableName;
        }


        public void setFields(List<Fileds> fields) {
            this.fields = fields;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

    }

    public static class Fileds {
        public String field_id;
        public String field_name;
        public String field_type;
        /**
         * Old and new values are kept as text, whatever field_type says.
         */
        public String new_value;

        public String old_value;

        public String getField_id() {
            return field_id;
        }

        public String getField_name() {
            return field_name;
        }

        public String getField_type() {
            return field_type;
        }

        public String getNew_value() {
            return new_value;
        }

        public String getOld_value() {
            return old_value;
        }

        public void setField_id(String field_id) {
            this.field_id = field_id;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }

        public void setNew_value(String new_value) {
            this.new_value = new_value;
        }

        public void setOld_value(String old_value) {
            this.old_value = old_value;
        }
    }

    public List<TableBean> getTable() {
        return table;
    }

    public String getTitle() {
        return title;
    }

    public void setTable(List<TableBean> table) {
        this.table = table;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
