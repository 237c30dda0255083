/*
 * Plain holder for one field's value and several int flags, with getters and setters only and no
 * parsing or checks.
 */
package com.altano.coreflow.entity;

public class QRCodeFieldValue {
    /**
     * Every int flag is stored and returned as given; the class gives no meaning to particular
     * values, and each defaults to 0.
     */
    private int changeable;

    private int displayable;

    /**
     * id and value stay null until set.
     */
    private String id;

    private int isBaomi;

    private int required;

    private String value;

    public int getChangeable() {
        return changeable;
    }

    public int getDisplayable() {
        return displayable;
    }

    public String getId() {
        return id;
    }

    public int getIsBaomi() {
        return isBaomi;
    }

    public int getRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setChangeable(int changeable) {
        this.changeable = changeable;
    }

    public void setDisplayable(int displayable) {
        this.displayable = displayable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBaomi(int isBaomi) {
        this.isBaomi = isBaomi;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
