/*
 * Web view client for the preview that handles every link itself: it loads the address into the
 * same view and reports the link as handled, so navigation never leaves the view.
 */
package com.galveza.fileimage.preview;

import com.galveza.component.webview.ay.AYWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps the preview's links inside its web view: every address the page opens loads in the same view.
 */
public class PreviewWebViewClient extends WebViewClient {
    public final WebPreviewFragment fragment;
    public final AYWebView webView;

    public PreviewWebViewClient(WebPreviewFragment fragment, AYWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
