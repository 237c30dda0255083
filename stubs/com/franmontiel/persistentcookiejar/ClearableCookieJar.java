// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, not served).
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar whose cookies can be dropped. */
public interface ClearableCookieJar extends CookieJar {

    void clear();
}
