// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): whether media may be used now (not during a call: there are no calls here).
package io.rong.imkit.utils;

import android.content.Context;

public class RongOperationPermissionUtils {

    public static boolean isMediaOperationPermit(Context context) {
        return true;
    }
}
