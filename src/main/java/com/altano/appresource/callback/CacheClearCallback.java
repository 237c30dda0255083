/*
 * Two no-argument hooks that an implementer fills in to drop cached state.
 */
package com.altano.appresource.callback;

public interface CacheClearCallback {
    // 清楚分享的时候用到的缓存
    void clearShare();
    // 清楚企业Id、名称
    void clearOrgCache();
}
