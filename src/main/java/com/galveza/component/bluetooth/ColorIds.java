/*
 * Keeps two colour resource ids under fixed names for other code to read.
 */
package com.galveza.component.bluetooth;

/**
 * Colour ids of the sensor device rows.
 */
public final class ColorIds {
    public static final int colorConnected = R.color.bluetooth_connected;
    public static final int colorDisconnected = R.color.bluetooth_disconnected;
}
