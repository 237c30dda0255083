/*
 * Plain bean for a slave's control settings. It holds an id, the slave's own required and display
 * flags, and a FieldsEntity listing which fields are displayed and which are required, each entry
 * naming a field id and a table id.
 */
package com.altano.coreflow.workflow.core.models;

import java.util.List;

public class SlaveControl {

    private String id;
    private FieldsEntity fields;
    /**
     * Both flags default to false until set.
     */
    private boolean required;
    private boolean display;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FieldsEntity getFields() {
        return fields;
    }

    public void setFields(FieldsEntity fields) {
        this.fields = fields;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * display and required are both lists of the same DisplayEntity type, and either may be null
     * until set.
     */
    public static class FieldsEntity {
        private List<DisplayEntity> display;
        private List<DisplayEntity> required;

        public List<DisplayEntity> getDisplay() {
            return display;
        }

        public void setDisplay(List<DisplayEntity> display) {
            this.display = display;
        }

        public List<DisplayEntity> getRequired() {
            return required;
        }

        public void setRequired(List<DisplayEntity> required) {
            this.required = required;
        }

        /**
         * Locates one field by its field id together with the id of the table that holds it.
         */
        public static class DisplayEntity {

            private String fieldId;
            private String tableId;

            public String getFieldId() {
                return fieldId;
            }

            public void setFieldId(String fieldId) {
                this.fieldId = fieldId;
            }

            public String getTableId() {
                return tableId;
            }

            public void setTableId(String tableId) {
                this.tableId = tableId;
            }
        }
    }
}
