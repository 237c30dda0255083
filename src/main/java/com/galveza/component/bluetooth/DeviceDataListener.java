/*
 * Carries out the data exchange with a connected sensor. Once the notification subscription
 * succeeds it writes a fixed request command to characteristic fff2. The first notification that
 * arrives on fff1 then stops the subscription and returns its bytes as the activity's result,
 * finishing the activity.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import android.app.Activity;
import android.content.Intent;

public class DeviceDataListener extends BleNotifyCallback {
    public final SensorBluetoothSearchActivity activity;
    public final BleDevice device;

    public DeviceDataListener(SensorBluetoothSearchActivity activity, BleDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // The callback may arrive off the main thread, so the stop, result and finish steps are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unsubscribing right away means only the first notification packet is returned;
                // later packets are not delivered here.
                BleManager.getInstance().stopNotify(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");

                // Hand the received data back to the caller
                Intent intent = new Intent();
                intent.putExtra("content", data);
                // The caller that started this activity for a result receives the raw bytes under
                // the "content" extra.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        // A failed subscription only removes the wait dialog; no command is written and the
        // activity stays open.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onNotifySuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Notifications are on: send the request command to the sensor
                byte[] command = new byte[]{(byte) 187, 0, 2, (byte) 161, (byte) 161};
                // The command goes to fff2 in the same service; its outcome only dismisses the
                // progress dialog through CommandResultListener.
                BleManager.getInstance().write(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", command,
                        new CommandResultListener(activity));
            }
        });
    }
}
