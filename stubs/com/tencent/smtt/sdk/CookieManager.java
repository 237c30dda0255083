// Stand-in for Tencent X5's CookieManager (com.tencent.smtt.sdk, tbssdk; see WebView): without an X5 core the
// cookies are the system WebView's, kept by android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager instance;

    private final android.webkit.CookieManager system = android.webkit.CookieManager.getInstance();

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        system.setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return system.acceptCookie();
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        system.setAcceptThirdPartyCookies(webView.getSystemWebView(), accept);
    }

    public void setCookie(String url, String value) {
        system.setCookie(url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        system.setCookie(url, value, callback != null ? callback::onReceiveValue : null);
    }

    public String getCookie(String url) {
        return system.getCookie(url);
    }

    public void flush() {
        system.flush();
    }
}
