/*
 * Pairs a target id with a name in one plain value object.
 */
package com.galveza.component_chat.models;

public class TitleEvent {

    public String targetId;
    public String name;

    public TitleEvent(String targetId, String name) {
        this.targetId = targetId;
        this.name = name;
    }
}
