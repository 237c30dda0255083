/*
 * Initializes MatchUrl with the context on a background thread, and the main thread does not wait
 * for it.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.altano.appresource.util.MatchUrl;
import com.rousetime.android_startup.AndroidStartup;

public class MatchUrlStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        MatchUrl.init(context);
        return MatchUrlStartup.class.getSimpleName();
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
