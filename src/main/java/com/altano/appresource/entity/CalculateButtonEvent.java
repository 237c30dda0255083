/*
 * Event that names a changed field so its receiver can recalculate buttons.
 */
package com.altano.appresource.entity;

/**
 * Asks the flow detail screen to recalculate its buttons after the named field ("table_field") changed.
 */
public class CalculateButtonEvent {
    public String fieldId;

    public CalculateButtonEvent(String fieldId) {
        this.fieldId = fieldId;
    }
}
