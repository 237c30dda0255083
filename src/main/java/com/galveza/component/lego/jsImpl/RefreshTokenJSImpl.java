/*
 * Keeps the web view's cookie store in step with the HTTP client's OAuth tokens. jsToNative calls
 * getCurrentToken to look up the access_token and refresh_token cookies for the base URL in the
 * OkHttp cookie jar. If an access token exists, updateCookie copies it into the web view's
 * CookieManager and the page is told true. Otherwise a refresh-token grant is posted to
 * sapi/oauth/token, and the jar is then read again to report whether an access token is now
 * present.
 */
package com.galveza.component.lego.jsImpl;

import android.os.Build;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.List;
import java.util.Objects;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class RefreshTokenJSImpl extends JsTemplateAbsImpl {
    /**
     * 当前token
     */
    private Cookie[] getCurrentToken(String baseUrl) {
        // Slot 0 holds the access token cookie and slot 1 the refresh token; either stays null
        // when the jar has no match.
        Cookie[] cookies = new Cookie[2];
        ClearableCookieJar cookieJar = (ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        int i=0;
        HttpUrl httpUrl=HttpUrl.parse(baseUrl);
        // HttpUrl.parse returns null for a malformed base URL, which fails here with a
        // NullPointerException.
        Objects.requireNonNull(httpUrl);
        List<Cookie> cookieList = cookieJar.loadForRequest(httpUrl);
        int size = cookieList.size();
        while (i < size) {
            Cookie cookie = cookieList.get(i);
            // A cookie matches when its name is contained in the literal, so an exact
            // "access_token" matches. The access branch is tested first, and a later matching
            // cookie overwrites an earlier one.
            if ("access_token".contains(cookie.name())) {
                // 返回当前的access_token
                cookies[0] = cookie;
            } else if ("refresh_token".contains(cookie.name())) {
                cookies[1] = cookie;
            }
            i++;
        }
        return cookies;
    }
    /**
     * 对token进行更新
     */
    private void updateCookie(String baseUrl, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        // API 22 and above set third-party cookies for the inherited ayWebView and flush through
        // CookieManager; older releases sync through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT > 21) {
            cookieManager.setAcceptThirdPartyCookies(ayWebView, true);
            cookieManager.setCookie(baseUrl, value);
            cookieManager.flush();
        } else {
            cookieManager.setCookie(baseUrl, value);
            CookieSyncManager.createInstance(ayWebView.getContext()).sync();
        }
    }
    @Override
    public String getJSName() {
        return "refreshToken";
    }

    @Override
    public void jsToNative() {
        RequestParams loginApi;
        String baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        Cookie[] cookies = getCurrentToken(baseUrl);
        Cookie currentTokenValue = cookies[0];
        Cookie refreshToken = cookies[1];
        if (currentTokenValue != null) {
            // Cookie.toString gives the name=value form with its attributes, which is the string
            // setCookie stores.
            updateCookie(baseUrl, currentTokenValue.toString());
            this.callBack.onCallback(true);
            return;
        }
        // 刷新token
        loginApi = new RequestParams();
        loginApi.add("access_token", "");
        // A missing refresh cookie still sends the request, with an empty refresh_token.
        loginApi.add("refresh_token", refreshToken !=null ? refreshToken.value() : "");
        loginApi.add("grant_type", "refresh_token");
        loginApi.add("scope", "select");
        loginApi.add("client_id", "your-client-id");
        loginApi.add("client_secret", "your-client-secret");
        Rx.req(RxHttpManager.post(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "sapi/oauth/token", loginApi)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException apiException) {
                // Failure is handled like success: the jar is read again, so a token stored while
                // the request ran still counts. The page gets true only when an access token is
                // now found.
                Cookie[] cookies = getCurrentToken(baseUrl);
                Cookie currentTokenValue = cookies[0];
                boolean isOk = false;
                if (currentTokenValue != null) {
                    updateCookie(baseUrl, currentTokenValue.toString());
                    isOk = true;
                }
                callBack.onCallback(isOk);
            }

            @Override
            public void onSuccess(String s) {
                Cookie[] cookies = getCurrentToken(baseUrl);
                Cookie currentTokenValue = cookies[0];
                boolean isOk = false;
                if (currentTokenValue != null) {
                    updateCookie(baseUrl, currentTokenValue.toString());
                    isOk = true;
                }
                callBack.onCallback(isOk);
            }
        });

    }
}
