/*
 * Runs a Callable on a background thread and posts its result to a Consumer on the main thread.
 */
package com.galveza.sealmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs a blocking seal command off the main thread and hands its result to the main thread.
 */
public class AsyncTaskRunner {
    /**
     * Static and single-threaded, so tasks from all runners run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void execute(Callable<T> task, Consumer<T> onResult) {
        EXECUTOR.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                // A failing task also reports, with null, so a null result can mean either failure
                // or a task that returned null.
                handler.post(() -> onResult.accept(null));
                return;
            }
            handler.post(() -> onResult.accept(result));
        });
    }
}
