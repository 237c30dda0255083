/*
 * Shows a web page for the logged-in user inside a JsBridgeWebView and shares the app's HTTP
 * cookies with it. onCreate builds the page address from the Retrofit base URL plus the cached
 * user ID. It then configures the web view, copies cookies and loads the page, in that order, so
 * the first request can carry the cookies. The page can change the screen title through the
 * setPageTitle bridge handler.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.component.webview.JsBridgeNativeHandler;
import com.galveza.component.webview.JsBridgeWebView;
import com.galveza.component.webview.ay.WebviewUtil;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ayprivate/TradePurseActivity")
public class TradePurseActivity extends BaseActivity {
    public JsBridgeWebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(JsBridgeWebView webView) {
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // 添加user-agent
        webSettings.setUserAgent(ua + "/GalveZa");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from Lollipop, hence the version check. Compatibility
        // mode lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setDrawingCacheEnabled(true);
        webView.registerHandler("setPageTitle", new JsBridgeNativeHandler() {

            @Override
            public void handler(Object data, JsBridgeNativeCallBack jsCallBack) {
                // JSONObject.wrap returns a JSONObject when data already is one or is a Map. A
                // missing title key throws JSONException, which is caught and printed, so the
                // title stays unchanged.
                JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
                try {
                    getTitleView().setText(jsonObject.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("biaoti->" + data.toString());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.tradePurse);
        webView = findViewById(ViewIds.webView);
        User user = (User) Cache.get("CacheKey_USER");
        // Without a cached user, the userId query parameter is sent empty.
        String userId = user != null ? user.getUserId() : "";
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/qy_trade_cash?userId=" + userId;
        configureWebView(webView);
        setCookies();
        webView.loadUrl(url);
    }

    public final void setCookies() {
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        ClearableCookieJar cookieJar = (ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        // Reads the cookies OkHttp's jar holds for the base URL. Each Cookie.toString gives a
        // Set-Cookie style string, and the map files them all under that URL for WebviewUtil.
        List<Cookie> cookies = cookieJar.loadForRequest(HttpUrl.parse(url));
        List<String> cookiesStr = new ArrayList<>();
        for (Cookie cookie : cookies) {
            cookiesStr.add(cookie.toString());
        }
        Map<String, List<String>> headers = new HashMap<>();
        headers.put(url, cookiesStr);
        WebviewUtil.setCookie(webView, headers);
    }
}
