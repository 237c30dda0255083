/*
 * Helpers for resolving an Intent before launch: matchIntent reports whether any activity handles
 * it, and resetIntent pins it to a matching activity inside the calling app's own package.
 */
package com.altano.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtil {

    public static boolean matchIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = intent.resolveActivity(pm);
        return cn != null;

    }

    public static void resetIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From API 23 (M), MATCH_ALL asks for results without platform filtering; older
            // releases use flags 0.
            resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        } else {
            resInfo = pm.queryIntentActivities(intent, 0);

        }
        if (resInfo != null && !resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                ActivityInfo activity = info.activityInfo;
                String packageName = activity.packageName;
                String className = activity.name;
                // Takes the first resolved activity from this app's package; if none belongs to
                // it, the intent is left unchanged.
                if (context.getPackageName().equals(packageName)) {
                    intent.setComponent(new ComponentName(packageName, className));
                    break;
                }
            }
        }
    }
}
