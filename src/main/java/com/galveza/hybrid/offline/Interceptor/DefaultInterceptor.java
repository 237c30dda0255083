/*
 * An IInterceptor that never intercepts: isIntercept returns false for any url.
 */
package com.galveza.hybrid.offline.Interceptor;

/**
 * Desc: 默认的拦截器，不拦截
 */

public class DefaultInterceptor implements IInterceptor {
    @Override
    public boolean isIntercept(String url) {
        return false;
    }
}
