/*
 * Registers the portal's component types with ComponentManager on a worker thread. It needs no
 * other startup first, and the main thread does not wait for it.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.galveza.qy_portal.ComponentManager;
import com.rousetime.android_startup.AndroidStartup;

/**
 * Registers the portal's component types (work bench, messages, quick entries ...) in the background.
 */
public class PortalComponentManagerStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        ComponentManager.init();
        return PortalComponentManagerStartup.class.getSimpleName();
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
