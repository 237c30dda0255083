package com.altano.base.httplib.cookie;

import app.session.MemoryCookieCache;

/**
 * The cookie jar's memory: one cookie per name, domain and path, the newest one winning, as the
 * app's MemoryCookieCache keeps it.
 */
public class CustomCookieCache extends MemoryCookieCache {
}
