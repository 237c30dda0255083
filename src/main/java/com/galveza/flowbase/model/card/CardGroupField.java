/*
 * Serializable holder for a single field id; field is null until setField is called.
 */
package com.galveza.flowbase.model.card;

import java.io.Serializable;

/**
 * The field a list view groups its records by (the view's "groupField" setting).
 */
public class CardGroupField implements Serializable {

    private String field;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
