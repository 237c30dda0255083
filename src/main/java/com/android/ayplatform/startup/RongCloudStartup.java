package com.android.ayplatform.startup;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the IM SDK. Like the other third-party SDKs it starts only once the privacy agreement (version
 * 500) is stored as accepted; before that, AppInitializer calls lateInit after the user accepts.
 */
public class RongCloudStartup extends AndroidStartup<String> {

    private static boolean initialized;

    /** Sets up the IM SDK once; later calls do nothing. */
    public static synchronized void lateInit(Context context) {
        if (!initialized) {
            RongIM.init(context.getApplicationContext(), context.getString(com.android.ayplatform.wulian.R.string.rong_app_key));
            initialized = true;
        }
    }

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        dependencies.add(CacheStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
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
