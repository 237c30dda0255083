// Stand-in for the Tencent VasSonic SDK (com.tencent.sonic, not served): what the app supplies to the engine.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract boolean isNetworkValid();

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers);

    public abstract String getCurrentUserAccount();

    public abstract boolean isSonicUrl(String url);

    public abstract void showToast(CharSequence text, int duration);

    public abstract void log(String tag, int level, String message);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract String getHostDirectAddress(String host);

    public abstract String getUserAgent();

    /** The cache folder: "sonic" under the app's files. */
    public File getSonicCacheDir() {
        File dir = new File(context.getFilesDir(), "sonic");
        dir.mkdirs();
        return dir;
    }

    /** The resource cache folder: "res" under the cache folder. */
    public File getSonicResourceCacheDir() {
        File dir = new File(getSonicCacheDir(), "res");
        dir.mkdirs();
        return dir;
    }
}
