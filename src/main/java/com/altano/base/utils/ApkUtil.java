/*
 * Checks whether an already downloaded package file carries a given versionCode, and builds a view
 * intent that hands a package file to the system installer.
 */
package com.altano.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A downloaded update package: whether it is the wanted version, and the intent that installs it.
 */
public class ApkUtil {

    /** Whether dir/fileName exists and is a package with the given versionCode. */
    public static boolean isSameVersionCode(Context context, String dir, String fileName, String versionCode) {
        File apk = new File(dir, fileName);
        if (!apk.isFile()) {
            return false;
        }
        // Parses the archive's manifest without installing it; a damaged file or one that isn't a
        // package gives null, and so false.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // versionCode is compared as text, so "12" matches a package with versionCode 12 but " 12"
        // or "012" does not.
        return info != null && String.valueOf(info.versionCode).equals(versionCode);
    }

    public static Intent getInstallIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
