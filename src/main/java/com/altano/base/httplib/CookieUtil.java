/*
 * Reaches the cookie jar through the OkHttp client held by RetrofitManager's builder, so every
 * method does nothing, or returns empty, until the network is initialised. getCookies asks the jar
 * which cookies match a URL, addCookie stores one as if a response had set it, and clearCookies
 * empties the jar when it supports that.
 */
package com.altano.base.httplib;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Reads and changes the cookies of the shared client's cookie jar.
 */
public class CookieUtil {

    /**
     * The cookies the jar would send to url, as a Cookie header value ("a=1; b=2"); empty when
     * there are none or the network is not set up.
     */
    public static String getCookies(String url) {
        // A null or unparsable URL (HttpUrl.parse returns null) leads to the empty string below.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        CookieJar cookieJar = cookieJar();
        if (httpUrl == null || cookieJar == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookieJar.loadForRequest(httpUrl)) {
            // The separator goes only between pairs, so one cookie gives "a=1" and two give "a=1;
            // b=2".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.name()).append("=").append(cookie.value());
        }
        return sb.toString();
    }

    public static void addCookie(HttpUrl url, String name, String value) {
        CookieJar cookieJar = cookieJar();
        if (cookieJar == null) {
            return;
        }
        // Scoped to url's host with no expiry set; Cookie.Builder throws if name or value is not
        // acceptable to it.
        Cookie cookie = new Cookie.Builder().name(name).value(value).domain(url.host()).build();
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(cookie);
        cookieJar.saveFromResponse(url, cookies);
    }

    public static void clearCookies() {
        CookieJar cookieJar = cookieJar();
        // Only a ClearableCookieJar, such as persistent-cookie-jar's, can be emptied; any other
        // jar is left as it is.
        if (cookieJar instanceof ClearableCookieJar) {
            ((ClearableCookieJar) cookieJar).clear();
        }
    }

    private static CookieJar cookieJar() {
        RetrofitBuilder builder = RetrofitManager.getRetrofitBuilder();
        // Null before RetrofitManager.init or when the builder has no client; every caller treats
        // that as having no jar.
        if (builder == null || builder.getOkHttpClient() == null) {
            return null;
        }
        return builder.getOkHttpClient().cookieJar();
    }
}
