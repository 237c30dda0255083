/*
 * Supplies the app's header color and icon/text color. Each getter returns the value stored by its
 * setter once that setter has run. Otherwise it asks ThemeUtil for a color from a context that
 * getContext finds, and it returns the built-in default only when no context is found. The values
 * and flags are static, so one set call changes the result for every later caller in the process.
 */
package com.altano.appresource.color;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.ColorInt;

import com.altano.appresource.AppManager;
import com.altano.base.utils.ThemeUtil;

import com.blankj.utilcode.util.Utils;

public class BaseColorManager {
    @ColorInt
    private static int headColor = 0xFF4680FF;
    @ColorInt
    private static int iconTextColor = 0xFFFFFFFF;

    /**
     * Nothing in this class clears these flags, so once a color is set the theme is never
     * consulted again for it.
     */
    private static boolean hasSetHeadColor = false;
    private static boolean hasSetIconColor = false;

    /**
     * Tries the current activity first, then the global context, then Utils.a(); returns null when
     * all of these fail.
     */
    private static Context getContext() {
        ContextWrapper contextWrapper = null;
        if (AppManager.getAppManager() != null) {
            contextWrapper = AppManager.getAppManager().currentActivity();
            if (contextWrapper == null) {
                contextWrapper = AppManager.getAppManager().getGlobalContext();
            }
        }
        if (contextWrapper == null) {
            // Any exception from Utils.getApp is swallowed, which leaves the result null so that
            // the getters fall back to their stored defaults.
            try {
                contextWrapper = Utils.getApp();
            } catch (Exception e) {
                // no context available, fall back to the stored colors
            }
        }
        return contextWrapper;
    }

    public static int getHeadColor() {
        if (hasSetHeadColor) {
            return  headColor;
        }
        Context context =  getContext();
        // The 0xFF4680FF default in headColor is reached only when no context exists; a found
        // context takes precedence over it.
        return context == null ? headColor : ThemeUtil.getDarkColorPrimary(context);
    }

    public static int getIconTextColor() {
        if (hasSetIconColor) {
            return  iconTextColor;
        }
        Context context =  getContext();
        return context == null ? iconTextColor : ThemeUtil.getTextColorPrimaryInverse(context);
    }

    public static boolean isHasSetHeadColor() {
        return hasSetHeadColor;
    }

    /**
     * Assigns the value and raises the flag together, so even passing the default color pins it
     * and stops later theme lookups.
     */
    public static void setHeadColor(int headColor) {
        BaseColorManager.headColor = headColor;
        hasSetHeadColor = true;
    }

    public static void setIconTextColor(int iconTextColor) {
        BaseColorManager.iconTextColor = iconTextColor;
        hasSetIconColor = true;
    }
}
