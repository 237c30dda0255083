// Stand-in for Tencent X5's QbSdk (com.tencent.smtt.sdk, tbssdk): the real one looks up its configuration host and
// downloads the X5 core at run time, which cannot happen here (no network is reached). It keeps the settings it is
// given and reports at once that no X5 core is loaded, so the web views fall back to the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    /**
     * The settings and both flags below are only stored and nothing here reads them, whereas the
     * X5 SDK applies them when it loads its core.
     */
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean downloadWithoutWifi;
    private static boolean autoCreateX5Webview = true;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static synchronized void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static void disableAutoCreateX5Webview() {
        autoCreateX5Webview = false;
    }

    /** No X5 core can be had: the callback hears, on the main thread, that the views use the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    /** Forgets a downloaded core; there is none here. */
    public static void reset(Context context) {
    }
}
