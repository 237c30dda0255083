package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Wakes the updater's connect wait once services are (or are not) discovered. */
public class DiscoveryWorker implements Runnable {
    private final OadUpdater updater;
    private final boolean discovered;

    public DiscoveryWorker(OadUpdater updater, boolean discovered) {
        this.updater = updater;
        this.discovered = discovered;
    }

    @Override
    public void run() {
        OadUpdater.setSecondaryReady(updater, discovered);
        synchronized (OadUpdater.getConnectLock(updater)) {
            OadUpdater.getConnectLock(updater).notifyAll();
        }
    }
}
