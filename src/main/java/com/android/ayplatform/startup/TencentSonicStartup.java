/*
 * Creates the single Sonic engine on a worker thread, using the app's runtime and a config built
 * with default settings.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.galveza.component.webview.sonic.SonicRuntimeImpl;
import com.rousetime.android_startup.AndroidStartup;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

/**
 * Creates the Sonic engine (web page preloading) once, in the background.
 */
public class TencentSonicStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        // Once an engine exists, getting the instance is allowed, so a later call leaves the first
        // engine in place instead of creating a second.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(context), new SonicConfig.Builder().build());
        }
        return TencentSonicStartup.class.getSimpleName();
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
