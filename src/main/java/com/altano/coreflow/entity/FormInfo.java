/*
 * Mutable holder for one int, the form status; a new instance starts at 0, and callers read and
 * replace it through the getter and setter.
 */
package com.altano.coreflow.entity;

/**
 * State of the form a detail screen shows, shared by its field providers: status is the action
 * the screen was opened with (0 when it is put into edit mode).
 */
public class FormInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
