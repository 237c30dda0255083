/*
 * Puts the bridge into each page once loading finishes; subclasses keep this by calling
 * super.onPageFinished.
 */
package com.galveza.component.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The bridge's web view client: when a page has loaded, it puts the page side of the JS bridge into it.
 */
public class JsBridgeWebViewClient extends WebViewClient {

    protected final JsBridgeWebView webView;

    public JsBridgeWebViewClient(JsBridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished load, reloads included; the script's own window.JsBridge check
        // keeps a second run on the same page from resetting its handlers.
        webView.injectBridge();
    }
}
