/*
 * Single-method callback handed to IBluetoothService.bluetooth; the result arrives as an untyped
 * Object.
 */
package com.galveza.export.bluetooth;

public interface BluetoothCallBack {
    void bluetoothCallBack(Object o);
}
