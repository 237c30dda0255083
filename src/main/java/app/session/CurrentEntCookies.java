/*
 * Rewrites the persisted cookies so that at most one cookie named CURRENT_ENT survives, preferring
 * the one whose value equals the cached enterprise ID; every other cookie is saved back unchanged.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class CurrentEntCookies {

    public static void keepOnlyCurrentEntCookies(Context context) {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        // Without a cached enterprise ID there is nothing to match, so nothing is changed.
        if (TextUtils.isEmpty(entId)) {
            return;
        }

        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(context);
        List<Cookie> cookies = cookiePersistor.loadAll();
        if (cookies == null || cookies.isEmpty()) {
            return;
        }

        List<Cookie> targetCookies = new ArrayList<>();
        Cookie currentEntCookie = null;
        for (Cookie cookie : cookies) {
            if ("CURRENT_ENT".equals(cookie.name())
                    && entId.equals(cookie.value())) {
                currentEntCookie = cookie;
                break;
            }
        }

        if (currentEntCookie != null) {
            for (Cookie cookie : cookies) {
                if (!"CURRENT_ENT".equals(cookie.name())) {
                    targetCookies.add(cookie);
                }
            }
            // The matching cookie is added once, at the end, and replaces every other CURRENT_ENT
            // cookie.
            targetCookies.add(currentEntCookie);
        } else {
            for (Cookie cookie : cookies) {
                if (!"CURRENT_ENT".equals(cookie.name())) {
                    targetCookies.add(cookie);
                } else {
                    // With no match, each CURRENT_ENT cookie overwrites the last one seen, so only
                    // the final one in load order is kept.
                    currentEntCookie = cookie;
                }
            }
            if (currentEntCookie != null) {
                targetCookies.add(currentEntCookie);
            }
        }

        // Clearing first is what deletes the dropped CURRENT_ENT cookies, since the rebuilt list
        // no longer holds them.
        cookiePersistor.clear();
        cookiePersistor.saveAll(targetCookies);
    }
}
