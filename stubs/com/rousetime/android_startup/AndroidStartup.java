// Stand-in for android-startup (com.rousetime.android_startup, not served): base class of the startups.
package com.rousetime.android_startup;

import java.util.List;

public abstract class AndroidStartup<T> implements Startup<T> {

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        return null;
    }
}
