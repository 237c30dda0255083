/*
 * Holds one field value read from a scanned QR code, its id and text value plus four int flags, as
 * a mutable bean with no checks.
 */
package com.galveza.qy_portal.data;

/**
 * 扫描二维码获取到的字段值
 */

public class QRCodeFieldValue {
    /**
     * The four flags are ints, not booleans, and their accepted values are not defined here; all
     * of them read as 0 until set.
     */
    private int changeable;
    private int displayable;
    private String id;
    private int isBaomi;
    private int required;
    private String value;

    public QRCodeFieldValue() {
    }

    public int getChangeable() {
        return changeable;
    }

    public void setChangeable(int changeable) {
        this.changeable = changeable;
    }

    public int getDisplayable() {
        return displayable;
    }

    public void setDisplayable(int displayable) {
        this.displayable = displayable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsBaomi() {
        return isBaomi;
    }

    public void setIsBaomi(int isBaomi) {
        this.isBaomi = isBaomi;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
