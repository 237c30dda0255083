/*
 * A Runnable that acts only on failure. It wakes every thread waiting on the configurator's read
 * lock, then posts a message with what set to 7 to the configurator's handler.
 */
package com.privilin.sdk.config;

import android.os.Message;

public final class NotifyWaitersTask implements Runnable {

    private final boolean success;
    private BeaconConfigurator owner;

    public NotifyWaitersTask(BeaconConfigurator owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        // On success run does nothing, so waiters are not woken and no message is sent.
        if (!success) {
            synchronized (BeaconConfigurator.getReadLock(owner)) {
                BeaconConfigurator.getReadLock(owner).notifyAll();
            }
            Message message = new Message();
            message.what = 7;
            BeaconConfigurator.getHandler(owner).sendMessage(message);
        }
    }

}
