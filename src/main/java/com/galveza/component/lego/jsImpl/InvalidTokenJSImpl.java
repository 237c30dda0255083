/*
 * Reacts to the page reporting an invalid token. Unless the foreground activity implements
 * LoginMarkCallback, it clears the shared cache and the org-structure cache. When the application
 * implements AppGlobalCallback, it also triggers that callback's token-invalid handling. The
 * call's data is then echoed back.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;

import com.altano.appresource.AppManager;
import com.altano.appresource.callback.AppGlobalCallback;
import com.altano.appresource.callback.LoginMarkCallback;
import com.altano.appresource.util.CleanCacheUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.org.OrgServiceUtil;

public class InvalidTokenJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "invalidToken";
    }

    @Override
    public void jsToNative() {
        if (AppManager.getAppManager() != null) {
            Activity aimActivity = AppManager.getAppManager().currentActivity();
            // With no current activity, or one implementing LoginMarkCallback, all clean-up is
            // skipped, but the reply below is still sent.
            if (aimActivity != null && !(aimActivity instanceof LoginMarkCallback)) {
                CleanCacheUtil.clearShareCache(aimActivity);

                OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
                if (aimActivity.getApplication() instanceof AppGlobalCallback) {
                    try {
                        ((AppGlobalCallback) aimActivity.getApplication()).getOfflineCallback().tokenInvaild();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        if (callBack != null) {
            // Echoes the incoming data, or "" when it is null.
            callBack.onCallback(data == null ? "":data);
        }
    }
}
