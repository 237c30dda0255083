/*
 * Loads a native library on a worker thread and returns its class name whether or not the load
 * succeeded.
 */
package com.android.ayplatform.startup;

import android.content.Context;
import android.util.Log;

import com.rousetime.android_startup.AndroidStartup;

/**
 * Loads the TNN face detector's native library in the background, so that face recognition starts
 * without that delay. A device without the library keeps running; face recognition is then unavailable.
 */
public class TNNStartup extends AndroidStartup<String> {

    @Override
    public String create(Context context) {
        try {
            // Only UnsatisfiedLinkError is caught and logged; any other error from the load still
            // fails this startup.
            System.loadLibrary("tnn_wrapper");
        } catch (UnsatisfiedLinkError e) {
            Log.w("TNNStartup", "no TNN library: " + e.getMessage());
        }
        return TNNStartup.class.getSimpleName();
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
