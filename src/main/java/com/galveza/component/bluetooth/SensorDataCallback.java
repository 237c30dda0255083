/*
 * Performs one request-and-answer read of a sensor. Once notification is enabled, a fixed
 * five-byte command is written to characteristic fff2 of service fff0. The first notification that
 * comes back is turned into hex text under "content" and given to the service's callBack. A failed
 * notify, a failed write and the answer itself all dismiss the service's progress dialog.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import org.json.JSONObject;

/**
 * Reads a cached, still connected sensor for the Bluetooth service: once notifications are on the
 * request command goes to fff2, the answer (fff1) is handed to the service's callback as hex text.
 */
public class SensorDataCallback extends BleNotifyCallback {
    public final BluetoothServiceImpl service;
    public final BleDevice device;

    public SensorDataCallback(BluetoothServiceImpl service, BleDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void onNotifySuccess() {
        // The request is sent only after notify succeeded, so the answer cannot arrive before
        // something is listening for it.
        byte[] command = new byte[]{(byte) 187, 0, 2, (byte) 161, (byte) 161};
        BleManager.getInstance().write(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", command,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        dismiss();
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Notification on fff1 is stopped at the first change, so only one answer per read reaches
        // the callback.
        BleManager.getInstance().stopNotify(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
        dismiss();
        if (service.callBack != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("content", BluetoothServiceImpl.bytesToHexString(data, true));
                service.callBack.bluetoothCallBack(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismiss() {
        // A service without a dialog is skipped, so the failure paths do not throw here.
        if (service.progressDialog != null) {
            service.progressDialog.dismiss();
        }
    }
}
