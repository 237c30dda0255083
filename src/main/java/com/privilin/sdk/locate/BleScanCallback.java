/*
 * Hands each BLE advertisement to a new thread that runs ScanResultTask, so the scan callback
 * returns without touching the cache.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	public BleScanCallback(BleScanner bleScanner){

	}

	@Override
	public final void onLeScan(BluetoothDevice bluetoothDevice, int RSSI,
			byte[] scanRecord) {
		// Each advertisement gets its own thread, and these threads queue on the synchronized
		// addScanResult of the cache.
		Thread taskThread = new Thread(new ScanResultTask(this, bluetoothDevice, RSSI, scanRecord));
		taskThread.start();
	}
}
