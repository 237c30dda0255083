/*
 * Builds the Retrofit setup from the cached server address and the app version. It then replaces
 * the shared HTTP client with a copy that carries the app's two interceptors. It depends on the
 * cache startup, so the address has been read before this runs.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitBuilder;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.altano.base.utils.SystemUtil;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import java.util.ArrayList;
import java.util.List;

import f.b.a.org.network.HeaderInterceptor;
import f.b.a.org.network.ResponseInterceptor;

/**
 * Sets up the HTTP client and Retrofit with the server address CacheStartup stores under "app_url"; the
 * main thread waits for it, since the first screen calls the server. The app's own interceptors (headers, and
 * the answers' token, status and message handling) go on the client built there.
 */
public class NetworkStartup extends AndroidStartup<String> {

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        dependencies.add(CacheStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
        // Falls back to an empty address when the cache holds none.
        RetrofitUtil.setUpNetWork(context, Cache.get("app_url", ""), SystemUtil.getAppVersion(context));
        RetrofitBuilder retrofitBuilder = RetrofitManager.getRetrofitBuilder();
        // newBuilder keeps the existing client's settings and interceptors. The two added here
        // come after them, header handling first and then the response handler, in the order they
        // are added.
        retrofitBuilder.setOkHttpClient(retrofitBuilder.getOkHttpClient().newBuilder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build());
        return NetworkStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    /**
     * The main thread blocks until create has returned, although create itself runs off the main
     * thread.
     */
    @Override
    public boolean waitOnMainThread() {
        return true;
    }
}
