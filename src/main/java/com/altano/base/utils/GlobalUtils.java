/*
 * Device checks: whether the OS brand reports HarmonyOS, and whether an Activity is in
 * multi-window mode.
 */
package com.altano.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

public class GlobalUtils {
    /**
     * 是否为鸿蒙系统
     *
     * @return true 表示是鸿蒙系统
     */
    public static boolean isHarmonyOs(Context context) {
        // First reads the framework string resource config_os_brand; if that lookup fails or isn't
        // "harmony", it falls back to reflecting on BuildEx's static getOsBrand. Any exception in
        // either step just leaves the result false, and a null context skips only the resource
        // step.
        boolean ret = false;
        int resId = -1;
        try {
            resId = Resources.getSystem().getIdentifier("config_os_brand", "string", "android");
            if (context != null) {
                ret = context.getString(resId).equalsIgnoreCase("harmony");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!ret) {
            try {
                Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                if (osBrand != null) {
                    ret = "harmony".equalsIgnoreCase(osBrand.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 判断是否处于多窗口（分屏）模式
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        boolean isInMultiWindowMode = false;
        if (activity != null) {
            // Before API 24 (N) this method doesn't exist, so false is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isInMultiWindowMode = activity.isInMultiWindowMode();
            }
        }
        return isInMultiWindowMode;
    }
}
