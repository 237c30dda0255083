package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * BleScanner takes charge of BLE hardware related task, including start and stop scan.
 * @note BleScanner is a singleton class
 * 
 */
public final class BleScanner {
	private static BleScanner instance = null;
	
	private Context context;
	
	private BluetoothAdapter bluetoothAdapter = null;
	
	private boolean scanning = false;	
	
	private BluetoothAdapter.LeScanCallback leScanCallback = null;
	
	private BleScanner(){
		bluetoothAdapter = null;
		
		scanning = false;
	
		leScanCallback = new BleScanCallback(this);
	}
	
	/**
	 * Get the singleton instance of BleScanner
	 * @return The singleton instance of BleScanner
	 */
	public synchronized static BleScanner getInstance(){
		if(instance == null)
		{
			instance = new BleScanner();
		}
		return instance;
	}
	
	/**
	 * Check if the hardware support BLE
	 * @return True if hardware support BLE, otherwise false
	 */
	public final boolean isBleSupported(){
		boolean isEnable = false;
		
		try{
			if(context != null){
				// Returns false until a context is set, so init must run before start can scan.
				return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
			}
		}catch(Exception ex){
			isEnable = false;
		}
		
		return isEnable;
	}
	
	/**
	 * Check if the bluetooth is enabled
	 * Note: You need call init() before call this method
	 * @return True if bluetooth is enabled, otherwise false
	 */
	public final boolean isBluetoothEnabled(){
		if(bluetoothAdapter != null){
			return bluetoothAdapter.isEnabled();
		}
		
		return false;
	}
	
	/**
	 * Check if the bluetooth scanning is turned on
	 * @return True if scanning is turned on, otherwise false
	 */
	public final boolean isScanning(){
		return scanning;
	}
	
	/**
	 * Release the reference to the bluetooth adapter
	 */
	public final void releaseAdapter(){
		if(bluetoothAdapter != null){
			bluetoothAdapter = null;
		}
	}
	
	/**
	 * Init BleScanner with provided context
	 * @param context Android context
	 * @return True if init successfully, otherwise false
	 */
	public synchronized final boolean init(Context context){
		boolean bInit = true;
		
		this.context = context;
		
		// Returns true only when BLE is supported, an adapter exists and Bluetooth is on. The
		// context is kept even when this returns false.
		if(isBleSupported()){
			BluetoothManager bluetoothManager =
					(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			
			bluetoothAdapter = null;
			
			bluetoothAdapter = bluetoothManager.getAdapter();
			
			if(bluetoothAdapter != null){
				bInit = bluetoothAdapter.isEnabled();
			}else{
				bInit = false;
			}
		}else{
			bInit = false;
		}
		
		return bInit;
	}
	
	/**
	 * Start bluetooth scanning
	 * Call this method will start the bluetooth receive advertise packet from nearby devices or scan response packet from particular device
	 */
	public final void start(){		
		// Does nothing when BLE is unsupported, Bluetooth is off or init has not set an adapter;
		// scanning then stays false.
		if(isBleSupported() && isBluetoothEnabled()){
		
			if(bluetoothAdapter != null){
				bluetoothAdapter.startLeScan(leScanCallback);			
				scanning = true;
			}
		}
	}

	/**
	 * Stop bluetooth scanning
	 * Call this method will stop the bluetooth receive advertise packet from nearby devices or scan response packet from particular device
	 */
	public final void stop(){
		if(isBleSupported()){
			if(bluetoothAdapter != null){
				try{
					// An exception from stopping is swallowed and leaves scanning set to true.
					bluetoothAdapter.stopLeScan(leScanCallback);
					scanning = false;
				}catch(Exception ex){
				}
			}
		}
	}
}
