/*
 * Manages one Sonic session per page. configSonic stores the URL, builds the session and binds a
 * fresh client. loadUrl then hands a view to that client and signals ready, and destroy releases
 * both. configSonic must run before loadUrl; if no session was made, loadUrl falls back to a plain
 * load of the stored URL. The session and client can also be swapped in through the setters.
 */
package com.galveza.component.webview.sonic;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebView;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class SonicUtil {

    private static final String TAG = "SonicUtil";

    private final Context context;

    private SonicSession sonicSession;

    private SonicSessionClientImpl sonicSessionClient;

    private String url;

    public SonicUtil(Context context) {
        this.context = context;
    }

    public void configSonic(String url) {
        this.url = url;
        // Only an Activity context has a window to flag; other contexts skip this step.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        // Cache-control headers are honoured, session mode is 0 and the local server is on. The
        // same config object goes to both preCreateSession and createSession.
        builder.setSupportCacheControl(true);
        builder.setSessionMode(0);
        builder.setSupportLocalServer(true);
        SonicSessionConfig config = builder.build();
        SonicEngine.getInstance().preCreateSession(url, config);
        sonicSession = SonicEngine.getInstance().createSession(url, config);
        // createSession can return null. In that case no client is created, and both loadUrl
        // overloads take the default path.
        if (null != sonicSession) {
            sonicSessionClient = new SonicSessionClientImpl();
            sonicSession.bindClient(sonicSessionClient);
        }
    }

    public void loadUrl(AYWebLayout ayWebLayout) {
        // The view is bound before clientReady, so the session already has a target when it is
        // told the client is ready.
        if (sonicSessionClient != null) { // step 1: bind webView or webViewClient
            sonicSessionClient.bindAYWebLayout(ayWebLayout);
            sonicSessionClient.clientReady(); // step 2: notify ready.
        } else { // default mode
            // url is null here if configSonic was never called.
            ayWebLayout.loadUrl(url);
        }
    }

    public void loadUrl(AYWebView ayWebView) {
        if (sonicSessionClient != null) { // step 1: bind webView or webViewClient
            sonicSessionClient.bindAYWebView(ayWebView);
            sonicSessionClient.clientReady(); // step 2: notify ready.
        } else { // default mode
            ayWebView.loadUrl(url);
        }
    }

    /**
     * After destroy both fields are null, so a later loadUrl loads the stored URL directly.
     * Calling destroy twice is harmless.
     */
    public void destroy() {
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        if (sonicSessionClient != null) {
            sonicSessionClient = null;
        }
    }

    public SonicSession getSonicSession() {
        return sonicSession;
    }

    public void setSonicSession(SonicSession sonicSession) {
        this.sonicSession = sonicSession;
    }

    public SonicSessionClientImpl getSonicSessionClient() {
        return sonicSessionClient;
    }

    public void setSonicSessionClient(SonicSessionClientImpl sonicSessionClient) {
        this.sonicSessionClient = sonicSessionClient;
    }
}
