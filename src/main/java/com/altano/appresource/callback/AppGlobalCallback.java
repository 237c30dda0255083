/*
 * Supplies the app-wide offline and cache-clearing callback handlers.
 */
package com.altano.appresource.callback;

public interface AppGlobalCallback {
    OfflineCallback getOfflineCallback();
    CacheClearCallback getCacheClearCallback();


}
