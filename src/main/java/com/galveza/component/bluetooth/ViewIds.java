/*
 * Collects the ids of a radar device dot's views as int constants for shared use.
 */
package com.galveza.component.bluetooth;

/**
 * View ids of the radar's device dot.
 */
public final class ViewIds {
    public static final int deviceName = R.id.bluetooth_device_name;
    public static final int deviceLabel = R.id.bluetooth_device_label;
    public static final int deviceIcon = R.id.bluetooth_device_icon;
}
