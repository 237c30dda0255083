/*
 * Handles attachments: builds download URLs, classifies paths by file extension, and keeps a cache
 * of downloaded files in the AyFile table keyed by URL. addFileCache writes that table, and
 * checkLocalFile reads it back only while the file still exists on disk. The remaining helpers
 * strip prefixes and suffixes from attachment names.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.altano.appresource.config.BaseInfo;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.StringUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyFile_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

public class AttachUtil {
    /**
     * 附件下载链接
     */
    public static String buildAttachUrl(String attachIRI, String param, String appId, String fileId, String fileName) {
        // Joins the Retrofit base URL, "space-" plus attachIRI, BaseInfo.REQ_ATTACH_DOWN followed
        // directly by param, then appId, fileId and the encoded file name, separated by slashes.
        return RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + attachIRI + "/" + BaseInfo.REQ_ATTACH_DOWN + param + "/" + appId + "/" + fileId + "/" + StringUtil.encode(fileName);
    }

    public static boolean isSupportMedia(String path) {
        return isSupportVideo(path) || isSupportAudio(path);
    }

    public static boolean isSupportVideo(String path) {
        // Matching is a case-sensitive endsWith, so "clip.MP4" is not reported as video.
        String[] suffixArr = new String[]{".mp4"};
        for (String suffix : suffixArr) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportAudio(String path) {
        String[] suffixArr = new String[]{".mp3"};
        for (String suffix : suffixArr) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportImg(String path) {
        String[] suffixArr = new String[]{".jpg", ".jpeg", ".png"};
        for (String suffix : suffixArr) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存下载文件的路径
     */
    public static String getLocalAttach(String fileName) {
        return FileUtil.getDownloadDir() + "/" + fileName;
    }


    /**
     * 保存下载信息
     */
    public static void addFileCache(String url, String filePath, String fileName) {
        // Looking up by URL first means a repeated download updates the existing row's path
        // instead of adding another row; the file name is set only when a new row is created.
        AyFile file = new Select().from(AyFile.class).where(AyFile_Table.fileUrl.is(url)).querySingle();
        if (file == null) {
            file = new AyFile();
            file.setFileUrl(url);
            file.setFileName(fileName);
        }
        file.setFilePath(filePath);
        AyFile.saveOrUpData(file);
    }

    /**
     * 检测文件是否已经存在
     */
    public static String checkLocalFile(String path) {
        AyFile ayFile = new Select().from(AyFile.class).where(AyFile_Table.fileUrl.is(path)).querySingle();
        if (ayFile != null && FileUtil.isFileExists(ayFile.getFilePath())) {
            return ayFile.getFilePath();
        }
        // The encoded form of the path is tried second, so a row saved under either spelling is
        // found. Null means neither lookup led to an existing file.
        ayFile = new Select().from(AyFile.class).where(AyFile_Table.fileUrl.is(StringUtil.encode(path))).querySingle();
        if (ayFile != null && FileUtil.isFileExists(ayFile.getFilePath())) {
            return ayFile.getFilePath();
        }
        return null;
    }


    public static String removeFileId(String filename) {
        if(TextUtils.isEmpty(filename))
            return "";
        // Drops everything up to and including the first underscore: "12_report_v2.pdf" gives
        // "report_v2.pdf", "abc_" gives "", and a name without an underscore is returned
        // unchanged.
        if(filename.contains("_")){
            int index = filename.indexOf("_");
            if(index == filename.length()-1)
                return "";
            return filename.substring(index+1);
        }
        return filename;
    }

    /**
     * 该方法会过滤<@#id>的附件
     */
    public static String parseAttachmentRealName(String str) {
        try {
            if (str != null && str.contains("@#")) {
                // Cuts at the last "@#": "a.pdf@#7" gives "a.pdf", and a string whose only "@#" is
                // at the start gives "". A null input is returned as is.
                int lastIndex = str.lastIndexOf("@#");
                String newStr = lastIndex == 0 ? "" : str.substring(0, lastIndex);
                return newStr;
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }


}
