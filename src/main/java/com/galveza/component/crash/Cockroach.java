/*
 * Installs one process-wide default uncaught-exception handler and routes each uncaught throwable
 * to the current ExceptionHandler. A main-thread throwable goes to onMayBeBlackScreen, and any
 * other thread's goes to onUncaughtExceptionHappened. The previous default handler is not chained.
 * Calling install again only swaps the handler.
 */
package com.galveza.component.crash;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps a crash of a background thread from ending the app: the thread's exception is handed to the
 * ExceptionHandler and the thread ends alone. A crash of the main thread is handed over as a possible
 * black screen.
 */
public final class Cockroach {

    private static ExceptionHandler handler;
    private static boolean installed;
    /** A handler that hands the exception on to the handler before it must not come back here. */
    private static final ThreadLocal<Boolean> handling = new ThreadLocal<>();

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
        // The lambda reads the static field each time, so a later install takes effect without
        // registering a second default handler.
        if (installed) {
            return;
        }
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // A throwable raised while this thread is already handling one is dropped, so a
            // failing handler cannot recurse into itself.
            if (handler == null || Boolean.TRUE.equals(handling.get())) {
                return;
            }
            handling.set(true);
            try {
                if (thread == Looper.getMainLooper().getThread()) {
                    handler.onMayBeBlackScreen(throwable);
                } else {
                    handler.onUncaughtExceptionHappened(thread, throwable);
                }
            } finally {
                // Removing the flag in finally lets the same thread report again later, even if
                // the handler threw.
                handling.remove();
            }
        });
    }
}
