/*
 * Opens the system location settings from the location prompt built by ScanButtonClickListener.
 */
package com.galveza.component.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsDialogListener implements DialogInterface.OnClickListener {

    public final SensorBluetoothSearchActivity activity;

    public LocationSettingsDialogListener(SensorBluetoothSearchActivity activit) {
        this.activity = activit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 keeps this result apart from the permission request, which uses code 2.
        this.activity.startActivityForResult(intent, 1);
    }
}
