// Stand-in for android-startup (com.rousetime.android_startup, not served): one startup task.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

public interface Startup<T> {

    T create(Context context);

    /** true: create() runs on the thread that calls StartupManager.start(). */
    boolean callCreateOnMainThread();

    /** true: StartupManager.await() waits for this background task. */
    boolean waitOnMainThread();

    /** Startups that must finish before this one; null for none. */
    List<Class<? extends Startup<?>>> dependencies();
}
