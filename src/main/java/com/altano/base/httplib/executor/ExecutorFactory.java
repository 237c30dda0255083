/*
 * Builds a fixed-size pool with one thread per available processor and a queue of 64 slots. When
 * the queue is full, the oldest waiting task is dropped to make room for the new one.
 */
package com.altano.base.httplib.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static Executor createExecutor() {
        Executor executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(),
                5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        return executor;
    }
}
