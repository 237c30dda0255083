/*
 * Configures Glide for the app by turning off manifest scanning, capping the disk cache, and
 * routing image downloads through OkHttp. The OkHttp client used for images copies its cookie jar,
 * TLS socket factory and hostname verifier from the client held by RetrofitManager, so image
 * requests carry the same session cookies and TLS setup as API calls. Its trust manager comes from
 * the platform's default trust store.
 */
package com.android.ayplatform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.altano.base.httplib.RetrofitManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class AYAppGlideModule extends AppGlideModule {

    /**
     * Returning false tells Glide not to scan AndroidManifest.xml for legacy module entries; only
     * this annotated module is applied.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 图片缓存大小设置100M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 100));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // A separate client is built so that Glide gets its own 30-second connect, read and write
        // timeouts while reusing the API client's cookie and TLS objects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.cookieJar(RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // OkHttp needs the socket factory paired with an X509TrustManager; the platform one from
        // platformTrustManager is passed here.
        builder.sslSocketFactory(RetrofitManager.getRetrofitBuilder().getOkHttpClient().sslSocketFactory(), platformTrustManager());
        builder.eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                super.callStart(call);
            }
        });
        builder.hostnameVerifier(RetrofitManager.getRetrofitBuilder().getOkHttpClient().hostnameVerifier());

        // replace, not append, so every GlideUrl load uses this client instead of Glide's default
        // HTTP stack.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    /**
     * Initialising the factory with a null KeyStore loads the system default CA store; the first
     * X509TrustManager found is returned, and a GeneralSecurityException or an empty result
     * becomes an IllegalStateException.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
