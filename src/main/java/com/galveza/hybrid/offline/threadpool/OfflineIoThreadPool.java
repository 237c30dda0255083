/*
 * Lazily creates one shared ThreadPoolExecutor for offline-package IO, built on the first
 * getInstance call through the Holder class.
 */
package com.galveza.hybrid.offline.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared IO pool for offline-package work when no IExecutorServiceProvider is set.
 */
public class OfflineIoThreadPool {
    private final ThreadPoolExecutor mExecutor;

    private OfflineIoThreadPool() {
        // At most two threads; the unbounded queue means execute never rejects work and only makes
        // it wait.
        mExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                r -> {
                    Thread thread = new Thread(r, "offline-web-io");
                    thread.setDaemon(true);
                    return thread;
                });
        // With core timeout on, both threads end after 30 seconds idle, and as daemons they never
        // hold the process open.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static OfflineIoThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mExecutor;
    }

    private static class Holder {
        private static final OfflineIoThreadPool INSTANCE = new OfflineIoThreadPool();
    }
}
