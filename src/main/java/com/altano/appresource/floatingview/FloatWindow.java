/*
 * Keeps the app's single floating button and moves it into the content view of whichever screen is
 * resumed, unless that screen's class is filtered. Builder.build() creates the one instance, its
 * view from the layout, and registers it for activity callbacks. show() and hide() flip one shared
 * flag; onActivityResumed uses the flag to decide whether to move the view, and
 * onActivityDestroyed takes it off a dying screen so it can be attached elsewhere. get() returns
 * null until build() has run.
 */
package com.altano.appresource.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's one floating button: built once from a layout, it is placed on every resumed screen
 * except the filtered ones, and shown or hidden for all of them at once.
 */
public class FloatWindow implements IFloatingView, Application.ActivityLifecycleCallbacks {

    /**
     * Replaced on each build(); callers that kept an older instance keep the old one.
     */
    private static FloatWindow instance;

    private final Application application;
    private final int layoutId;
    /**
     * Exact classes only: contains(getClass()) does not match subclasses of a filtered class.
     */
    private final Set<Class<?>> filter;
    private DkFloatingView floatingView;
    private boolean show;
    /**
     * The resumed screen, or null between its pause and the next resume.
     */
    private Activity current;

    private FloatWindow(Builder builder) {
        application = builder.application;
        layoutId = builder.layoutId;
        filter = builder.filter;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public static IFloatingView get() {
        return instance;
    }

    public static class Builder {
        private final Application application;
        private int layoutId;
        private final Set<Class<?>> filter = new HashSet<>();

        Builder(Application application) {
            this.application = application;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** Screens of these classes never carry the button. */
        public Builder setFilter(Class<?>... classes) {
            filter.addAll(Arrays.asList(classes));
            return this;
        }

        public void build() {
            // Unregisters the previous instance, so only the newest one receives activity
            // callbacks.
            if (instance != null) {
                application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance = new FloatWindow(this);
            // The view is built with the application context, so it is not tied to any one screen.
            instance.floatingView = new DkFloatingView(application, layoutId, null);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public View getView() {
        return floatingView.getView();
    }

    @Override
    public void show() {
        show = true;
        floatingView.setVisibility(View.VISIBLE);
        // With no resumed screen, nothing is attached now; the next onActivityResumed attaches it
        // because show is true.
        attach(current);
    }

    @Override
    public void hide() {
        // Only hides the view; it stays attached to its current screen.
        show = false;
        floatingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShow() {
        return show;
    }

    @Override
    public void setOnClickListener(DkFloatingView.ViewClickListener listener) {
        floatingView.setOnClickListener(listener);
    }

    private void attach(Activity activity) {
        // Filtered screens, and calls with no screen, leave the view where it is.
        if (activity == null || filter.contains(activity.getClass())) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Skipped when the view already sits in this screen's content.
        if (content == null || floatingView.getParent() == content) {
            return;
        }
        // A view can have one parent only, so it is removed from the previous screen before being
        // added here.
        if (floatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        content.addView(floatingView);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        // While hidden the view is not moved, so it stays on the last screen it was shown on.
        if (show) {
            attach(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only clears current when it is this screen, so a late pause of another screen does not
        // erase the one now resumed.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed only when it sits in this screen's content, so the destroyed screen's view tree
        // no longer holds it.
        if (floatingView.getParent() != null && floatingView.getParent() == activity.findViewById(android.R.id.content)) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
