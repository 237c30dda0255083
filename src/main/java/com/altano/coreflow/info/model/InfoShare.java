/*
 * A bean that pairs a title with independent read and edit flags. Both flags default to false, and
 * nothing here ties edit to read.
 */
package com.altano.coreflow.info.model;

/**
 * One person a record can be shared with, and whether the share lets them read or edit it.
 */
public class InfoShare {
    private String title;
    private boolean read;
    private boolean edit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
