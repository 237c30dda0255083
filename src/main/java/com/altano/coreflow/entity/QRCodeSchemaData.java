/*
 * Plain data holder for one schema field; every property is stored and returned exactly as set,
 * with no checks or conversions.
 */
package com.altano.coreflow.entity;

/**
 * One field of a slave table's schema as the scan-to-add flow reads it: id, type ("system" and
 * "loc" are told apart), whether it is disabled (1) or required.
 */
public class QRCodeSchemaData {
    private String id;
    private String type;
    /**
     * Kept as an int flag like required below; both start at 0 on a new object until a setter is
     * called.
     */
    private int disable;
    private int required;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }
}
