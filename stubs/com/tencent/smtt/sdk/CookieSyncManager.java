// Stand-in for Tencent X5's CookieSyncManager (com.tencent.smtt.sdk, tbssdk; see WebView): the system cookie store
// is written through by CookieManager.flush, so sync() flushes it.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
