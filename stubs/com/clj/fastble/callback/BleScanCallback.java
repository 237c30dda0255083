package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/* Stand-in for FastBle (com.clj.fastble, not served): no BLE device is in range on this host; a scan ends with none found, a connect fails through its callback. */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);

    public void onLeScan(BleDevice bleDevice) {
    }
}
