/*
 * Wraps one mutable int load-state code; the constructor and setStatus store any int unchanged,
 * with no range check.
 */
package com.galveza.flowbase.model;

/**
 * Load state of data fetched on demand: 1 not loaded, 2 loading, 3 loaded, 4 failed.
 */
public class HttpStatus {

    private int status;

    public HttpStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
