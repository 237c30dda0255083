/*
 * Passes connect and disconnect of the scan service to the manager's service-ready callback, then
 * prints a line to standard output. The binder it receives is not stored.
 */
package com.privilin.sdk.locate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ScanServiceConnection implements ServiceConnection {

	private PriviLinManager beaconManager;

	public ScanServiceConnection(PriviLinManager beaconManagerT){
		beaconManager = beaconManagerT;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The callback runs before the log line, so an exception in it skips the print.
		PriviLinManager.getServiceReadyCallback(beaconManager).onServiceConnected();
		System.out.println("Scan Service Connected!");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		PriviLinManager.getServiceReadyCallback(beaconManager).onServiceDisconnected();
		System.out.println("Scan Service Disconnected!");
	}

}
