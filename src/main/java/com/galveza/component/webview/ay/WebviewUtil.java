/*
 * Static helpers that load cookies into the smtt SDK's CookieManager, from either a map of URL to
 * cookie strings or a flat list of URL and cookie pairs. Both first enable cookie acceptance.
 * Above SDK level 21 they also allow third-party cookies for the given web view and flush; at
 * level 21 and below they sync through CookieSyncManager.
 */
package com.galveza.component.webview.ay;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebviewUtil {
    /**
     * A null or empty map returns without touching cookie state, and keys with null or empty lists
     * are skipped. Each string is set against its key as URL, so {url: ["k=v", "x=y"]} sets two
     * cookies for url.
     */
    public static void setCookie(WebView webView, Map<String, List<String>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        // The check is strictly greater, so API level 21 itself takes the legacy sync branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//版本号21
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                List<String> cookies = map.get(key);
                if (cookies != null && cookies.size() > 0) {
                    for (String cookie : cookies) {
                        // The null callback gives no completion notice; the flush after the loop
                        // persists the store.
                        cookieManager.setCookie(key, cookie, null);
                    }
                }
            }
            cookieManager.flush();
        } else {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                List<String> cookies = map.get(key);
                if (cookies != null && cookies.size() > 0) {
                    for (String cookie : cookies) {
                        cookieManager.setCookie(key, cookie, null);
                    }
                }
            }
            CookieSyncManager.createInstance(webView.getContext()).sync();
        }
    }
    /**
     * Arguments alternate URL and cookie, so ("u1", "a=1", "u2", "b=2") sets a=1 for u1 and b=2
     * for u2. An odd count, such as three arguments, sets nothing at all, and a pair with an empty
     * URL or cookie is skipped on its own.
     */
    public static void setCookie(WebView webView, String... cookies) {
        if (cookies == null || cookies.length <= 0 || cookies.length % 2 != 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//版本号21
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            int length = cookies.length / 2;
            for (int i = 0; i<length;i++) {
               String key = cookies[2*i];
               String values = cookies[2*i + 1];
               if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(values)){
                   cookieManager.setCookie(key, values, null);
               }
            }
            cookieManager.flush();
        } else {
            int length = cookies.length / 2;
            for (int i = 0; i<length;i++) {
                String key = cookies[2*i];
                String values = cookies[2*i + 1];
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(values)){
                    // The legacy branch uses the two-argument setCookie, which takes no callback.
                    cookieManager.setCookie(key, values);
                }
            }
            CookieSyncManager.createInstance(webView.getContext()).sync();
        }
    }
}
