/*
 * Carries one event string, which stays null unless passed to the constructor.
 */
package com.galveza.component_chat.models;

public class CloseEvent {

    public String event;

    public CloseEvent() {
    }

    public CloseEvent(String event) {
        this.event = event;
    }
}
