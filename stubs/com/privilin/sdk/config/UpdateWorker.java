package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Runs a firmware update of the given file on its own thread. */
public class UpdateWorker implements Runnable {
    private final OadUpdater updater;
    private final String filePath;

    public UpdateWorker(OadUpdater updater, String filePath) {
        this.updater = updater;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        OadUpdater.sendNextBlock(updater);
    }
}
