/*
 * Holds one name/value pair of a user's extended profile fields, as parsed from the server's
 * answer.
 */
package com.galveza.component_ayprivate.bean;

/**
 * One extended profile field of a user (api2/user/expandfields/data): its name and value.
 */
public class ExtraInfoBean {

    /**
     * The field label, shown next to its value.
     */
    private String name;
    /**
     * Kept as text whatever the field's type.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
