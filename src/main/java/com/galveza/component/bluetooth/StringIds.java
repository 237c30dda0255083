/*
 * Gathers the Bluetooth screens' string resource ids as int constants, so the screens share one
 * name for each. Each constant holds a resource id, not text. It must be resolved with getString
 * or passed to setText(int) before it shows anything.
 */
package com.galveza.component.bluetooth;

/**
 * String ids of the Bluetooth screens.
 */
public final class StringIds {
    public static final int startScan = R.string.bluetooth_start_scan;
    public static final int stopScan = R.string.bluetooth_stop_scan;
    public static final int bluetoothDisabled = R.string.bluetooth_not_enabled;
    public static final int connectFailed = R.string.bluetooth_connect_failed;
    public static final int disconnectedActively = R.string.bluetooth_disconnected_actively;
    public static final int disconnectedPassively = R.string.bluetooth_disconnected_passively;
    public static final int locationDialogTitle = R.string.bluetooth_location_title;
    public static final int locationDialogMessage = R.string.bluetooth_location_message;
    public static final int locationDialogCancel = R.string.bluetooth_location_cancel;
    public static final int locationDialogSettings = R.string.bluetooth_location_settings;
}
