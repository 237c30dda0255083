// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's executors.
package io.rong.imkit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ExecutorHelper {

    private static final ExecutorHelper INSTANCE = new ExecutorHelper();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ExecutorHelper getInstance() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return main::post;
    }
}
