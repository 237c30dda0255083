/*
 * A Binder handed to clients that bind the service, giving them the service instance itself
 * through getService.
 */
package com.privilin.sdk.config;

import android.os.Binder;

public final class LocalBinder extends Binder {

    /**
     * 蓝牙服务
     */
    private BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

    public final BluetoothLeService getService() {
        return service;
    }
}
