/*
 * One chosen @-target of a discussion, kept as three public strings set once in the constructor.
 */
package com.altano.appresource.entity;

/**
 * One chosen @-target of a discussion: its id, its kind ("member", "group", "role", ...) and the
 * tag written into the text.
 */
public class DiscussAtResult {
    public String id;
    public String type;
    public String tag;

    public DiscussAtResult(String id, String type, String tag) {
        this.id = id;
        this.type = type;
        this.tag = tag;
    }
}
