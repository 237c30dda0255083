/*
 * Downloads a url into a file under a given directory using the FileDownloader library, and
 * reports the outcome to an optional DownloadCallback. The target path comes from
 * OfflineFileUtils.buildDownloadFilePath. The task runs asynchronously, and the listener's
 * completed and error hooks turn the task's final state into a success or fail call.
 */
package com.galveza.hybrid.offline.download;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galveza.hybrid.offline.utils.OfflineFileUtils;

import java.io.File;

/**
 * Desc:  默认使用 FileDownloader的下载器实现。
 */

public class DefaultDownloader implements IDownLoader {
    @Override
    public void download(String url, String dir, String fileName, DownloadCallback callback) {
        String filePath = OfflineFileUtils.buildDownloadFilePath(dir, fileName);
        // An empty path means the target file could not be prepared, so the callback fails at once
        // and no download task is created.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.fail(new Throwable("file init err for " + dir + File.separator + fileName));
            }
            return;
        }
        FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setListener(new FileDownloadSampleListener() {

                    // Success needs both the completed status and a target file that exists on
                    // disk, and it always passes doUnZip as false. Every other outcome is reported
                    // as a failure.
                    @Override
                    public void completed(BaseDownloadTask task) {
                        super.completed(task);

                        //代表已经下载完成
                        if (callback != null && task.getStatus() == FileDownloadStatus.completed) {
                            File targetFile = new File(task.getTargetFilePath());
                            if (targetFile.exists()) {
                                callback.success(targetFile, false);
                            } else {
                                callback.fail(new Throwable("file is not exists, download fail"));
                            }
                        } else if (callback != null) {
                            callback.fail(new Throwable("file download fail, task status: " + String.valueOf(task.getStatus())));
                        }

                    }

                    // Download errors pass the library's Throwable to the callback unchanged.
                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        if (callback != null) {
                            callback.fail(e);
                        }
                    }
                }).start();
    }

}
