/*
 * Delivers an already computed AppNavigateType to the listener after hiding the host's progress.
 * On any failure it falls back to PURE_NATIVE, so the listener is called in both outcomes.
 */
package com.galveza.appcenter.navigate;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.appcenter.AppNavigateType;

public class NavigateResultCallback extends AyResponseCallback {
    public final AppNavigateHelper host;
    public final AppNavigateHelper.NavigateCallback listener;

    public NavigateResultCallback(AppNavigateHelper host, AppNavigateHelper.NavigateCallback listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        // The success value must be an AppNavigateType, or this cast throws.
        AppNavigateType type = (AppNavigateType) object;
        AppNavigateHelper.hideProgress2(host);
        listener.onNavigate(type);
    }

    @Override
    public void onFail(ApiException e) {
        AppNavigateHelper.hideProgress2(host);
        listener.onNavigate(new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE));
    }
}
