/*
 * ShareListener.onComplete posts this to the UI thread, where it exports the platform's stored
 * account data and passes it to onSuccess with the platform name.
 */
package app.share;

import cn.sharesdk.framework.Platform;

public class SuccessRunnable implements Runnable {

    public final ShareListener listener;
    public final Platform platform;

    public SuccessRunnable(ShareListener listener, Platform platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        listener.callback.onSuccess(listener.platformName, platform.getDb().exportData());
    }
}
