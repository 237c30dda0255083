/*
 * Supplies the host hooks the Sonic SDK calls: cookies through the X5 CookieManager, background
 * work, response objects for the X5 WebView, cache folders and fixed account and user-agent
 * strings. The network is always reported valid and every URL counts as a Sonic URL, so neither
 * check ever stops a session. The toast, log and error hooks do nothing, and no direct host
 * address is given.
 */
package com.galveza.component.webview.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // An empty URL or a null or empty cookie list returns false without touching the cookie
        // store. Otherwise each cookie string is set on its own for the same URL, and the method
        // returns true.
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() <= 0) {
            return false;
        }
        CookieManager instance = CookieManager.getInstance();
        for (String cookie : cookies) {
            instance.setCookie(url, cookie);
        }
        return true;
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Each task starts at once on a new thread named SonicThread. delayMillis has no effect on
        // when it runs.
        new Thread(task, "SonicThread").start();
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // Headers are attached only on API 21 and above. Below that, the response carries only the
        // MIME type, encoding and body stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-ay-master";
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void log(String tag, int level, String message) {

    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public File getSonicResourceCacheDir() {
        // A SonicResource folder under the external cache dir is used when external storage is
        // present; otherwise the SDK default is used. If the folder is missing and cannot be made,
        // code -1003 goes to notifyError, which is empty here, and the path is still returned.
        if (context != null && context.getExternalCacheDir() != null) {
            File file = new File(context.getExternalCacheDir(), "/SonicResource/");
            if (!file.exists() && !file.mkdir()) {
                notifyError(null, file.getAbsolutePath(), -1003);
            }
            return file;
        }
        return super.getSonicResourceCacheDir();
    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }

    @Override
    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
    }
}
