// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): devices a module may hold.
package io.rong.imlib.model;

public class HardwareResource {
    public enum ResourceType {
        VIDEO, AUDIO
    }
}
