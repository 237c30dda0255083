/*
 * Hooks for an invalid token and for going offline with the Application.
 */
package com.altano.appresource.callback;

import android.app.Application;

public interface OfflineCallback {
    void tokenInvaild();
    void offline(Application application);
}
