/*
 * A plain mutable holder for one filterable field. Every property stays null until its setter is
 * called, and no setter checks its input.
 */
package com.altano.coreflow.customfilter.model;

/**
 * A field offered in the list filter: its id, title, field type and the table it belongs to.
 */
public class FilterField {

    private String id;
    private String title;
    private String type;
    /**
     * Links the field to its table by an id string; nothing here checks that the table exists.
     */
    private String tableId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
