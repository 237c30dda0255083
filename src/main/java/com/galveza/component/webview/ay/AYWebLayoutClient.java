/*
 * Extends JsBridgeWebViewClient with three changes: it stops an optional SwipeRefreshLayout's
 * spinner when a page finishes, cancels requests that hit SSL errors, and lets the web view itself
 * load only http and https URLs. Without a layout reference, onPageFinished only delegates to the
 * parent.
 */
package com.galveza.component.webview.ay;

import android.graphics.Bitmap;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galveza.component.webview.JsBridgeWebView;
import com.galveza.component.webview.JsBridgeWebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class AYWebLayoutClient extends JsBridgeWebViewClient {
    private SwipeRefreshLayout swipeRefreshLayout;

    public AYWebLayoutClient(JsBridgeWebView webView) {
        super(webView);
    }

    public AYWebLayoutClient(JsBridgeWebView webView, SwipeRefreshLayout swipeRefreshLayout) {
        super(webView);
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onPageFinished(WebView view, String s) {
        super.onPageFinished(view, s);
        if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Cancelling makes the web view abort the request that had the certificate error instead
        // of proceeding.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return false;
        }
        return true;
    }
}
