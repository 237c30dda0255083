/*
 * Keeps a single drawable resource id as a named constant.
 */
package com.galveza.component.bluetooth;

/**
 * Drawable ids of the radar.
 */
public final class DrawableIds {
    public static final int deviceIcon = R.drawable.bluetooth_device_icon;
}
