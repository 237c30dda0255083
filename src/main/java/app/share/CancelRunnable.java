/*
 * ShareListener.onCancel posts this to the UI thread, where it reports the cancel to the callback
 * along with the platform name.
 */
package app.share;

public class CancelRunnable implements Runnable {
    public final ShareListener listener;

    public CancelRunnable(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onCancel(listener.platformName);
    }
}
