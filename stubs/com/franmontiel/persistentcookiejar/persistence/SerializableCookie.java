// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar, not served).
package com.franmontiel.persistentcookiejar.persistence;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Cookie;

/** Turns a cookie into a string and back; decode gives null for a string it can't read. */
public class SerializableCookie {

    /**
     * Writes the cookie as a fastjson JSON object, unlike the library, which uses Java
     * serialization and hex-encodes the bytes, so strings saved by one can't be decoded by the
     * other.
     */
    public String encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        json.put("name", cookie.name());
        json.put("value", cookie.value());
        json.put("expiresAt", cookie.persistent() ? cookie.expiresAt() : -1L);
        json.put("domain", cookie.domain());
        json.put("path", cookie.path());
        json.put("secure", cookie.secure());
        json.put("httpOnly", cookie.httpOnly());
        json.put("hostOnly", cookie.hostOnly());
        return json.toJSONString();
    }

    public Cookie decode(String encoded) {
        try {
            JSONObject json = JSONObject.parseObject(encoded);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            long expiresAt = json.getLongValue("expiresAt");
            if (expiresAt != -1L) {
                builder.expiresAt(expiresAt);
            }
            if (json.getBooleanValue("hostOnly")) {
                builder.hostOnlyDomain(json.getString("domain"));
            } else {
                builder.domain(json.getString("domain"));
            }
            if (json.getBooleanValue("secure")) {
                builder.secure();
            }
            if (json.getBooleanValue("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
