/*
 * Provides the app-wide callback set by creating one cache-clearing handler and one offline
 * handler in the constructor; each getter returns that same instance on every call.
 */
package app.unsupported.callback;

import com.altano.appresource.callback.AppGlobalCallback;
import com.altano.appresource.callback.CacheClearCallback;
import com.altano.appresource.callback.OfflineCallback;

public class AppGlobalCallbackImpl implements AppGlobalCallback {

    /**
     * Public and mutable, so a reassignment changes what getCacheClearCallback returns.
     */
    public CacheClearCallback cacheClearCallback;
    public OfflineCallback offlineCallback;

    public AppGlobalCallbackImpl() {
        cacheClearCallback = new CacheClearCallbackImpl();
        offlineCallback = new OfflineCallbackImpl();
    }

    @Override
    public CacheClearCallback getCacheClearCallback() {
        return cacheClearCallback;
    }

    @Override
    public OfflineCallback getOfflineCallback() {
        return offlineCallback;
    }
}
