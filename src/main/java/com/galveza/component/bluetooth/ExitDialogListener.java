/*
 * Closes the search activity on a dialog click; ScanButtonClickListener uses it for declining the
 * location prompt.
 */
package com.galveza.component.bluetooth;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final SensorBluetoothSearchActivity activity;

    public ExitDialogListener(SensorBluetoothSearchActivity activit) {
        this.activity = activit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
