package com.privilin.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Hands BluetoothLeService's broadcasts to the firmware updater while it is active. */
public class StateReceiver extends BroadcastReceiver {
    private final OadUpdater updater;

    public StateReceiver(OadUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!OadUpdater.isOadActive(updater)) return;
        String action = intent.getAction();
        if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            OadUpdater.setBleService(updater, OadUpdater.getServiceConnection(updater).getService());
            OadUpdater.setDiscovered(updater, true);
        } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
            OadUpdater.setDiscovered(updater, false);
        } else if ("ACTION_DATA_AVAILABLE".equals(action) || "ACTION_DATA_READ_SUCCESS".equals(action)) {
            byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
            OadUpdater.setPendingUuid(updater, intent.getStringExtra("EXTRA_UUID"));
            OadUpdater.setResponseBuffer(updater, data);
            OadUpdater.setRxCount(updater, OadUpdater.getRxCount(updater) + 1);
            OadUpdater.setStage(updater, OadUpdater.getStage(updater) + 100);
            synchronized (OadUpdater.getConnectLock(updater)) {
                OadUpdater.getConnectLock(updater).notifyAll();
            }
            if (OadUpdater.isSending(updater)) {
                new Thread(new NotifyWorker(updater, (byte) 0)).start();
            }
        } else if ("ACTION_DATA_WRITE_SUCCESS".equals(action) || "ACTION_DATA_WRITE_FAILED".equals(action)) {
            OadUpdater.setWriteAcked(updater, "ACTION_DATA_WRITE_SUCCESS".equals(action));
            synchronized (OadUpdater.getWriteLock(updater)) {
                OadUpdater.getWriteLock(updater).notifyAll();
            }
        }
    }
}
