/*
 * Initializes DBFlow's FlowManager with a default FlowConfig built from the context, on a
 * background thread that the main thread does not wait for.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.rousetime.android_startup.AndroidStartup;

public class FlowDBStartup extends AndroidStartup<String> {

    private void initFlowDB(Context context) {
        // The builder is used with its default settings, with no database-specific configuration
        // added.
        FlowManager.init(new FlowConfig.Builder(context).build());
    }

    @Override
    public String create(Context context) {
        this.initFlowDB(context);
        return FlowDBStartup.class.getSimpleName();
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
