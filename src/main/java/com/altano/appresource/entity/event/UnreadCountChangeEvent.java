/*
 * An event carrying the new total of unread chat messages.
 */
package com.altano.appresource.entity.event;

/**
 * Carries the new total of unread chat messages.
 */
public class UnreadCountChangeEvent {
    public int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }
}
