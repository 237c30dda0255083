// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): marks an event for the conversation page.
package io.rong.imkit.event.uievent;

public interface PageEvent {
}
