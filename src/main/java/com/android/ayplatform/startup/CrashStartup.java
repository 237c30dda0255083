/*
 * Installs a Cockroach crash handler on the main thread at startup and sends uncaught and bandage
 * exceptions to Sentry. For a suspected black screen, it passes a new "black screen"
 * RuntimeException to the default uncaught-exception handler that was in place before
 * installation.
 */
package com.android.ayplatform.startup;

import android.content.Context;
import android.os.Looper;

import com.galveza.component.crash.Cockroach;
import com.galveza.component.crash.ExceptionHandler;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import io.sentry.Sentry;

import java.util.List;

public class CrashStartup extends AndroidStartup<String> {

    private void initCrashHandle(Context ctx){
        // This is read before Cockroach.install, so it holds whatever handler was set earlier.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(ctx, new ExceptionHandler() {

            @Override
            public void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                Sentry.captureException(throwable);
            }

            @Override
            public void onBandageExceptionHappened(Throwable throwable) {
                Sentry.captureException(throwable);
            }

            @Override
            public void onEnterSafeMode() {

            }

            @Override
            public void onMayBeBlackScreen(Throwable e) {
                Thread thread = Looper.getMainLooper().getThread();
                if (defaultHandler != null) {
                    // The callback's own throwable is not forwarded. The handler receives a fresh
                    // RuntimeException attributed to the main thread.
                    defaultHandler.uncaughtException(thread,new RuntimeException("black screen"));
                }
            }
        });
    }

    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        // Adds no dependencies beyond the base class default.
        return super.dependencies();
    }

    @Override
    public String create(Context context) {
        this.initCrashHandle(context);
        return CrashStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
