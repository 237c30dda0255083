/*
 * Bridges ShareSDK platform callbacks to a ShareCallback. Each of the three outcomes wraps this
 * listener in a Runnable and posts it to the activity's UI thread, where the runnable calls the
 * matching callback method with platformName.
 */
package app.share;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareListener implements PlatformActionListener {

    public final Activity activity;
    public final ShareCallback callback;
    public final String platformName;

    public ShareListener(Activity activity, ShareCallback callback, String platformName) {
        this.activity = activity;
        this.callback = callback;
        this.platformName = platformName;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The action code and the result map are ignored; SuccessRunnable reads the account data
        // from the platform instead.
        activity.runOnUiThread(new SuccessRunnable(this, platform));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable is only printed, and the callback receives just the platform name.
        throwable.printStackTrace();
        activity.runOnUiThread(new FailedRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        activity.runOnUiThread(new CancelRunnable(this));
    }
}
