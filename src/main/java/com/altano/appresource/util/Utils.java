/*
 * Static helpers for an Android app: file-name and suffix handling, file copying, progress-dialog
 * downloads, video metadata, duration formatting, package lookups and opening a file in another
 * app. The two download methods share one flow. Each builds a cancelable horizontal
 * ProgressDialog, starts DownloadUtils.download with a listener that drives the dialog, then hooks
 * the dialog's cancel to dispose of the returned callback and delete the partial file. openFile
 * uses getFileProviderUri from Android N upward, and getSightDuration uses unitFormat for its
 * two-digit fields. Several helpers catch exceptions, print them and return a default instead of
 * throwing.
 */
package com.altano.appresource.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.altano.appresource.R;
import com.altano.base.down.DownloadUtils;
import com.altano.base.down.JsDownloadListener;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.MimeTypeUtil;
import com.altano.base.utils.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class Utils {

    public static String fileName;

    /**
     * Returns true when src ends with any entry of suffixes. Only src is lowercased, so suffixes
     * must be given in lower case to match: "A.MP4" matches ".mp4" but not ".MP4". A null src or
     * an empty array gives false.
     */
    public static boolean checkSuffix(String src, String[] suffixes) {
        boolean suffixeFound = false;
        for (String suffixe : suffixes) {
            if (src != null && src.toLowerCase().endsWith(suffixe)) {
                suffixeFound = true;
                break;
            }
        }
        return suffixeFound;
    }

    /**
     * 把文件名改为唯一的,加上文件名和时间戳. 例：1.txt改为1_20161017151147.txt
     */
    public static String chooseUniqueFileName(String fileName) {
        // The timestamp has second resolution, so two calls with the same name within one second
        // return the same result.
        String timeFormat = TimeUtils.formatDataOrTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // With timestamp T, "report.tar.gz" becomes "report.tar_T.gz", and "README" (no dot, else
        // branch) becomes "README_T".
        if (fileName.contains(".")) {
            /**
             * fileNamePre:最后一个.之前的前缀 例：1
             **/
            String fileNamePre = fileName.substring(0, fileName.lastIndexOf("."));
            if ("".equals(fileNamePre)) {
                //fileNamePre为""，说明第一个字符就是.  例：.txt
                return fileName + "_" + timeFormat;
            }
            // The timestamp goes only between the prefix and the last dot, so the extension is
            // kept as it is. For "a.a" only the leading "a" gets the timestamp.
            String fileNameAfter = fileNamePre + "_" + timeFormat + fileName.substring(fileName.lastIndexOf("."));
            return fileNameAfter;
        } else {
            return fileName + "_" + timeFormat;
        }
    }

    /**
     * Copies oldPath to newPath in 1024-byte chunks, creating newPath's parent directory first and
     * overwriting any existing target. A missing source returns silently, and any I/O error is
     * printed and swallowed, so the caller gets no signal of failure.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            if (!FileUtil.isFileExists(oldPath)) {
                return;
            }
            File file = new File(newPath);
            String parentPath = file.getParent();
            FileUtil.createDir(parentPath);
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and only the first length bytes of the buffer are
            // valid on each pass; a 2500-byte file is written as 1024 + 1024 + 452.
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
                fs.flush();
            }
            fs.flush();
            inStream.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads url into FileUtil.getDownloadDir()/fileName while showing a progress dialog. On
     * success it sends message 1 to downloadHandler when one is given, runs a media scan and
     * toasts where the file went. The download starts before the dialog is shown.
     */
    public static void downloadFile(final Context context, final String url, String fileName, Handler downloadHandler) {
        final File file = new File(FileUtil.getDownloadDir(), fileName);
        // 文件下载部分代码
        final ProgressDialog PD = new ProgressDialog(context);
        // 设置水平进度条
        PD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        PD.setTitle(AppResourceUtils.getResourceString(context, R.string.qy_resource_hint));
        PD.setMax(100);
        PD.setIndeterminate(false);
        // The dialog can be cancelled with back as well as with the button; both paths end in the
        // OnCancelListener set below.
        PD.setCancelable(true);
        PD.setButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() rather than dismiss() so the OnCancelListener runs and stops the
                // download.
                dialog.cancel();
            }
        });
        /**
         * 创建下载监听事件
         */
        JsDownloadListener listener = new JsDownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(long maxLength, long progress) {
                // Percent against a max of 100, computed in float so the division does not
                // truncate to 0: 512 of 2048 bytes gives 25.
                PD.setProgress((int) ((float) progress / maxLength * 100));
            }

            @Override
            public void onFinishDownload() {
                //下载完成
                if (downloadHandler != null) {
                    downloadHandler.sendEmptyMessage(1);
                }
                String filePath = file.getPath();
                FileUtil.scanFile(filePath);
                // Strips the 19-character "/storage/emulated/0" prefix so the toast shows a
                // shorter path, e.g. "/storage/emulated/0/Download/a.pdf" becomes
                // "/Download/a.pdf".
                if (filePath.startsWith("/storage/emulated/0")) {
                    filePath = filePath.substring(19);
                }
                String toaString = AppResourceUtils.getResourceString(context, R.string.qy_resource_download_location) + filePath;
                ToastUtil.getInstance().showToast(toaString, ToastUtil.TOAST_TYPE.SUCCESS);
                PD.dismiss(); // 结束掉进度条对话框
            }

            @Override
            public void onFail(String errorInfo) {
                // Removes any partly written file so a failed download leaves nothing under that
                // name.
                if (file.exists()) {
                    file.delete();
                }
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_download_fail), ToastUtil.TOAST_TYPE.ERROR);
                PD.dismiss();
            }
        };
        // The returned callback is captured by the cancel listener below, so the download must be
        // started before that listener is built.
        final AyResponseCallback uploaddownloadCallback = DownloadUtils.download(url, file.getAbsolutePath(), listener);

        //监听下载按钮取消动作
        PD.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_download_cancel), ToastUtil.TOAST_TYPE.NORMAL);
                try {
                    // A null disposable is skipped, and only the file deletion happens.
                    if (uploaddownloadCallback.getDisposable() != null) {
                        uploaddownloadCallback.getDisposable().dispose();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        PD.show();
    }

    /**
     * Same dialog, download and cancel flow as downloadFile. On success it only notifies
     * downloadHandler and closes the dialog, with no media scan or location toast, so whatever is
     * done with the file is up to the handler.
     */
    public static void downloadFileWithPreview(final Context context, final String url, final String fileName, Handler downloadHandler ) {
        final File file = new File(FileUtil.getDownloadDir(), fileName);
        // 文件下载部分代码
        final ProgressDialog PD = new ProgressDialog(context);
        // 设置水平进度条
        PD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        PD.setTitle(AppResourceUtils.getResourceString(context, R.string.qy_resource_hint));
        PD.setMax(100);
        PD.setIndeterminate(false);
        PD.setCancelable(true);
        PD.setButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        /**
         * 创建下载监听事件
         */
        JsDownloadListener listener = new JsDownloadListener() {

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(long maxLength, long progress) {
                PD.setProgress((int) ((float) progress / maxLength * 100));
            }

            @Override
            public void onFinishDownload() {
                //下载完成
                if (downloadHandler != null) {
                    // Sends the same message code 1 as downloadFile, so one handler can serve both
                    // methods.
                    downloadHandler.sendEmptyMessage(1);
                }
                PD.dismiss(); // 结束掉进度条对话框
            }

            @Override
            public void onFail(String errorInfo) {
                if (file.exists()) {
                    file.delete();
                }
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_download_fail), ToastUtil.TOAST_TYPE.ERROR);
                PD.dismiss();
            }
        };
        final AyResponseCallback uploaddownloadCallback = DownloadUtils.download(url, file.getAbsolutePath(), listener);

        //监听下载按钮取消动作
        PD.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_download_cancel), ToastUtil.TOAST_TYPE.NORMAL);
                try {
                    if (uploaddownloadCallback.getDisposable() != null) {
                        uploaddownloadCallback.getDisposable().dispose();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        PD.show();
    }

    /**
     * 通过authority获取FileProvider的url
     */
    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the package name plus ".FileProvider". It must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException, and the file
        // must lie under one of that provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    /**
     * 获取视频文件的时长
     */
    public static int getLocalVideoDuration(String path) {
        int duration = 0;
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 获取视频文件的分辨率，返回数组 {宽, 高}
     */
    public static float[] getLocalVideoSize(String path) {
        // Stays {0, 0} unless both width and height parse, because the array is replaced only
        // after both parseInt calls succeed.
        float[] videoSize = new float[]{0, 0};
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            videoSize = new float[]{
                    Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) + 0.0F,
                    Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)) + 0.0F};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoSize;
    }


    public static PackageInfo getPackage(Context context) {
        // Starts as an empty PackageInfo, so the caller gets a non-null object with default fields
        // when the lookup throws.
        PackageInfo pi = new PackageInfo();
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * 获取时长,格式化
     */
    public static String getSightDuration(int duration) {
        // duration is read as whole seconds: 45 gives "00:45", 75 gives "01:15" and 3725 gives
        // "01:02:05". Zero or a negative value gives "00:00".
        String sightDuration = "00:00";

        if (duration <= 0) {
            return sightDuration;
        }
        int videoDuration = duration;
        String videoDurationStr = "";
        if (videoDuration < 60) {
            // 一分钟之内，计算秒数和timeStamp
            int timeStamp = videoDuration % 60;
            videoDurationStr += "00:";
            videoDurationStr += unitFormat(timeStamp);
        } else if (videoDuration >= 60 && videoDuration < 3600) {
            // 一小时之内，计算分钟
            int minute = videoDuration / 60;
            int timeStamp = videoDuration - minute * 60;
            videoDurationStr += unitFormat(minute) + ":";
            videoDurationStr += unitFormat(timeStamp);
        } else if (videoDuration >= 3600) {
            int hour = videoDuration / 3600;
            // Caps the display at two hour digits: from 100 hours, i.e. 360000 seconds, the result
            // is fixed at "99:59:59".
            if (hour > 99) {
                return "99:59:59";
            }
            int minute = (videoDuration - hour * 3600) / 60;
            int timeStamp = videoDuration - hour * 3600 - minute * 60;
            videoDurationStr += unitFormat(hour) + ":";
            videoDurationStr += unitFormat(minute) + ":";
            videoDurationStr += unitFormat(timeStamp);
        }
        sightDuration = videoDurationStr;
        return sightDuration;
    }

    /**
     * 格式化时间
     */
    private static String unitFormat(int i) {
        // Pads 0 to 9 with a leading zero, so 7 gives "07". Other values, including negatives and
        // numbers above 99, are written as they are, so 42 gives "42".
        String retStr = "";
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /*
     * 判断指定包名的应用是否已安装
     */
    public static boolean isAvailable(Context context, String packageName) {
        // Walks every installed package and compares its name with packageName ignoring case. On
        // Android 11 and later the list holds only packages visible to this app, so an installed
        // but invisible app reports false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }


    /**
     * 打开文件
     */
    public static void openFile(Context context, File file) {
        Intent response = new Intent();
        response.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        response.setAction(Intent.ACTION_VIEW);
        String type = MimeTypeUtil.getMIMEType(file);
        if (type == null) {
            type = "*/*";
        }
        if (context != null) {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    response.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = Utils.getFileProviderUri(context, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                response.setDataAndType(uri, type);
                Intent intent = Intent.createChooser(response, AppResourceUtils.getResourceString(context, R.string.qy_resource_choose_open_type));
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(response);
                }
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_not_found_suitable_app));
            }
        }
    }

}
