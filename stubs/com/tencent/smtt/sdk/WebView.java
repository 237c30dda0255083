// Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk, tbssdk): the X5 core is downloaded by the real library at
// run time, which cannot happen here, so like the real one without a core it falls back to the system WebView,
// which this view holds and hands its calls to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;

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

    public void destroy() {
        systemWebView.destroy();
    }
}
