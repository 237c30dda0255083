/*
 * Handles the record found for one mac address. It appends a DeviceInfo to the activity's
 * radarItems, sends message 2 with the mac to the activity's handler, and then updates the radar
 * count. The fields are read by position from the first row.
 */
package com.galveza.component.bluetooth;

import android.os.Message;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.bluetooth.view.RadarViewGroup;

import java.util.List;

/**
 * The record of a beacon (Bluetooth info form, looked up by its mac address): the first row gives
 * the device name, its data source and enterprise; the device then goes on the radar (message 2).
 */
public class RadarDataCallback extends AyResponseCallback<List<String[]>> {
    public final BluetoothSearchActivity activity;
    public final String mac;

    public RadarDataCallback(BluetoothSearchActivity activity, String mac) {
        this.activity = activity;
        this.mac = mac;
    }

    @Override
    public void onSuccess(List<String[]> rows) {
        // With no rows, or an empty first row, nothing is added or sent, so this mac never reaches
        // the radar.
        if (rows == null || rows.isEmpty() || rows.get(0).length == 0) {
            return;
        }
        String[] row = rows.get(0);
        String name = row[0];
        // Missing columns become empty strings, so a one-value row gives only a name.
        String dataSource = row.length > 1 ? row[1] : "";
        String enterprise = row.length > 2 ? row[2] : "";
        activity.radarItems.add(new RadarViewGroup.DeviceInfo(mac, name, dataSource, enterprise, activity.searchByType));
        Message msg = new Message();
        msg.what = 2;
        msg.obj = mac;
        activity.handler.sendMessage(msg);
        // Called last, once the item is added and message 2 is queued.
        activity.radarFragment.refreshCount();
    }
}
