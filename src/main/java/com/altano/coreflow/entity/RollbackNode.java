/*
 * Plain data holder with two strings, key and title, each stored and returned unchanged through
 * its getter and setter; no checks are made on either.
 */
package com.altano.coreflow.entity;

/**
 * A node a workflow instance can be rolled back to: its key (sent with the rollback) and title
 * (shown in the chooser).
 */
public class RollbackNode {
    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
