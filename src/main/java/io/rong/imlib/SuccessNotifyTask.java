/*
 * Runs on the UI thread and hands the total count and the delivered-user list to the listener. The
 * raw List is passed as it was received from the handler.
 */
package io.rong.imlib;

import java.util.List;

class SuccessNotifyTask implements Runnable {
    private final DeliverUserListCallback callback;
    private final int totalCount;
    private final List users;

    SuccessNotifyTask(DeliverUserListCallback callback, int totalCount, List users) {
        this.callback = callback;
        this.totalCount = totalCount;
        this.users = users;
    }

    @Override
    public void run() {
        callback.task.owner.callback.onSuccess(totalCount, users);
    }
}
