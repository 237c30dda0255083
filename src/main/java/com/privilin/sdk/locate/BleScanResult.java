/*
 * Holds one BLE scan result: the device, a copy of its raw advertising or scan-response bytes, and
 * the RSSI. All three are set once in the constructor and only read afterwards through the
 * getters.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

/**
 * Class contains advertise or scan response data
 *
 */
public final class BleScanResult {
	
	private BluetoothDevice device = null;
	private byte[] scanRecord = null;
	private int rssi = 0;
	
	public BleScanResult(BluetoothDevice bluetoothDevice, byte[] record, int RSSI){
		device = bluetoothDevice;
		
		// The record is copied, so later writes to the caller's array do not change the stored
		// data. A null record throws here.
		scanRecord = new byte[record.length];
		scanRecord = Arrays.copyOf(record, record.length);
		
		rssi = RSSI;
	}
	
	/**
	 * Get the RSSI of the BLE device
	 * @return The RSSI of the scan result
	 */
	public final int getRssi(){
		return rssi;
	}
	
	/**
	 * Get the BluetoothDevice of the BLE device
	 * @return The BluetoothDevice of the scan result
	 */
	public final BluetoothDevice getDevice(){
		return device;
	}
	
	/**
	 * Get the scanning record of the BLE device
	 * @return The scanning record of the BLE device
	 */
	public final byte[] getScanRecord(){
		// Returns the stored array itself, not a copy, so a caller that writes into it changes
		// what every later caller sees.
		return scanRecord;
	}
}
