/*
 * Runs on the UI thread to tell the listener that IPC_DISCONNECT occurred because no handler was
 * available.
 */
package io.rong.imlib;

class DisconnectedErrorTask implements Runnable {
    private final DeliverListQueryTask task;

    DisconnectedErrorTask(DeliverListQueryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError(IRongCoreEnum.CoreErrorCode.IPC_DISCONNECT);
    }
}
