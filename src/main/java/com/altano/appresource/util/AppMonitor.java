/*
 * Counts created and started activities through the application's lifecycle callbacks to tell
 * whether the app has any screen and whether it is in the foreground. Registered callbacks hear of
 * the moves between none and some: the first started screen, the last stopped one and the last
 * destroyed one. initialize() must run once with the Application before the counts mean anything.
 */
package com.altano.appresource.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities to tell whether it is alive and in the foreground, and tells the
 * registered callbacks when it goes to the foreground, to the background, or loses its last screen.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onAppForeground();

        void onAppBackground();

        void onAppUIDestroyed();
    }

    /**
     * Created eagerly, so get() never returns null.
     */
    private static final AppMonitor INSTANCE = new AppMonitor();

    private final List<Callback> callbacks = new ArrayList<>();
    private Application application;
    private int activeActivityCount;
    private int startedActivityCount;

    public static AppMonitor get() {
        return INSTANCE;
    }

    /**
     * A second call is ignored, even with another Application.
     */
    public void initialize(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void register(Callback callback) {
        synchronized (callbacks) {
            // Registering the same callback twice keeps one entry, so it is called once per event.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /** Number of created activities not yet destroyed. */
    public int getActiveActivityCount() {
        return activeActivityCount;
    }

    public boolean isAppAlive() {
        return activeActivityCount > 0;
    }

    public boolean isAppBackground() {
        // Also true before any screen has started.
        return startedActivityCount <= 0;
    }

    /**
     * Dispatch iterates a copy, so a callback may register others without disturbing the loop.
     */
    private List<Callback> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activeActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // Only the move from 0 to 1 counts; starting a second screen while one is visible raises
        // the count to 2 and sends nothing.
        if (startedActivityCount == 1) {
            for (Callback callback : snapshot()) {
                callback.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // When one screen opens another, the new one starts before the old one stops, so the count
        // goes 1, 2, 1 and no background event is sent.
        if (startedActivityCount == 0) {
            for (Callback callback : snapshot()) {
                callback.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activeActivityCount--;
        // Fires when the last created screen is destroyed, even if the process keeps running.
        if (activeActivityCount == 0) {
            for (Callback callback : snapshot()) {
                callback.onAppUIDestroyed();
            }
        }
    }
}
