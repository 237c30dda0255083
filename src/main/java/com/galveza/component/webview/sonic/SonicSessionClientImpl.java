/*
 * Sends Sonic's load requests to the view bound last: either a bare AYWebView or the JS-bridge web
 * view inside an AYWebLayout. Each bind method clears the other target, so at most one is set.
 * With nothing bound, loads are dropped without notice.
 */
package com.galveza.component.webview.sonic;

import android.os.Bundle;

import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.component.webview.ay.AYWebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {

    private AYWebLayout ayWebLayout;

    private AYWebView ayWebView;

    public void bindAYWebLayout(AYWebLayout ayWebLayout) {
        this.ayWebLayout = ayWebLayout;
        ayWebView = null;
    }

    public void bindAYWebView(AYWebView ayWebView) {
        ayWebLayout = null;
        this.ayWebView = ayWebView;
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (ayWebView != null) {
            ayWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else if (ayWebLayout != null) {
            ayWebLayout.getJsBridgeWebView().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // Headers are dropped; the content loads exactly as in loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        // extraData is not passed on. Layout loads go through AYWebLayout.loadUrl rather than
        // straight to its inner web view.
        if (ayWebView != null) {
            ayWebView.loadUrl(url);
        } else if (ayWebLayout != null) {
            ayWebLayout.loadUrl(url);
        }
    }
}
