/*
 * Holds one shared fixed-size executor. init must run before imExecutor is used, or it is null,
 * and each call replaces it. The pool has twice the core count plus one threads, e.g. 9 on 4
 * cores.
 */
package com.altano.appresource.util.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程池配置
 */
public class ThreadPoolConfig {

    public static Executor imExecutor;

    public static void init() {
        initImExcetor();
    }

    private static void initImExcetor() {
        imExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
    }
}
