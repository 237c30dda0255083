/*
 * Plain data holder for one rule condition; its three fields are public as well as exposed through
 * getters and setters.
 */
package com.galveza.flowbase.model.field.metadata;

import java.util.List;

/**
 * One condition of a required/displayable/changeable rule: the field it tests, the comparison
 * type ("greater", "contain", ...) and the values compared against.
 */
public class ConditionsEntity {

    public String field;

    public String type;

    /**
     * Null until set. The list is stored and returned as is, so changes made through the getter
     * reach this entity.
     */
    public List<ValueEntity> value;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ValueEntity> getValue() {
        return value;
    }

    public void setValue(List<ValueEntity> value) {
        this.value = value;
    }
}
