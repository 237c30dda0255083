/*
 * Receives FastBle scan events and keeps the search activity in step: each sighted device replaces
 * its older entry in the activity's shared devices list, only VS2T names are kept, and the list
 * view is refreshed. The scan label is swapped so ScanButtonClickListener knows what the next tap
 * does.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class BluetoothScanListener extends BleScanCallback {

    public final SensorBluetoothSearchActivity activity;

    public BluetoothScanListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScanStarted(boolean isSuccess) {
        // Showing the stop text makes the next scan-button tap cancel the scan instead of starting
        // one.
        this.activity.scanTextView.setText(StringIds.stopScan);
    }

    @Override
    public void onScanning(BleDevice device) {
        // Drop any earlier entry for the same device, then keep only VS2T sensors
        for(int i = 0; i < this.activity.devices.size(); ++i) {
            BleDevice localDevice = this.activity.devices.get(i);
            if (device.getKey().equals(localDevice.getKey())) {
                this.activity.devices.remove(i);
            }
        }

        if (device.getName() != null && device.getName().contains("VS2T")) {
            this.activity.devices.add(device);
        }

        this.activity.deviceList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
        // Going back to the start text re-arms the scan button, whether the 10 s timeout ended the
        // scan or it was cancelled.
        this.activity.scanTextView.setText(StringIds.startScan);
    }

    @Override
    public void onLeScan(BleDevice device) {
        super.onLeScan(device);
    }

}
