/*
 * Finds the session's access token by asking the shared OkHttp client's cookie jar which cookies
 * it would send to a given base URL.
 */
package com.altano.appresource.util;

import com.altano.base.httplib.RetrofitManager;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Reads the session's access token from the HTTP client's cookies.
 */
public class AccessTokenUtil {

    /**
     * The access_token cookie value the client would send to baseUrl, or "" when there is none.
     */
    public static String getAccessToken(String baseUrl) {
        // A null or unparsable URL yields "" instead of an exception.
        HttpUrl url = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (url == null) {
            return "";
        }
        CookieJar cookieJar = RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        // The jar decides which cookies apply to this URL, so a token stored for another host or
        // path is not found.
        List<Cookie> cookies = cookieJar.loadForRequest(url);
        for (Cookie cookie : cookies) {
            // The first cookie named access_token wins if several match.
            if ("access_token".equals(cookie.name())) {
                return cookie.value();
            }
        }
        return "";
    }
}
