package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Wakes the threads waiting on the updater's connection after a disconnect. */
public class DisconnectWorker implements Runnable {
    private final OadUpdater updater;
    private final boolean enable;

    public DisconnectWorker(OadUpdater updater, boolean enable) {
        this.updater = updater;
        this.enable = enable;
    }

    @Override
    public void run() {
        OadUpdater.setDiscovered(updater, false);
        synchronized (OadUpdater.getConnectLock(updater)) {
            OadUpdater.getConnectLock(updater).notifyAll();
        }
    }
}
