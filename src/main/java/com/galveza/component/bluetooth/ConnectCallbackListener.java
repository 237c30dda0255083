/*
 * Reacts to connection events for one chosen sensor. Starting a connection shows the activity's
 * progress dialog, and failure or disconnection dismisses it with a toast. On success the device
 * is cached and notifications are switched on, which hands control to DeviceDataListener. A
 * passive disconnect is also reported to every listener in DeviceRegistry.
 */
package com.galveza.component.bluetooth;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.bluetooth.common.DeviceRegistry;
import com.galveza.component.bluetooth.utils.ResultCache;

public class ConnectCallbackListener extends BleGattCallback {
    public final SensorBluetoothSearchActivity activity;

    public ConnectCallbackListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        this.activity.progressDialog.dismiss();
        ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.connectFailed));
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        // Clearing first means the cache holds only the most recently connected device under the
        // "bluetoothDevice" key.
        ResultCache.getInstance().entries.clear();
        ResultCache.getInstance().entries.put("bluetoothDevice", device);
        // Subscribes to characteristic fff1 of service fff0; the request command is only written
        // once DeviceDataListener.onNotifySuccess confirms the subscription.
        BleManager.getInstance().notify(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                new DeviceDataListener(this.activity, device));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status) {
        this.activity.progressDialog.dismiss();
        // Rebinding switches the row back to the disconnected colours and layout, since the
        // adapter reads connection state from BleManager on each bind.
        this.activity.deviceList.getAdapter().notifyDataSetChanged();
        if (isActive) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.disconnectedActively));
        } else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.disconnectedPassively));
            // Tell the registered listeners about the lost connection
            DeviceRegistry registry = DeviceRegistry.Holder.INSTANCE;
            for (int i = 0; i < registry.listeners.size(); i++) {
                registry.listeners.get(i).onResult(device);
            }
        }
    }

    @Override
    public void onStartConnect() {
        this.activity.progressDialog.show();
    }
}
