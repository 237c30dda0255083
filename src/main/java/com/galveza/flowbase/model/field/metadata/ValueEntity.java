/*
 * Holds a rule condition's operand as two strings, the raw value and the valueType that says how
 * to read it; nothing here checks that they agree or resolves the value.
 */
package com.galveza.flowbase.model.field.metadata;

/**
 * A value a rule condition compares against, with the kind of value it is ("username",
 * "current_user", a fixed value ...).
 */
public class ValueEntity {

    private String value;

    private String valueType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
