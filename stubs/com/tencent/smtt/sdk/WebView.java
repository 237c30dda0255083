// Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk, tbssdk): the X5 core is downloaded by the real library at
// run time, which cannot happen here, so like the real one without a core it falls back to the system WebView,
// which this view holds and hands its calls to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The system WebView the pages are shown in. */
    /** Hands a new window's web view to the page that asked for it (WebChromeClient.onCreateWindow). */
    public class WebViewTransport {
        private WebView webView;

        public synchronized void setWebView(WebView webView) {
            this.webView = webView;
        }

        public synchronized WebView getWebView() {
            return webView;
        }
    }

    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public void clearHistory() {
        systemWebView.clearHistory();
    }

    public void setWebViewClient(WebViewClient client) {
        systemWebView.setWebViewClient(client != null ? client.system(this) : null);
    }

    public void setWebChromeClient(WebChromeClient client) {
        systemWebView.setWebChromeClient(client != null ? client.system(this) : null);
    }

    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    /** The view the page is drawn in (here the system WebView). */
    public View getView() {
        return systemWebView;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(systemWebView.getSettings());
        }
        return settings;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        systemWebView.loadUrl(url, headers);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        systemWebView.evaluateJavascript(script, callback != null ? callback::onReceiveValue : null);
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public void reload() {
        systemWebView.reload();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public void pauseTimers() {
        systemWebView.pauseTimers();
    }

    public void resumeTimers() {
        systemWebView.resumeTimers();
    }

    /** The X5 core's extension; none without an X5 core, as here. */
    public com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /** The system WebView frees its memory by itself; nothing to do. */
    public void freeMemory() {
    }

    public void destroy() {
        systemWebView.destroy();
    }
}
