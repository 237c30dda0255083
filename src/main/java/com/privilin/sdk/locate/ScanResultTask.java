package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

public final class ScanResultTask implements Runnable {	
	private final BluetoothDevice device;
	private final int rssi;
	private final byte[] scanRecord;

	public ScanResultTask(BleScanCallback leScanCallback,
			BluetoothDevice bluetoothDevice, int RSSI, byte[] record) {
		device = bluetoothDevice;
		rssi = RSSI;
		// The array is stored as given; BleScanResult copies it when it is added to BeaconCache.
		scanRecord = record;
	}

	@Override
	public final void run(){
		if(device != null){
			BeaconCache.getInstance().addScanResult(device, rssi, scanRecord);
		}
	}
}
