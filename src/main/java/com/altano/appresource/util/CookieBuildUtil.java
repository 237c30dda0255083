/*
 * Builds a CURRENT_ENT cookie string, with path "/", for a given domain from the enterprise id
 * cached under CacheKey_USER_ENT_ID.
 */
package com.altano.appresource.util;

import android.text.TextUtils;

import com.altano.base.cache.Cache;

import okhttp3.Cookie;

public class CookieBuildUtil {
    public static String getCurrentEntCookie(String domain) {
        Cookie.Builder clientCookie = new Cookie.Builder();
        clientCookie.name("CURRENT_ENT");
        clientCookie.value(getEntId());
        clientCookie.domain(domain);
        clientCookie.path("/");
        return clientCookie.build().toString();
    }

    public static String getEntId() {
        String object = (String) Cache.get("CacheKey_USER_ENT_ID");
        // A missing or empty cached id becomes an empty string, so the cookie is still built, with
        // an empty value.
        if (TextUtils.isEmpty(object)) {
            return "";
        } else {
            return object;
        }
    }
}
