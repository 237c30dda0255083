package com.galveza.component.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.bluetooth.common.DeviceRegistry;
import com.galveza.component.bluetooth.utils.ResultCache;

/**
 * f() shows the progress dialog and c() and e() dismiss it. d() leaves it showing for the data and
 * command listeners to dismiss.
 */
public class ConnectCallbackListener extends f.g.a.b.b {
    public final SensorBluetoothSearchActivity activity;

    public ConnectCallbackListener(SensorBluetoothSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c(f.g.a.c.b device, f.g.a.d.a exception) {
        this.activity.progressDialog.dismiss();
        ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.connectFailed));
    }

    @Override
    public void d(f.g.a.c.b device, BluetoothGatt gatt, int status) {
        // Same sequence as the detail button, so reading starts automatically once connected.
        ResultCache.getInstance().entries.clear();
        ResultCache.getInstance().entries.put("bluetoothDevice", device);
        f.g.a.a.i().u(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb",
                new DeviceDataListener(this.activity, device));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void e(boolean isActive, f.g.a.c.b device, BluetoothGatt gatt, int status) {
        this.activity.progressDialog.dismiss();
        // Refresh so the row switches back to the disconnected layout and connect button.
        this.activity.deviceList.getAdapter().notifyDataSetChanged();
        // Only passive disconnects notify registry listeners. Active ones just show a toast.
        if (isActive) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.disconnectedActively));
        } else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this.activity, StringIds.disconnectedPassively));
            // Tell the registered listeners about the lost connection
            DeviceRegistry registry = DeviceRegistry.Holder.INSTANCE;
            for (int i = 0; i < registry.listeners.size(); i++) {
                registry.listeners.get(i).onDeviceDisconnected(device);
            }
        }
    }

    @Override
    public void f() {
        this.activity.progressDialog.show();
    }
}
