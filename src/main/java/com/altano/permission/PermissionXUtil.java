/*
 * Wraps PermissionX so that storage and media permission requests match the running Android
 * version. adaptMediaPermissionChanges rewrites a permission list, and every request builder and
 * hasPermissions pass their input through it first. The builder methods differ only in which
 * dialogs they attach: none, a go-to-settings dialog for permanent denials, or that plus a
 * request-reason dialog. Each returns the builder, and the caller starts the request.
 */
package com.altano.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.R;

import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionXUtil {

    /**
     * Literal permission names; the READ_MEDIA_* ones exist only from Android 13 (TIRAMISU).
     */
    public static final class permission {
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
        public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
        public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    }

    /**
     * 适配媒体权限变更，兼容 Android13 安卓版本，例如：向应用申请读写权限，在 Android13 将等同于申请读取图片、视频和音频权限
     */
    public static String[] adaptMediaPermissionChanges(@NonNull String[] permissions) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take add or remove.
        List<String> p = new ArrayList<>(Arrays.asList(permissions));
        // An empty input is returned as the same array; any other input yields a new array, even
        // when nothing changed.
        if (p.size() == 0) return permissions;

        // On Android 13 and later, each old storage permission is replaced by the three media
        // ones, e.g. {READ_EXTERNAL_STORAGE, CAMERA} becomes {CAMERA, READ_MEDIA_AUDIO,
        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO}.
        if (p.contains(permission.READ_EXTERNAL_STORAGE) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            p.remove(permission.READ_EXTERNAL_STORAGE);
            p.add(permission.READ_MEDIA_AUDIO);
            p.add(permission.READ_MEDIA_IMAGES);
            p.add(permission.READ_MEDIA_VIDEO);
        }

        // When both storage permissions were given, this second pass appends the three media names
        // again, so each appears twice in the result.
        if (p.contains(permission.WRITE_EXTERNAL_STORAGE) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            p.remove(permission.WRITE_EXTERNAL_STORAGE);
            p.add(permission.READ_MEDIA_AUDIO);
            p.add(permission.READ_MEDIA_IMAGES);
            p.add(permission.READ_MEDIA_VIDEO);
        }

        // Below Android 13 the mapping runs the other way: any media permission turns into both
        // storage permissions, e.g. {READ_MEDIA_IMAGES} becomes {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE}. remove drops only the first copy of each name.
        if ((p.contains(permission.READ_MEDIA_AUDIO) || p.contains(permission.READ_MEDIA_IMAGES)
                || p.contains(permission.READ_MEDIA_VIDEO)) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            p.remove(permission.READ_MEDIA_AUDIO);
            p.remove(permission.READ_MEDIA_IMAGES);
            p.remove(permission.READ_MEDIA_VIDEO);
            p.add(permission.READ_EXTERNAL_STORAGE);
            p.add(permission.WRITE_EXTERNAL_STORAGE);

        }

        return p.toArray(new String[0]);
    }

    // 带有理由的申请权限
    private static PermissionBuilder getPermissionBuilder(PermissionMediator permissionBuilder, @NonNull @Size(min = 1) String... permissions) {
        String[] realPermissions = adaptMediaPermissionChanges(permissions);
        PermissionBuilder builder = permissionBuilder.permissions(realPermissions);
        // Shown for permissions that were denied but can still be asked for again, with the
        // need-permission text and confirm and cancel buttons.
        builder.onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, AppResourceUtils.getResourceString(R.string.qy_resource_need_permission), AppResourceUtils.getResourceString(R.string.qy_resource_sure),
                AppResourceUtils.getResourceString(R.string.qy_resource_cancel)));
        // 表示永久拒绝申请权限
        builder.onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, AppResourceUtils.getResourceString(R.string.qy_resource_need_permission),
                AppResourceUtils.getResourceString(R.string.qy_resource_to_setting),
                AppResourceUtils.getResourceString(R.string.qy_resource_cancel)));
        return builder;
    }

    //判断权限是否存在
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // Android 13 及以上不检查 WRITE_EXTERNAL_STORAGE
        for (String p : permissions) {
            // On Android 13 and later, WRITE_EXTERNAL_STORAGE is skipped outright rather than
            // mapped to media permissions.
            if (p.equals(permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }

            // Each name is adapted on its own, and every resulting permission must be granted. So
            // on Android 13, READ_EXTERNAL_STORAGE needs all three media permissions, and below 13
            // a single media permission needs both storage ones. An empty input returns true.
            for (String q : adaptMediaPermissionChanges(new String[]{p})) {
                if (ContextCompat.checkSelfPermission(context, q) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    // 申请权限
    public static PermissionBuilder progress(FragmentActivity activity, @NonNull @Size(min = 1) String... permissions) {
        // Plain request: the permissions are adapted, and no explanation or settings dialog is
        // attached.
        String[] realPermissions = adaptMediaPermissionChanges(permissions);
        return PermissionX.init(activity).permissions(realPermissions);
    }

    public static PermissionBuilder progress(Fragment fragment, @NonNull @Size(min = 1) String... permissions) {
        String[] realPermissions = adaptMediaPermissionChanges(permissions);
        return PermissionX.init(fragment).permissions(realPermissions);
    }

    // 永久拒绝会跳转至权限设置页面并指引用户
    public static PermissionBuilder progressForwardToSettings(FragmentActivity activity, @NonNull @Size(min = 1) String... permissions) {
        // Attaches only the settings dialog, which is shown for permanent denials with the
        // need-permission text and a go-to-settings button.
        String[] realPermissions = adaptMediaPermissionChanges(permissions);
        PermissionBuilder builder = PermissionX.init(activity).permissions(realPermissions);
        // 表示永久拒绝申请权限
        builder.onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, AppResourceUtils.getResourceString(R.string.qy_resource_need_permission),
                AppResourceUtils.getResourceString(R.string.qy_resource_to_setting),
                AppResourceUtils.getResourceString(R.string.qy_resource_cancel)));
        return builder;
    }

    public static PermissionBuilder progressForwardToSettings(Fragment fragment, @NonNull @Size(min = 1) String... permissions) {
        String[] realPermissions = adaptMediaPermissionChanges(permissions);
        PermissionBuilder builder = PermissionX.init(fragment).permissions(realPermissions);
        // 表示永久拒绝申请权限
        builder.onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, AppResourceUtils.getResourceString(R.string.qy_resource_need_permission),
                AppResourceUtils.getResourceString(R.string.qy_resource_to_setting),
                AppResourceUtils.getResourceString(R.string.qy_resource_cancel)));
        return builder;
    }

    // 带有理由的申请权限
    public static PermissionBuilder progressWithReason(FragmentActivity activity, @NonNull @Size(min = 1) String... permissions) {
        // Adds both the request-reason dialog and the settings dialog through
        // getPermissionBuilder.
        PermissionMediator permissionBuilder = PermissionX.init(activity);
        return getPermissionBuilder(permissionBuilder, permissions);
    }

    // 带有理由的申请权限
    public static PermissionBuilder progressWithReason(Fragment fragment, @NonNull @Size(min = 1) String... permissions) {
        PermissionMediator permissionBuilder = PermissionX.init(fragment);
        return getPermissionBuilder(permissionBuilder, permissions);
    }
}
