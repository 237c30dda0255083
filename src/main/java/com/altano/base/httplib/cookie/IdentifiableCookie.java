package com.altano.base.httplib.cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Gives a cookie an identity based on three of its fields, so that sets and maps can replace a
 * stored cookie that has the same identity.
 */
public class IdentifiableCookie {
    private Cookie cookie;

    public IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    /**
     * Decorate each {@link Cookie} of {@code cookies} with {@link
     * IdentifiableCookie}.
     *
     * @param cookies Collection of Cookies to be decorated/
     * @return List of decorated cookies.
     */
    public static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        // The list keeps the order of the source collection and keeps duplicates.
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }
        return identifiableCookies;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IdentifiableCookie)) {
            return false;
        }
        IdentifiableCookie c = (IdentifiableCookie) obj;
        // Any other fields of the cookie are ignored, so two cookies can be equal while holding
        // different values. The wrapped cookie must not be null.
        return c.cookie.name().equals(this.cookie.name()) && c.cookie.domain().equals(this.cookie.domain()) && c.cookie.path().equals(this.cookie.path());
    }

    /**
     * Get hash code of this class from the cookie's name, domain and path.
     *
     * @return Hash code.
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps equal objects' hashes equal.
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        return hash;
    }
}
