package com.altano.base.httplib.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import m.q;

/**
 * Wrapper for serializable {@code Cookie} objects.
 */

public class SerializableOkHttpCookies implements Serializable {
    /**
     * Both fields are transient, so the default serializer skips them. writeObject and readObject
     * carry the data by hand instead.
     */
    private transient final q cookies;

    private transient q clientCookies;

    public SerializableOkHttpCookies(q cookies) {
        this.cookies = cookies;
    }

    /**
     * @return The wrapped cookies
     */
    public q getCookies() {
        // After deserialization the rebuilt cookie is returned, because the final field is null in
        // that case.
        q bestCookies = cookies;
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
        // Fields are written in a fixed order. readObject must read them back in exactly this
        // order and with the same types.
        out.writeObject(cookies.h());
        out.writeObject(cookies.t());
        out.writeLong(cookies.d());
        out.writeObject(cookies.b());
        out.writeObject(cookies.o());
        out.writeBoolean(cookies.r());
        out.writeBoolean(cookies.f());
        out.writeBoolean(cookies.e());
        out.writeBoolean(cookies.q());

    }

    /**
     * Deserialize the given object.
     *
     * @param in The stream from which to read this object
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads values in the same order writeObject wrote them.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // This flag is read to keep the stream aligned but is not used when rebuilding.
        boolean forDomainPattern = in.readBoolean();
        q.a builder = new q.a();

        builder.g(name);
        builder.j(value);
        builder.d(expiresAt);

        // The host-only flag decides which domain setter the builder uses.
        if (hostOnly) {
            builder.e(domain);
        } else {
            builder.b(domain);
        }

        builder.h(path);

        if (secure) {
            builder.i();
        }

        if (httpOnly) {
            builder.f();
        }

        // The result goes into clientCookies because the final cookies field cannot be assigned
        // here.
        clientCookies = builder.a();

    }
}
