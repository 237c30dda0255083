/*
 * Turns the response of an open-type request into an AppNavigateType and passes it to the
 * listener, hiding the host's progress first in both outcomes. The response array holds a type
 * string at index 0 and, for "form", a record id at index 1. config.isNewDetail() chooses between
 * the two detail modes. A failure falls back to NATIVE, and an unknown type falls back to
 * PURE_NATIVE.
 */
package com.galveza.appcenter.navigate;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.models.AppConfig;
import com.galveza.export.appcenter.AppNavigateType;

public class AppNavigateCallback extends AyResponseCallback<Object[]> {
    public final AppNavigateHelper host;
    public final AppConfig config;
    public final AppNavigateHelper.NavigateCallback listener;

    public AppNavigateCallback(AppNavigateHelper host, AppConfig config, AppNavigateHelper.NavigateCallback listener) {
        this.host = host;
        this.config = config;
        this.listener = listener;
    }


    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        AppNavigateHelper.hideProgress2(host);
        // Failure reports NATIVE, whereas the unknown-type branch below reports PURE_NATIVE.
        listener.onNavigate(new AppNavigateType(AppNavigateType.NavigateMode.NATIVE));
    }

    @Override
    public void onSuccess(Object[] objects) {
        super.onSuccess(objects);
        AppNavigateHelper.hideProgress2(host);
        // objects needs at least one element, and index 0 has to be a String for the cast.
        String type = (String) objects[0];
        if ("add".equals(type)) {
            AppNavigateType appNavigateType;
            if (config.isNewDetail()) {
                appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_VIEW_2_DETAIL);
            } else {
                appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE_VIEW_2_DETAIL);
            }
            // Action 1 is used for "add", and no record id is set.
            appNavigateType.setAction(1);
            listener.onNavigate(appNavigateType);
        } else if ("form".equals(type)) {
            // A missing id becomes an empty string. For example, {"form", "42"} gives action 2
            // with record id "42", while {"form"} gives record id "".
            String id = objects.length > 1 ? (String) objects[1] : "";
            AppNavigateType appNavigateType;
            if (config.isNewDetail()) {
                appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.LEGO_VIEW_2_DETAIL);
            } else {
                appNavigateType = new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE_VIEW_2_DETAIL);
            }
            appNavigateType.setAction(2);
            appNavigateType.setRecordId(id);
            listener.onNavigate(appNavigateType);
        } else {
            listener.onNavigate(new AppNavigateType(AppNavigateType.NavigateMode.PURE_NATIVE));
        }
    }
}
