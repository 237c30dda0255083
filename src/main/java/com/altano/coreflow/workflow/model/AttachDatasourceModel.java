/*
 * Data holder for one attachable data-source record: an id, a checked flag, selected values, the
 * fields to show and one attach field, with each field described by ShowField.
 */
package com.altano.coreflow.workflow.model;

import java.util.List;

public class AttachDatasourceModel {
    private String id;
    /**
     * Starts unchecked and is read and written only through isCheck and setCheck.
     */
    private boolean isCheck=false;
    /**
     * selectValue, showFieldList and attachField stay null until they are set. The getters return
     * the stored lists themselves, so a caller's changes reach this object.
     */
    private List<String> selectValue;
    private List<ShowField> showFieldList;
    private ShowField attachField;

    public ShowField getAttachField() {
        return attachField;
    }

    public String getId() {
        return id;
    }

    public List<String> getSelectValue() {
        return selectValue;
    }

    public List<ShowField> getShowFieldList() {
        return showFieldList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAttachField(ShowField attachField) {
        this.attachField = attachField;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelectValue(List<String> selectValue) {
        this.selectValue = selectValue;
    }

    public void setShowFieldList(List<ShowField> showFieldList) {
        this.showFieldList = showFieldList;
    }

    /**
     * Describes one field by table id, field id, display name and type, and holds its values as a
     * string list.
     */
    public static class ShowField{
        private String tableId;
        private String fieldId;
        private String fieldName;
        private String fieldType;
        private List<String> value;

        /**
         * This constructor leaves fieldType and value null.
         */
        public ShowField(String tableId, String fieldId, String fieldName) {
            this.tableId = tableId;
            this.fieldId = fieldId;
            this.fieldName = fieldName;
        }

        /**
         * Leaves every property null, to be filled by the setters.
         */
        public ShowField() {

        }

        public String getFieldId() {
            return fieldId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getFieldType() {
            return fieldType;
        }

        public String getTableId() {
            return tableId;
        }

        public List<String> getValue() {
            return value;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
