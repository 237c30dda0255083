/*
 * Gives the location service its API key, read from string resources, on a worker thread. It is
 * ordered after the router startup because the service is found through the router. As with the
 * other startups here, create returns the class name as its result, and the location half of the
 * map setup is complete only after this step.
 */
package com.android.ayplatform.startup;

import android.content.Context;

import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the AMap key to the location service and reports the privacy notice as shown; the agreement half
 * follows in AppInitializer once the user has accepted. Needs the router for the service.
 */
public class AMapStartup extends AndroidStartup<String> {

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        // The router startup must finish first; the service lookup below goes through it.
        dependencies.add(ARouterStartup.class);
        return dependencies;
    }

    @Override
    public String create(Context context) {
        GetLocationService locationService = MapServiceUtil.getLocationService();
        // Without a map component in the build there is no service, and nothing to set up.
        if (locationService != null) {
            locationService.initSDK(context, context.getString(com.android.ayplatform.wulian.R.string.amap_api_key));
        }
        return AMapStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    /**
     * Runs off the main thread, and the main thread does not wait for it.
     */
    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
