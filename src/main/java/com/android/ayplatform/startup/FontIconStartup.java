/*
 * Initializes IconManager with the context on a background thread, and the main thread does not
 * wait for it.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import app.icon.IconManager;

import com.rousetime.android_startup.AndroidStartup;

public class FontIconStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        IconManager.init(context);
        return FontIconStartup.class.getSimpleName();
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
