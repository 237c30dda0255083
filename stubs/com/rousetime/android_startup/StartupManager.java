// Stand-in for android-startup (com.rousetime.android_startup, not served): runs the startups in the
// order of their dependencies, on the caller's thread or in the background, and lets the caller wait
// for the background ones that ask for it.
package com.rousetime.android_startup;

import android.content.Context;
import android.util.Log;

import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StartupManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "startup");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final List<Startup<?>> startups;
    private final StartupConfig config;
    private final Map<Class<?>, CountDownLatch> done = new HashMap<>();

    private StartupManager(Context context, List<Startup<?>> startups, StartupConfig config) {
        this.context = context;
        this.startups = startups;
        this.config = config;
    }

    /** Starts every startup once all its dependencies are done. */
    public StartupManager start() {
        List<Startup<?>> ordered = sort(startups);
        for (Startup<?> s : ordered) {
            done.put(s.getClass(), new CountDownLatch(1));
        }
        for (Startup<?> s : ordered) {
            if (s.callCreateOnMainThread()) {
                run(s);
            } else {
                EXECUTOR.execute(() -> run(s));
            }
        }
        return this;
    }

    /** Waits, at most the configured timeout, for the background startups whose waitOnMainThread() is true. */
    public void await() {
        long deadline = System.currentTimeMillis() + config.getAwaitTimeout();
        for (Startup<?> s : startups) {
            if (!s.callCreateOnMainThread() && s.waitOnMainThread()) {
                try {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0 || !done.get(s.getClass()).await(left, TimeUnit.MILLISECONDS)) {
                        log("await timed out on " + s.getClass().getSimpleName());
                        return;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void run(Startup<?> s) {
        try {
            if (s.dependencies() != null) {
                for (Class<?> dep : s.dependencies()) {
                    CountDownLatch latch = done.get(dep);
                    if (latch != null) {
                        latch.await();
                    }
                }
            }
            s.create(context);
        } catch (Throwable t) {
            log(s.getClass().getSimpleName() + " failed: " + t);
            if (config.getLoggerLevel() != LoggerLevel.NONE) {
                t.printStackTrace();
            }
        } finally {
            done.get(s.getClass()).countDown();
        }
    }

    /**
     * Writes every message at warning level whatever the LoggerLevel, while the library prints
     * nothing at NONE.
     */
    private void log(String msg) {
        Log.w("StartupManager", msg);
    }

    /** Dependencies first, otherwise in the order added; a dependency cycle is an error. */
    private static List<Startup<?>> sort(List<Startup<?>> startups) {
        Map<Class<?>, Startup<?>> byClass = new LinkedHashMap<>();
        for (Startup<?> s : startups) {
            byClass.put(s.getClass(), s);
        }
        List<Startup<?>> out = new ArrayList<>();
        Map<Class<?>, Boolean> state = new HashMap<>();
        for (Startup<?> s : startups) {
            visit(s, byClass, state, out);
        }
        return out;
    }

    private static void visit(Startup<?> s, Map<Class<?>, Startup<?>> byClass, Map<Class<?>, Boolean> state, List<Startup<?>> out) {
        Boolean st = state.get(s.getClass());
        if (Boolean.TRUE.equals(st)) {
            return;
        }
        if (Boolean.FALSE.equals(st)) {
            throw new IllegalStateException("startup dependency cycle at " + s.getClass().getName());
        }
        state.put(s.getClass(), false);
        if (s.dependencies() != null) {
            for (Class<?> dep : s.dependencies()) {
                Startup<?> d = byClass.get(dep);
                if (d == null) {
                    throw new IllegalStateException(dep.getName() + " is not added, " + s.getClass().getName() + " depends on it");
                }
                visit(d, byClass, state, out);
            }
        }
        state.put(s.getClass(), true);
        out.add(s);
    }

    public static final class Builder {
        private final List<Startup<?>> startups = new ArrayList<>();
        private StartupConfig config = new StartupConfig.Builder().build();

        public Builder addStartup(Startup<?> startup) {
            startups.add(startup);
            return this;
        }

        public Builder setConfig(StartupConfig config) {
            this.config = config;
            return this;
        }

        public StartupManager build(Context context) {
            return new StartupManager(context, startups, config);
        }
    }
}
