/*
 * Collects the pluggable parts of the offline package store (request, downloader, executor
 * provider, logger, name matcher, interceptor) and the debug switch. Each setter returns this so
 * calls chain, and the getters hand the values back exactly as they were set, with no checks.
 */
package com.galveza.hybrid.offline;

import com.galveza.hybrid.offline.Interceptor.IInterceptor;
import com.galveza.hybrid.offline.download.IDownLoader;
import com.galveza.hybrid.offline.log.Logger;
import com.galveza.hybrid.offline.matcher.BisNameMatcher;
import com.galveza.hybrid.offline.net.IOfflineRequest;
import com.galveza.hybrid.offline.threadpool.IExecutorServiceProvider;

/**
 * Settings for OfflineWebManager.init, set in a chain; what is left unset is null (false for debug) and
 * the manager then uses its default.
 */
public class OfflineParams {

    /**
     * When the manager has no request, OfflineTaskManager.startInitTask only cleans the stored
     * packages and asks for no newer versions.
     */
    private IOfflineRequest request;
    /**
     * InstallPackageFlow downloads each package zip through the manager's downloader and continues
     * in its callback.
     */
    private IDownLoader downLoader;
    private IExecutorServiceProvider executorProvider;
    private boolean debug;
    private Logger logger;
    private BisNameMatcher matcher;
    private IInterceptor interceptor;

    /**
     * Shares its name with the isDebug() getter; the boolean argument tells the two apart.
     */
    public OfflineParams isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public OfflineParams matcher(BisNameMatcher matcher) {
        this.matcher = matcher;
        return this;
    }

    public OfflineParams request(IOfflineRequest request) {
        this.request = request;
        return this;
    }

    public OfflineParams downLoader(IDownLoader downLoader) {
        this.downLoader = downLoader;
        return this;
    }

    public OfflineParams executorProvider(IExecutorServiceProvider executorProvider) {
        this.executorProvider = executorProvider;
        return this;
    }

    public OfflineParams logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public OfflineParams interceptor(IInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public IOfflineRequest getRequest() {
        return request;
    }

    public IDownLoader getDownLoader() {
        return downLoader;
    }

    public IExecutorServiceProvider getExecutorProvider() {
        return executorProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    public Logger getLogger() {
        return logger;
    }

    public BisNameMatcher getMatcher() {
        return matcher;
    }

    public IInterceptor getInterceptor() {
        return interceptor;
    }
}
