/*
 * Holds one field picked for a record card as four plain strings. It is Serializable, so it can be
 * written with Java serialization, for example as an Intent extra.
 */
package com.galveza.flowbase.model.card;

import java.io.Serializable;

/**
 * A field chosen for a record card: its title, the table it belongs to, its field id, and the
 * card slot (config key such as "firstField") it fills.
 */
public class CardFieldSelectBean implements Serializable {

    private String title;
    private String table;
    private String field;
    private String property;

    /**
     * The no-arg constructor leaves all four fields null.
     */
    public CardFieldSelectBean() {
    }

    /**
     * property stays null until setProperty is called.
     */
    public CardFieldSelectBean(String title, String table, String field) {
        this.title = title;
        this.table = table;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
