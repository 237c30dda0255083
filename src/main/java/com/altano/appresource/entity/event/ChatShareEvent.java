/*
 * Carries a share event name and the id of its target as two mutable strings.
 */
package com.altano.appresource.entity.event;

public class ChatShareEvent {

    private String event;
    private String targetId;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public ChatShareEvent(){

    }

    public ChatShareEvent(String event, String targetId) {
        this.event = event;
        this.targetId = targetId;
    }

    //getter
    public String getEvent() {
        return event;
    }

    public String getTargetId() {
        return targetId;
    }
    //setter

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
