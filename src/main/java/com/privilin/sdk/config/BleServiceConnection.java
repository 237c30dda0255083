/*
 * Glue between Android service binding and BluetoothLeService. When the binding completes, it
 * swaps the constructor's service for the binder's, initialises Bluetooth and, on success,
 * connects to the stored address. When the binding drops, it forgets the service, so getService
 * callers must handle null.
 */
package com.privilin.sdk.config;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Receives the BluetoothLeService once it is bound, initialises Bluetooth, then connects to the
 * stored address.
 */
public final class BleServiceConnection implements ServiceConnection {

    /**
     * 蓝牙服务
     */
    private BluetoothLeService service = null;
    /**
     * 设备的Mac地址
     */
    private String address = null;

    public BleServiceConnection(final BluetoothLeService service, String address) {
        this.service = service;
        // The address is fixed for this object, so every completed binding connects to the same
        // device.
        this.address = address;
    }

    /**
     * 激活蓝牙服务
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        // The binder must be a LocalBinder; any other type throws ClassCastException.
        service = ((LocalBinder) serviceBinder).getService();//获取蓝牙服务类
        boolean initOk = service.initBluetooth();
        // If initialisation fails, no connection is attempted and nothing is reported.
        if (initOk) {
            service.connectDevice(address);
        }
    }

    /**
     * 蓝牙服务断开连接
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // getService returns null from here on.
        this.service = null;
    }

    public final BluetoothLeService getService() {
        return service;
    }
}
