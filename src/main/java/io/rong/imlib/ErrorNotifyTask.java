/*
 * Runs on the UI thread and hands the handler's integer error code to the listener, converted
 * through CoreErrorCode.valueOf.
 */
package io.rong.imlib;

class ErrorNotifyTask implements Runnable {
    private final DeliverUserListCallback callback;
    private final int code;

    ErrorNotifyTask(DeliverUserListCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.task.owner.callback.onError(IRongCoreEnum.CoreErrorCode.valueOf(code));
    }
}
