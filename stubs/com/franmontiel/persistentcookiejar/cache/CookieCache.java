// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, not served).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The in-memory side of the jar; its iterator's remove() drops a cookie from the cache. */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
