package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Sends the next firmware block after the beacon asked for it. */
public class NotifyWorker implements Runnable {
    private final OadUpdater updater;

    public NotifyWorker(OadUpdater updater, byte unused) {
        this.updater = updater;
    }

    @Override
    public void run() {
        OadUpdater.sendNextBlock(updater);
    }
}
