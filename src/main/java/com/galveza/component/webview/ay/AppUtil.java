/*
 * Gives the app version name, read through SystemUtil, that web views pass to pages.
 */
package com.galveza.component.webview.ay;

import android.content.Context;

import com.altano.base.utils.SystemUtil;

/**
 * The app facts the web views send to pages.
 */
public class AppUtil {

    /** The app's versionName; "" when unknown. */
    public static String getAppVersionName(Context context) {
        return SystemUtil.getAppVersion(context);
    }
}
