/*
 * Shows a business card page in a web view that has JavaScript on. It reads the URL from the "URL"
 * extra, copies the app's stored cookies for that URL into the web view one by one, and only then
 * loads the page, so the first request already carries the session.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.CookieUtil;
import com.galveza.component.webview.ay.WebviewUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * A colleague's business card: the platform's card page (extra "URL", {URL}/m/infoimg?userId=) in a web
 * view that carries the app's session cookies.
 */
public class BusinessCardActivity extends BaseActivity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AyPrivateLayouts.businessCard, AppResourceUtils.getResourceString(StringResourceIds.businessCard));
        webView = findViewById(ViewResourceIds.businessCardWeb);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("URL");
        // The cookies arrive as one "name=value; name=value" string. An empty string gives no
        // pieces, so nothing is set.
        String cookies = CookieUtil.getCookies(url);
        for (String cookie : cookies.isEmpty() ? new String[0] : cookies.split("; ")) {
            WebviewUtil.setCookie(webView, url, cookie);
        }
        // This runs after every cookie has been set, so the page is requested with them.
        webView.loadUrl(url);
    }
}
