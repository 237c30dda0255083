/*
 * Wraps OkHttp cookies so that hash-based collections treat two cookies as one entry when their
 * name, domain and path match. wrapAll converts a whole batch, in order, into such wrappers.
 */
package app.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class CookieWrapper {

    public Cookie cookie;

    public CookieWrapper(Cookie cookie) {
        this.cookie = cookie;
    }

    public static List<CookieWrapper> wrapAll(Collection<Cookie> cookies) {
        List<CookieWrapper> wrapList = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            wrapList.add(new CookieWrapper(cookie));
        }
        return wrapList;
    }

    public Cookie getCookie() {
        return cookie;
    }

    // 重写equals方法，用于比较cookie是否相同。
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CookieWrapper)) {
            return false;
        }
        CookieWrapper otherCookie = (CookieWrapper) other;

        // Value, expiry and flags are not compared, so a cookie carrying a new value equals a
        // stored one that has the same name, domain and path.
        return otherCookie.cookie.name().equals(cookie.name())
                && otherCookie.cookie.domain().equals(cookie.domain())
                && otherCookie.cookie.path().equals(cookie.path());
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        return hash;
    }
}
