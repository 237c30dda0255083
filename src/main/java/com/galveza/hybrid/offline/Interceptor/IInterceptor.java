package com.galveza.hybrid.offline.Interceptor;

/**
 * Desc: url 拦截器
 */
public interface IInterceptor {
    /**
     * true表示拦截 {@code url}
     */
    boolean isIntercept(String url);
}
