/*
 * Supplies an ExecutorService to callers that need a thread pool.
 */
package com.galveza.hybrid.offline.threadpool;

import java.util.concurrent.ExecutorService;

public interface IExecutorServiceProvider {

    ExecutorService get();

}
