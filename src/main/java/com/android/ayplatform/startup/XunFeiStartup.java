/*
 * Starts the speech SDK on a worker thread after the cache startup, because the agreement flag it
 * checks is kept in the cache. When the flag is not stored as true, nothing starts, and create
 * still returns its class name.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the Xunfei speech SDK in the background, only once the privacy agreement (version 500) is
 * stored as accepted; before that AppInitializer does it after the user accepts.
 */
public class XunFeiStartup extends AndroidStartup<String> {

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        // Ordering only: the cache must be ready before the agreement flag is read below.
        dependencies.add(CacheStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
        // The flag defaults to false, so a fresh install skips the SDK here.
        if (Cache.getAppConfig().decodeBool("agreement_version500", false)) {
            SpeechSDK.initSDK(context);
        }
        return XunFeiStartup.class.getSimpleName();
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
