/*
 * Keeps two layout resource ids as constants for other code to read.
 */
package com.galveza.component.bluetooth;

/**
 * Layout ids of the Bluetooth screens.
 */
public final class LayoutIds {
    public static final int deviceItem = R.layout.bluetooth_sensor_device_item;
    public static final int circleView = R.layout.bluetooth_circle_view;
}
