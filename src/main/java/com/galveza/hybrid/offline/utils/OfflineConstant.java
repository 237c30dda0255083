/*
 * Shared names for the offline package directory tree, archive suffix, config file and a path
 * placeholder token.
 */
package com.galveza.hybrid.offline.utils;

public interface OfflineConstant {
    //离线包根目录名称
    String ROOT_DIR_NAME = "offline_web";
    //解压临时目录
    String TEMP_DIR_NAME = "temp";
    /**
     * These are sibling subdirectories under each package directory. The package's config is read
     * from the cur one.
     */
    String NEW_DIR_NAME = "new";
    String CUR_DIR_NAME = "cur";
    String OLD_DIR_NAME = "old";
    String ZIP_SUFFIX = ".zip";
    //离线包中指定的配置文件名称
    String CONFIG_FILE_NAME = "assets.json";
    String PREFIX_PATH_TAG = "{{prefixPath}}";
}
