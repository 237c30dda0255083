/*
 * Starts or cancels a BLE scan when the scan button is tapped, using the button's label as the
 * state. With the start label it checks in order that Bluetooth is on, that fine-location
 * permission is granted, and from Android 6.0 that GPS is enabled. It then scans for up to 10
 * seconds through BluetoothScanListener, which flips the label. With the stop label it cancels the
 * scan, and any other label does nothing.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanButtonClickListener implements View.OnClickListener {
    public final SensorBluetoothSearchActivity activity;

    public ScanButtonClickListener(SensorBluetoothSearchActivity activit) {
        this.activity = activit;
    }

    @Override
    public void onClick(View view) {
        String startScan = AppResourceUtils.getResourceString(this.activity, StringIds.startScan);
        String stopScan = AppResourceUtils.getResourceString(this.activity, StringIds.stopScan);
        // Both labels are resolved from resources each tap, so the comparison follows the current
        // locale's strings.
        if (startScan.equals(this.activity.scanTextView.getText().toString())) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.bluetoothDisabled));
            } else {
                // Permissions that are granted are handled in the switch; the rest are collected
                // and requested together after the loop.
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                List<String> needRequestPermissions = new ArrayList<>();

                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        switch (permission) {
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                // Scanning needs GPS turned on from Android 6.0
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    LocationManager locationManager =
                                            (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                                    // A missing LocationManager counts as GPS off and shows the
                                    // prompt.
                                    boolean isGpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                    if (!isGpsEnabled) {
                                        // The dialog cannot be dismissed by tapping outside: the
                                        // negative button finishes the activity, and the positive
                                        // one opens location settings.
                                        new AlertDialog.Builder(this.activity)
                                                .setTitle(StringIds.locationDialogTitle)
                                                .setMessage(StringIds.locationDialogMessage)
                                                .setNegativeButton(StringIds.locationDialogCancel, new ExitDialogListener(activity))
                                                .setPositiveButton(StringIds.locationDialogSettings, new LocationSettingsDialogListener(activity))
                                                .setCancelable(false)
                                                .show();
                                        // Breaking out of the switch skips the scan setup, so no
                                        // scan runs while GPS is off.
                                        break;
                                    }
                                }
                                BleScanRuleConfig.Builder builder = new BleScanRuleConfig.Builder();
                                // Auto-connect is off, so devices are only connected when a row's
                                // connect button is tapped.
                                builder.setAutoConnect(false);
                                // After 10000 ms, which is 10 seconds, FastBle ends the scan and
                                // onScanFinished restores the start label.
                                builder.setScanTimeOut(10000L);

                                BleScanRuleConfig conf = builder.build();
                                // The rule must be set before scan for the timeout and
                                // auto-connect settings to apply.
                                BleManager.getInstance().initScanRule(conf);
                                BleManager.getInstance().scan(new BluetoothScanListener(activity));
                        }
                    } else {
                        needRequestPermissions.add(permission);
                    }
                }

                if (!needRequestPermissions.isEmpty()) {
                    // Request code 2; this tap starts no scan, so once permission is granted the
                    // button must be tapped again.
                    ActivityCompat.requestPermissions(this.activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), 2);
                }
            }
        } else if (stopScan.equals(this.activity.scanTextView.getText().toString())) {
            // The label is not changed here; it goes back to the start text when
            // BluetoothScanListener.onScanFinished runs.
            BleManager.getInstance().cancelScan();
        }

    }

}
