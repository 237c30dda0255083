/*
 * Reads theme colors and night-mode state, and forces the application's resources into day or
 * night mode. The color getters resolve a framework attribute through the context's theme,
 * following references. They return the raw data word, which is the color when the attribute
 * resolves to one. updateAppConfigurationUIMode finds the Application, picks night bits from its
 * mode argument and writes them into the application's Resources configuration.
 */
package com.altano.base.utils;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import com.altano.appresource.AppManager;

import com.blankj.utilcode.util.Utils;

public class ThemeUtil {
    public static int getColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        // If the theme does not define the attribute, resolveAttribute leaves the new TypedValue
        // untouched and this returns 0.
        return typedValue.data;
    }

    public static int getTextColorPrimaryInverse(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimaryInverse, typedValue, true);
        return typedValue.data;
    }

    public static int getDarkColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public static int getColorAccent(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    public static boolean isAppNightMode(Context context) {
        // Reflects the configuration of this context's resources, which
        // updateAppConfigurationUIMode can override, rather than the system setting.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSysNightMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Asks the system UiModeManager, so MODE_NIGHT_AUTO and MODE_NIGHT_NO both give false.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * Does nothing when no Application can be found from AppManager or from Utils.getApp(); any exception
     * from the fallback is swallowed.
     */
    public static void updateAppConfigurationUIMode(int mode) {
        //1 为日间，2 为夜间，其他值保持当前的夜间模式状态
        Application app = AppManager.getAppManager() != null ? AppManager.getAppManager().getGlobalContext() : null;

        if (app == null) {
            try {
                app = Utils.getApp();
            } catch (Exception e) {
                ;
            }
        }

        if (app == null) {
            return;
        }

        int uiMode;
        switch (mode) {
            case 1:
                uiMode = Configuration.UI_MODE_NIGHT_NO;
                break;
            case 2:
                uiMode = Configuration.UI_MODE_NIGHT_YES;
                break;
            default:
                // Keeps only the current night bits, so a mode such as 0 or 3 leaves day or night
                // unchanged.
                uiMode = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                break;
        }

        Resources res = app.getResources();
        Configuration config = res.getConfiguration();
        // uiMode is assigned the night bits alone; the type bits of its previous value are not
        // carried over.
        config.uiMode = uiMode;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
