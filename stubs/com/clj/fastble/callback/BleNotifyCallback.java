package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/* Stand-in for FastBle (com.clj.fastble, not served): no BLE device is in range on this host; a scan ends with none found, a connect fails through its callback. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
