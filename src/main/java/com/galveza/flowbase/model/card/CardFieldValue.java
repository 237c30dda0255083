/*
 * Pairs a card field's id, raw value and slot, all fixed at construction, with a type that stays
 * null until setType fills it.
 */
package com.galveza.flowbase.model.card;

/**
 * One value shown on a record card: the field id, its raw value, the card slot it fills and the
 * field's schema type.
 */
public class CardFieldValue {

    private final String id;
    private final String value;
    private final String property;
    /**
     * The only mutable field, so an instance built from id, value and property can gain its type
     * afterwards.
     */
    private String type;

    public CardFieldValue(String id, String value, String property) {
        this.id = id;
        this.value = value;
        this.property = property;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getProperty() {
        return property;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
