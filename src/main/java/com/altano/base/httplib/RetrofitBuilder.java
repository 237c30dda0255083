/*
 * Carries the settings that RetrofitManager reads each time it builds a Retrofit, set through
 * chained setters that return this.
 */
package com.altano.base.httplib;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * What RetrofitManager builds its Retrofit from: the shared client, the executor requests run on
 * and the base URL. The hint ids are string resources for error texts; -1 means none, so the
 * callers fall back to their built-in text.
 */
public class RetrofitBuilder {
    /**
     * Read again on every RetrofitManager.create, so replacing it here makes the next create build
     * a new Retrofit.
     */
    private OkHttpClient okHttpClient;
    /**
     * Optional: when null, Retrofit keeps its default callback executor and Rx falls back to
     * Schedulers.io().
     */
    private Executor executor;
    /**
     * Must be set before RetrofitManager.create, which calls equals on it; Retrofit rejects a base
     * URL with a path that doesn't end in "/".
     */
    private String baseUrl;
    /**
     * Each hint left at -1 makes ExceptionEngine use its built-in text for that case.
     */
    private int requestErrorHint = -1;
    private int serverDataErrorHint = -1;
    private int timeoutErrorHint = -1;

    public RetrofitBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public RetrofitBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public Executor getExecutor() {
        return executor;
    }

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRequestErrorHint() {
        return requestErrorHint;
    }

    public int getServerDataErrorHint() {
        return serverDataErrorHint;
    }

    public int getTimeoutErrorHint() {
        return timeoutErrorHint;
    }
}
