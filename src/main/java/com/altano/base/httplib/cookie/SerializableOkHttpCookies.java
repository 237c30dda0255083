/*
 * Lets an OkHttp Cookie pass through Java serialization by writing its fields one by one and
 * rebuilding a new Cookie with Cookie.Builder when it is read back. Both Cookie fields are
 * transient, so default serialization writes nothing, and the private writeObject and readObject
 * pair carries all the data in a fixed order. After deserialization the final cookies field is
 * null and the rebuilt cookie sits in clientCookies, which getCookies prefers.
 */
package com.altano.base.httplib.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Wrapper for serializable {@code Cookie} objects.
 */

public class SerializableOkHttpCookies implements Serializable {
    /**
     * Cookie given to the constructor; writeObject reads every field from it, so it must be
     * non-null when serializing.
     */
    private transient final Cookie cookies;

    /**
     * Only set by readObject and stays null for instances built through the constructor.
     */
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * @return The wrapped cookies
     */
    public Cookie getCookies() {
        // Returns the rebuilt cookie when one exists, otherwise the constructor's cookie.
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }

        return bestCookies;
    }

    /**
     * Prepare this object for serialization
     *
     * @param out The stream to which this object should be written
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        // This fourth flag is read back into forDomainPattern, which the builder below never
        // receives.
        out.writeBoolean(cookies.persistent());

    }

    /**
     * Deserialize the given object.
     *
     * @param in The stream from which to read this object
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The reads must follow writeObject's order exactly: name, value, expiresAt, domain and
        // path, then the four booleans.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean forDomainPattern = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();

        builder.name(name);
        builder.value(value);
        builder.expiresAt(expiresAt);

        // hostOnlyDomain makes the rebuilt cookie match only that exact host, while domain also
        // lets it match subdomains.
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }

        builder.path(path);

        if (secure) {
            builder.secure();
        }

        if (httpOnly) {
            builder.httpOnly();
        }

        // Stored here rather than in cookies because that field is final and cannot be assigned
        // during deserialization.
        clientCookies = builder.build();

    }
}
