/*
 * Persists cookies in the MMKV store with ID "cookie", one string per cookie, encoded by
 * SerializableCookie and keyed by cookieKey. loadAll decodes every entry and skips entries that
 * decode to null.
 */
package app.session;

import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SerializableCookie;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class MmkvCookiePersistor implements CookiePersistor {

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<>();
        MMKV mmkv = MMKV.mmkvWithID("cookie");
        String[] keys = mmkv.allKeys();
        // A null key array becomes -1, so the single check below returns an empty list both for
        // null and for no keys.
        int count = keys == null ? -1 : keys.length;
        if (count <= 0) {
            return list;
        }

        SerializableCookie cookie = new SerializableCookie();
        for (String key : keys) {
            Cookie tmpCookie = cookie.decode(mmkv.decodeString(key));
            if (tmpCookie != null) {
                list.add(tmpCookie);
            }
        }
        return list;
    }

    @Override
    public void saveAll(Collection<Cookie> collection) {
        MMKV mmkv = MMKV.mmkvWithID("cookie");
        SerializableCookie cookieStr = new SerializableCookie();
        for (Cookie cookie : collection) {
            // Saving a cookie under an existing key overwrites that entry, so repeated saves do
            // not build up duplicates.
            mmkv.encode(cookieKey(cookie), cookieStr.encode(cookie));
        }
    }

    @Override
    public void removeAll(Collection<Cookie> collection) {
        MMKV mmkv = MMKV.mmkvWithID("cookie");
        for (Cookie cookie : collection) {
            mmkv.remove(cookieKey(cookie));
        }
    }

    @Override
    public void clear() {
        MMKV mmkv = MMKV.mmkvWithID("cookie");
        mmkv.clear();
    }

    public static String cookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
