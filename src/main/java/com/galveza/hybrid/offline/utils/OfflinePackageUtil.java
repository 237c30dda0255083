/*
 * Resolves per-package directories under the offline cache root and reads each package's
 * assets.json from its cur subdirectory into a config object. getOfflineConfig is the single read
 * path. getPackageAssets and getPackageVersion wrap it with defaults, so a missing or empty file
 * yields an empty list or version "0".
 */
package com.galveza.hybrid.offline.utils;

import android.text.TextUtils;

import com.galveza.hybrid.offline.info.OfflineResourceRuleInfo;
import com.galveza.hybrid.offline.info.OfflineZipPackageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflinePackageUtil {


    private OfflinePackageUtil() {
    }

    /**
     * For bis "shop" this gives <cache path>/offline_web/shop.
     */
    public static String getBisDir(String bis) {
        return getResDir() + File.separator + bis;
    }

    public static OfflineZipPackageConfig getOfflineConfig(String bis) {
        // Reads <root>/<bis>/cur/assets.json. Nothing is cached, so each call rereads and reparses
        // the file.
        String jsonStr = OfflineFileUtils.readFile2String(getBisDir(bis) + File.separator + OfflineConstant.CUR_DIR_NAME + File.separator + OfflineConstant.CONFIG_FILE_NAME);
        // Empty or absent content returns null before any parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return OfflineGsonUtils.fromJson(jsonStr, OfflineZipPackageConfig.class);
    }

    public static List<OfflineResourceRuleInfo> getPackageAssets(String bis) {

        OfflineZipPackageConfig offlineConfig = getOfflineConfig(bis);
        if (offlineConfig != null) {
            return offlineConfig.getAssets();
        } else {
            // A fresh empty list is returned, so callers can iterate without a null check.
            return new ArrayList<>();
        }
    }


    public static String getPackageVersion(String bis) {
        OfflineZipPackageConfig offlineConfig = getOfflineConfig(bis);
        if (offlineConfig == null) {
            return "0";
        } else {
            return offlineConfig.getMeta().getVersion();
        }
    }

    /**
     * 获取离线存储根目录根目录
     *
     * @return 根目录地址
     */
    public static String getResDir() {
        return OfflineFileUtils.getExternalAppCachePath() + File.separator + OfflineConstant.ROOT_DIR_NAME;
    }
}
