/*
 * Initialises the router with the Application and returns the class name. Startups that look up
 * services through the router list this class as a dependency.
 */
package com.android.ayplatform.startup;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rousetime.android_startup.AndroidStartup;

/**
 * Sets up ARouter on the main thread, before any screen navigates.
 */
public class ARouterStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        // The context must be the Application, or this cast throws.
        ARouter.init((Application) context);
        return ARouterStartup.class.getSimpleName();
    }

    /**
     * Created on the main thread; app start is not held back waiting for it.
     */
    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
