/*
 * Tracks downloaded files and manages local storage: it records files in the AyFile table, empties
 * the cache, database, preference and files directories, and measures and formats folder sizes.
 * The deleteFilesByDirectory helpers and the size counters walk directories recursively; the
 * helpers delete files but never directories. The one-argument helper and getFolderSize act only
 * on names ending in .jpg, .jpeg, .png, .webp, .gif or .apk, while the two-argument helper with
 * all true deletes every file at its top level. getCacheSize feeds getFolderSize into
 * getFormatSize to give a readable size.
 */
package com.altano.appresource.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyFile_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FileCacheUtils {

    /**
     * 本地文件存在且尚未记录时，保存该文件的下载信息
     * 如果当前文件不存在则不做操作
     */
    public static void cacheFile(String localPath, String fileUrl) {
        if (localPath.startsWith("file://")) {
            localPath = localPath.substring(localPath.indexOf("file://") + 7, localPath.length());
        }
        if (FileUtil.isFileExists(localPath)) {
            File f = new File(localPath);
            // Records are keyed by fileUrl: if a row for this URL exists, nothing is written, even
            // when its local path differs.
            if (new Select().from(AyFile.class).where(AyFile_Table.fileUrl.is(fileUrl)).querySingle() != null) {//判断当前此文件是否存在
                return;
            }
            String fileName = f.getName();
            // The source name comes from FileUtil, given the file name and the download directory;
            // the record keeps the real local path and the byte length read from disk.
            String newName = FileUtil.getFileReleaseNames(fileName, FileUtil.getDownloadDir());
            AyFile file = new AyFile(fileName, fileUrl, f.length());
            file.setSourceName(newName);
            file.setFilePath(localPath);
            AyFile.saveOrUpData(file);
        }
    }

    /**
     * 清除应用的共享区缓存
     */
    public static void cleanApplicationData(Context context, String... customDirectory) {
        // The five standard locations are cleared before any custom ones; a null varargs array
        // skips the custom part, and an empty one loops zero times.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        if (customDirectory == null) {
            return;
        }
        for (String customDir : customDirectory) {
            cleanCustomCache(customDir);
        }
    }

    public static void cleanCustomCache(String customDir) {
        deleteFilesByDirectory(new File(customDir));
    }

    /**
     * 根据名字删除对应的数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    public static void cleanDatabases(Context context) {
        // The path is built from the package name under /data/data instead of being taken from the
        // context.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }


    //清除存储到外存的共享区的缓存
    public static void cleanExternalCache(Context context) {
        // Cleared only while external storage is mounted; the helper also does nothing for a null
        // directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir(), true);
        }
    }


    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    public static void cleanInternalCache(Context context) {
        // Passing true lets every file in the cache directory go, not only images and apks.
        deleteFilesByDirectory(context.getCacheDir(), true);
    }

    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 删除固定目录下的文件,jpg,.jpeg,.png,.webp,.gif,.apk
     */
    private static void deleteFilesByDirectory(File filePath) {
        // Null, missing or non-directory paths do nothing; subdirectories are walked recursively,
        // and only matching files are deleted.
        if (filePath != null && FileUtil.isFileExists(filePath.getAbsolutePath()) && filePath.isDirectory()) {
            for (File item : filePath.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    if (item.getName().endsWith(".jpg") ||
                            item.getName().endsWith(".jpeg") ||
                            item.getName().endsWith(".png") ||
                            item.getName().endsWith(".webp") ||
                            item.getName().endsWith(".gif") ||
                            item.getName().endsWith(".apk")


                    ) {
                        item.delete();
                    }
                }
            }
        }
    }

    /**
     * 删除文件夹中的文件，如果需要删除自己，赋值deleteSelf为true
     *
     * @param folderPath 文件夹地址
     * @param deleteSelf 是否删除自己
     */
    public static void deleteFolderFile(String folderPath, boolean deleteSelf) {
        // Works depth-first: every child is handled with deleteSelf true before this path, so a
        // folder goes only after its contents. An empty path does nothing, and any exception is
        // printed and ends the walk.
        if (!TextUtils.isEmpty(folderPath)) {
            try {
                File dir = new File(folderPath);
                if (dir.isDirectory()) {
                    File[] file = dir.listFiles();
                    for (int i = 0; i < file.length; i++) {
                        deleteFolderFile(file[i].getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {
                    // A plain file is deleted outright; a directory only if it is now empty, so a
                    // child that could not be deleted keeps all its parent folders.
                    if (!dir.isDirectory()) {// 如果不是文件夹，删除
                        dir.delete();
                    } else if (dir.listFiles().length == 0) {// 如果是文件夹 而且为空 删除
                        dir.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取指定路径的缓存大小
     */
    public static String getCacheSize(File filePath) throws Exception {
        long size = getFolderSize(filePath);
        return getFormatSize(size);
    }

    /**
     * 取得文件夹大小
     */
    public static long getDirectorySize(File folder) {
        long folderSize = 0;
        try {

            // If this folder cannot be listed, listFiles gives null and the loop throws at once;
            // the catch turns that into 0, and a nested folder failing the same way just adds 0.
            File[] fileList = folder.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    folderSize += getDirectorySize(fileList[i]);

                } else {
                    folderSize += fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    /**
     * 转换文件大小
     *
     * @param fileS 字节数
     * @return 取整后带单位的字符串
     */
    public static String getFileFormatSize(double fileS) {
        // Steps through B, KB, MB, GB and TB by 1024 and rounds half up to a whole number; e.g.
        // 1536 bytes gives temp 1.5, which is under 1024, so the result is 2KB.
        DecimalFormat df = new DecimalFormat("#");
        double temp = fileS / 1024.0;
        String fileSizeStr = df.format(fileS);

        // Under 1024 bytes the count is printed without decimals, e.g. 500 gives 500B.
        if (temp < 1) {
            fileSizeStr = fileSizeStr + "B";
        } else {
            if (temp / 1024.0 < 1) {
                fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(0,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                temp = temp / 1024.0;
                if (temp / 1024.0 < 1) {
                    fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(0,
                            BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    temp = temp / 1024.0;
                    if (temp / 1024.0 < 1) {
                        fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(
                                0, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "GB";
                    } else {
                        // There is no unit above TB, so 1024 TB and more still end in TB.
                        temp = temp / 1024.0;
                        fileSizeStr = new BigDecimal(temp).setScale(0,
                                BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "TB";
                    }
                }
            }
        }
        return fileSizeStr;
    }

    /**
     * 统计文件夹内图片和apk文件的总大小
     */
    public static long getFolderSize(File filePath) throws Exception {
        long totalSize = 0;
        try {
            // Counts only image and apk names, matching the one-argument delete helper; a folder
            // that cannot be listed adds 0 instead of failing.
            File[] fileList = filePath.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    totalSize += getFolderSize(fileList[i]);
                } else {
                    if (fileList[i].getName().endsWith(".jpg") ||
                            fileList[i].getName().endsWith(".jpeg") ||
                            fileList[i].getName().endsWith(".png") ||
                            fileList[i].getName().endsWith(".webp") ||
                            fileList[i].getName().endsWith(".gif") ||
                            fileList[i].getName().endsWith(".apk")
                    ) {
                        totalSize += fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }


    /**
     * Reassigned by every getFormatSize call and shared between calls; getFileFormatSize uses its
     * own local format instead.
     */
    private static DecimalFormat df;

    /**
     * 格式化字节单位
     *
     * @param fileS change file byte size to string
     * @return formated file size
     */
    public static  String getFormatSize(double fileS) {
        // Uses the same 1024 steps as getFileFormatSize but keeps two decimals; e.g. 512 bytes
        // gives 512.00B, 1536 gives 1.50KB, and 3145728 gives temp 3072, then 3.0 after one more
        // division, so 3.00MB.
        df = new DecimalFormat("0.00");
        double temp = fileS / 1024.0;
        String fileSizeStr = df.format(fileS);

        if (temp < 1) {
            fileSizeStr = fileSizeStr + "B";
        } else {
            if (temp / 1024.0 < 1) {
                fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                temp = temp / 1024.0;
                if (temp / 1024.0 < 1) {
                    fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    temp = temp / 1024.0;
                    if (temp / 1024.0 < 1) {
                        fileSizeStr = new BigDecimal(Double.toString(temp)).setScale(
                                2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "GB";
                    } else {
                        temp = temp / 1024.0;
                        fileSizeStr = new BigDecimal(temp).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "TB";
                    }
                }
            }
        }
        return fileSizeStr;
    }

    /**
     * 删除目录下的文件，all 为 true 时删除全部文件，否则只删除图片和apk文件
     */
    private static void deleteFilesByDirectory(File filePath, boolean all) {
        if (filePath != null && FileUtil.isFileExists(filePath.getAbsolutePath()) && filePath.isDirectory()) {
            for (File item : filePath.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    // With all true, each file at this level goes regardless of extension;
                    // otherwise the same image and apk filter as the one-argument helper applies.
                    if (all){
                        item.delete();
                    }else{
                        if (item.getName().endsWith(".jpg") ||
                                item.getName().endsWith(".jpeg") ||
                                item.getName().endsWith(".png") ||
                                item.getName().endsWith(".webp") ||
                                item.getName().endsWith(".gif") ||
                                item.getName().endsWith(".apk")


                        ) {
                            item.delete();
                        }
                    }

                }
            }
        }
    }


}
