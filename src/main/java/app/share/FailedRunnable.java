/*
 * ShareListener.onError posts this to the UI thread, where it reports the failure to the callback
 * along with the platform name only.
 */
package app.share;

public class FailedRunnable implements Runnable {

    public final ShareListener listener;

    public FailedRunnable(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFailed(listener.platformName);
    }
}
