/*
 * Receives the action broadcasts made by the GATT callback and uses them to move a
 * BeaconConfigurator through its steps. Connect and disconnect set the connected flag. Both
 * outcomes of service discovery set the authorized flag and wake threads waiting on the
 * configurator's read lock. Write results start a reconnect with the success flag, and read
 * results pass the EXTRA_DATA string, or "failed", to the name write task.
 */
package com.privilin.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class GattEventReceiver extends BroadcastReceiver {

    private BeaconConfigurator owner;

    public GattEventReceiver(BeaconConfigurator owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no configuration is running are dropped, so they change no
        // configurator state.
        if (!BeaconConfigurator.isConfiguring(owner)) return;
        String action = intent.getAction();

        if ("ACTION_GATT_CONNECTED".equals(action)) //BLE蓝牙连接成功
            BeaconConfigurator.setConnectedAndNotify(owner, true);
        else if ("ACTION_GATT_DISCONNECTED".equals(action)) // 蓝牙断开
            BeaconConfigurator.setConnectedAndNotify(owner, false);
        else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { // 搜索到GATT服务
            // The bound service is stored before waiters are woken, so a woken thread can find it
            // set.
            BeaconConfigurator.setBluetoothService(owner, BeaconConfigurator.getServiceConnection(owner).getService()); //配置BluetoothService
            BeaconConfigurator.setAuthorized(owner, true);
            // notifyAll must run while holding the lock's monitor, or it throws
            // IllegalMonitorStateException. Both discovery outcomes wake waiters, so no thread
            // stays blocked after a failure.
            synchronized (BeaconConfigurator.getReadLock(owner)) { //解锁notifyAll
                BeaconConfigurator.getReadLock(owner).notifyAll();
            }
        } else if ("ACTION_GATT_SERVICES_DISCOVERED_FAILED".equals(action)) { // 没有搜索到
            BeaconConfigurator.setAuthorized(owner, false);
            synchronized (BeaconConfigurator.getReadLock(owner)) {
                BeaconConfigurator.getReadLock(owner).notifyAll();
            }
        } else if ("ACTION_DATA_AVAILABLE".equals(action))
            return;
        else if ("ACTION_DATA_WRITE_SUCCESS".equals(action)) //写特征值成功
            BeaconConfigurator.startReconnect(owner, true);
        else if ("ACTION_DATA_WRITE_FAILED".equals(action)) //写特征值失败
            BeaconConfigurator.startReconnect(owner, false);
        else if ("ACTION_DATA_READ_SUCCESS".equals(action)) //读取信息成功
            BeaconConfigurator.startNameWriteTask(owner, intent.getStringExtra("EXTRA_DATA"));
        else if ("ACTION_DATA_READ_FAILED".equals(action)) //读取信息失败
            BeaconConfigurator.startNameWriteTask(owner, "failed");
    }

}
