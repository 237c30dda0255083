/*
 * Reads facts about the running app and OS and drives the soft keyboard for a given view. The two
 * version getters go through packageInfo, which turns a failed lookup into null so each getter can
 * return its own default. The keyboard methods get InputMethodManager from the view's context and
 * do nothing when it is absent.
 */
package com.altano.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's own package facts, the system version and the soft keyboard.
 */
public class SystemUtil {

    /**
     * NameNotFoundException becomes null here, the one failure the version getters check for.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName; "" when unknown. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode; 0 when unknown. */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void showSoftInput(View view) {
        // Focus is requested first because the input method serves the focused view; SHOW_IMPLICIT
        // marks the request as not made directly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden for the window that holds this view, found through its window
            // token; a view not attached to a window has no token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
