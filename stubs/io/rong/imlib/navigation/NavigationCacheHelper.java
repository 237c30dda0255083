// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the SDK's cached app key and user.
package io.rong.imlib.navigation;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class NavigationCacheHelper {

    /**
     * The context argument is ignored here, and both values are read from the live IMCenter and
     * RongIMClient instances; the SDK's own helper reads them from the navigation data it keeps in
     * the app's preferences.
     */
    public static String getAppKey(Context context) {
        return io.rong.imkit.IMCenter.getInstance().getAppKey();
    }

    public static String getUserId(Context context) {
        return RongIMClient.getInstance().getCurrentUserId();
    }
}
