/*
 * Forwards a collection request for an applet to AppCenterApi.setAppCollection, taking its id,
 * type and collection state from an AppletInfo.
 */
package com.galveza.appcenter.proce.interfImpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.entity.AppletInfo;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.export.appcenter.IAppCenterApiService;

@Route(path = "/appcenter/appCenterApiService")
public class AppCenterApiServiceImpl implements IAppCenterApiService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void getAppCollection(Object object, Object callback) {
        // Any other object, null included, is ignored and the callback is never called. A callback
        // of another type is passed as null, and the flag is 0 for an applet already collected and
        // 1 otherwise.
        if (object instanceof AppletInfo) {
            AppletInfo appletInfo = (AppletInfo) object;
            AppCenterApi.setAppCollection(
                    "",
                    appletInfo.getAppId(),
                    appletInfo.getAppType(),
                    appletInfo.isCollection() ? 0 : 1, callback instanceof AyResponseCallback ? (AyResponseCallback) callback : null);
        }
    }

}
