/*
 * Starts the IM SDK in one of two ways: at app start when the stored agreement flag is true, or
 * later through lateInit. A static flag, checked under the class lock, makes the SDK setup run
 * once per process, whichever path gets there first. Both paths also write the chat flag to the
 * cache for other screens to read.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import app.session.OfflineListener;
import com.altano.appresource.util.threadpool.ThreadPoolConfig;
import com.galveza.component_chat.config.SealAppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the IM SDK. Like the other third-party SDKs it starts only once the privacy agreement (version
 * 500) is stored as accepted; before that, AppInitializer calls lateInit after the user accepts.
 */
public class RongCloudStartup extends AndroidStartup<String> {

    /**
     * Per-process state, read and written only inside the synchronized lateInit.
     */
    private static boolean initialized;

    /** Sets up the IM SDK once; later calls do nothing. */
    public static synchronized void lateInit(Context context) {
        if (!initialized) {
            // the IM's own thread pool (user and group look-ups); nothing else set it up
            ThreadPoolConfig.init();
            // SealAppContext.init starts the kit (RongIM.init) and registers the chat's providers and listeners
            SealAppContext.init(context.getApplicationContext(), context.getString(com.android.ayplatform.wulian.R.string.rong_app_key),
                    "", "", "", "", new OfflineListener());
            initialized = true;
        }
        // the app has the chat from here on (hasChat: the personal centre's favourites, the colleague page, the H5 bridge)
        Cache.put("hasChat", true);
    }

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        // The agreement flag is read from the cache, so the cache startup has to run first.
        dependencies.add(CacheStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
        // The flag defaults to false, so a fresh install starts nothing here and waits for
        // lateInit.
        if (Cache.getAppConfig().decodeBool("agreement_version500", false)) {
            lateInit(context);
        }
        return RongCloudStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
