/*
 * Keeps the builder passed to init in static state and caches one Retrofit for the default client,
 * rebuilding it when the builder's client or base URL has changed since the last build. init must
 * run before either create, because both read the builder. The two-argument create builds a fresh,
 * uncached Retrofit for the given client on every call.
 */
package com.altano.base.httplib;

import com.altano.base.httplib.converter.StringConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the one RetrofitBuilder set up by RetrofitUtil.setUpNetWork and makes the API services
 * from it. Every service answers plain strings (StringConverterFactory) as Observables.
 */
public class RetrofitManager {
    private static RetrofitBuilder retrofitBuilder;
    private static Retrofit retrofit;
    private static OkHttpClient retrofitClient;
    private static String retrofitBaseUrl;

    /**
     * Dropping the cached Retrofit forces the next create to build from the new builder, even if
     * that builder holds the same client and URL.
     */
    public static synchronized void init(RetrofitBuilder builder) {
        retrofitBuilder = builder;
        retrofit = null;
    }

    /**
     * True once init has run, even with a builder whose fields are unset.
     */
    public static boolean isHasInit() {
        return retrofitBuilder != null;
    }

    public static RetrofitBuilder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    /**
     * The Retrofit is kept while the builder's client and base URL stay the same; setUpNetWork
     * swaps the client on a later call, and then it is built again.
     */
    public static synchronized <T> T create(Class<T> service) {
        // The client is compared by identity, so a new OkHttpClient instance with the same
        // settings still causes a rebuild; baseUrl must be non-null because equals is called on
        // it.
        OkHttpClient client = retrofitBuilder.getOkHttpClient();
        String baseUrl = retrofitBuilder.getBaseUrl();
        if (retrofit == null || retrofitClient != client || !baseUrl.equals(retrofitBaseUrl)) {
            // Setting the three fields together under the class lock keeps them describing the
            // Retrofit that is returned.
            retrofit = build(client);
            retrofitClient = client;
            retrofitBaseUrl = baseUrl;
        }
        return retrofit.create(service);
    }

    /**
     * A service on its own client (other timeouts, an upload client), with the same base URL.
     */
    public static <T> T create(Class<T> service, OkHttpClient client) {
        // Not synchronized and not cached: each call builds a new Retrofit around client.
        return build(client).create(service);
    }

    private static Retrofit build(OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(retrofitBuilder.getBaseUrl())
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Without an executor, Retrofit uses its platform default for callbacks.
        if (retrofitBuilder.getExecutor() != null) {
            builder.callbackExecutor(retrofitBuilder.getExecutor());
        }
        return builder.build();
    }
}
