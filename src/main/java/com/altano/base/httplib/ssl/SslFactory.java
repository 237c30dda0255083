/*
 * Lazily builds one process-wide TLS socket factory and the X509 trust manager behind it, both
 * checking server certificates against the platform's default trust store. Both getters are
 * synchronized on the class, so concurrent first calls build each object only once. getHttpsSSL
 * obtains its trust manager through getTrustManager, so OkHttp gets a matching pair of factory and
 * trust manager.
 */
package com.altano.base.httplib.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS socket factory of the shared client, checking servers against the system's trusted
 * certificates.
 */
public class SslFactory {
    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    public static synchronized SSLSocketFactory getHttpsSSL() {
        if (sslSocketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // uses the default source.
                context.init(null, new TrustManager[]{getTrustManager()}, null);
                sslSocketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // A setup failure is rethrown unchecked and the field stays null, so the next call
                // tries again.
                throw new IllegalStateException(e);
            }
        }
        return sslSocketFactory;
    }

    /** The trust manager getHttpsSSL's factory checks with; OkHttp needs it beside the factory. */
    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        // The first X509TrustManager is taken; if there were none, the field would
                        // stay null and the next call would search again.
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }
}
