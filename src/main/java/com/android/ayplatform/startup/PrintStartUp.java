/*
 * Looks up the print service on a worker thread and throws the result away; the lookup itself is
 * the whole job.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.galveza.component.print.api.util.PrintServiceUtil;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the print service once in the background, so that the router creates and sets it up before the
 * first print; needs the router.
 */
public class PrintStartUp extends AndroidStartup<String> {

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        dependencies.add(ARouterStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
        // The returned service is dropped, because only the creation and setup that the lookup
        // triggers matter here.
        PrintServiceUtil.getPrintService();
        return PrintStartUp.class.getSimpleName();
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
