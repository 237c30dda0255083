/*
 * Caches the status bar height and notch flag in static fields for the whole process; init
 * rechecks the notch on every call but reads the height only while it is still zero.
 */
package com.altano.appresource;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarParams {

    public static int statusBarHeight;
    
    public static boolean isNotch;

    public static void init(Activity activity){

        isNotch = ImmersionBar.hasNotchScreen(activity);

        if (statusBarHeight == 0){

            statusBarHeight = ImmersionBar.getStatusBarHeight(activity);

        }

    }

}
