/*
 * Carries no data, so a receiver reacts to its type alone.
 */
package com.altano.appresource.entity.event;

public class SwitchUserEvent {

    public SwitchUserEvent() {
    }
}
