/*
 * Wraps FileDownloader to fetch one sticker package zip at a time and forwards the task's events
 * to a StickerPackageDownloadCallback. The instance is itself the task listener. download either
 * starts a new task, moves a running download of the same package over to a new callback, or
 * reports which package holds the slot. Each final event (completed, error, paused, warn) notifies
 * the callback and then clears both fields, so a later download call can start a new task.
 */
package io.rong.sticker.businesslogic;

import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.proce.StickerPackageService;

public class StickerPackageDownloaderImpl extends FileDownloadSampleListener {

    private static final String TAG = "StickerPackageDownloaderImpl";

    /**
     * Key for the keyed tag slot that holds the whole StickerPackage. The plain tag slot holds
     * only the package id, which getProgress compares against.
     */
    private static final int STICKER_PKG_TAG_KEY = 1;

    private BaseDownloadTask downloadTask;
    private StickerPackageDownloadCallback downloadCallback;

    public StickerPackageDownloaderImpl() {
    }

    /**
     * HOST fills the first slot and the id fills the second, so id p1 yields HOST followed by
     * emoticonPacket/p1.zip.
     */
    public static String getDownloadUrl(String stickerPackageId) {
        return String.format(StickerPackageService.STICKER_PKG_DOWNLOAD_ZIP,
                StickerPackageService.HOST, stickerPackageId);
    }

    /**
     * The id and .zip are appended with no separator added. Together with getDownloadUrl, this
     * path identifies the task in FileDownloader.
     */
    public static String getSavePath(String stickerPackageId) {
        return StickerPackageStorageTask.getStickerHomeDir()
                + stickerPackageId + ".zip";
    }

    /**
     * Asks FileDownloader itself for the status of this package's URL and path, rather than
     * checking this instance's field.
     */
    public static boolean isIng(String stickerPackageId) {
        return isIng(StickerPackageDownloaderImpl.getDownloadUrl(stickerPackageId),
                StickerPackageDownloaderImpl.getSavePath(stickerPackageId));
    }

    private static boolean isIng(final String url, final String path) {
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(url, path));
    }

    @Override
    public void completed(BaseDownloadTask task) {
        super.completed(task);
        // Reports success only when the status really is completed. Any other status goes to
        // onFailure as text.
        if (downloadCallback != null && task.getStatus() == FileDownloadStatus.completed) {
            downloadCallback.onSuccess(task.getUrl(), task.getPath());
        } else if (downloadCallback != null) {
            downloadCallback.onFailure(task.getUrl(), "file download status: " + task.getStatus());
        }
        downloadTask = null;
        downloadCallback = null;
    }

    public void download(final StickerPackage stickerPackage,
                         StickerPackageDownloadCallback downloadCallback) {
        if (stickerPackage == null) {
            return;
        }
        String stickerPackageId = stickerPackage.getPackageId();
        // Starts a new task only when none is held or the held task has reached a final status.
        if (downloadTask == null || FileDownloadStatus.isOver(downloadTask.getStatus())) {
            this.downloadCallback = downloadCallback;
            // Sends the cookies stored for the Retrofit base URL, re-downloads even if the zip
            // exists, and stores the id and the package in separate tag slots.
            downloadTask = FileDownloader.getImpl().create(getDownloadUrl(stickerPackageId))
                    .setPath(getSavePath(stickerPackageId))
                    .addHeader("Cookie",
                            CookieUtil.getCookies(RetrofitManager.getRetrofitBuilder().getBaseUrl()))
                    .setForceReDownload(true)
                    .setTag(stickerPackageId)
                    .setTag(STICKER_PKG_TAG_KEY, stickerPackage)
                    .setListener(this);
            downloadTask.start();
        } else {
            // When the slot is busy and no callback is given, the request is dropped without
            // notice.
            if (downloadCallback != null) {
                // If the requested package is already downloading, the new callback takes over and
                // this instance is re-registered as that task's listener.
                if (isIng(stickerPackageId)) {
                    this.downloadCallback = downloadCallback;
                    FileDownloader.getImpl().replaceListener(
                            getDownloadUrl(stickerPackageId),
                            getSavePath(stickerPackageId),
                            this);
                } else {
                    // 当前表情包有其它下载任务
                    if (downloadTask.getTag(STICKER_PKG_TAG_KEY) != null) {
                        // Otherwise the caller learns which package holds the slot, taken from the
                        // keyed tag when present, together with the held task's status.
                        downloadCallback.onTaskUsing((StickerPackage) downloadTask.getTag(STICKER_PKG_TAG_KEY),
                                "file download status: " + downloadTask.getStatus());
                    } else {
                        downloadCallback.onTaskUsing(null, "file download status: " + downloadTask.getStatus());
                    }
                }
            }
        }
    }

    /**
     * Reports the throwable's message, or the text null when none is given, then frees the slot.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        if (downloadCallback != null) {
            if (e != null) {
                downloadCallback.onFailure(task.getUrl(), e.getMessage());
            } else{
                downloadCallback.onFailure(task.getUrl(), "null");
            }
        }
        downloadTask = null;
        downloadCallback = null;
    }

    /**
     * Returns 0 to 100 for the held task when its plain tag equals the id and the total size is
     * known. Otherwise it returns -1.
     */
    public int getProgress(String stickerPackageId) {
        if (downloadTask != null
                && downloadTask.getTag().equals(stickerPackageId)
                && downloadTask.getSmallFileTotalBytes() > 0) {
            // The float division runs before scaling, so 512 of 2048 bytes gives 0.25 * 100 = 25
            // instead of an integer 0.
            int progress = (int) (downloadTask.getSmallFileSoFarBytes()
                    / (float) downloadTask.getSmallFileTotalBytes() * 100);
            return progress;
        }

        return -1;
    }

    /**
     * A pause counts as a failure and frees the slot, so continuing needs a new download call.
     */
    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.paused(task, soFarBytes, totalBytes);
        if (downloadCallback != null) {
            downloadCallback.onFailure(task.getUrl(), "file download status: " + task.getStatus());
        }
        downloadTask = null;
        downloadCallback = null;
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        if (downloadCallback != null) {
            downloadCallback.onProcess(soFarBytes, totalBytes);
        }
    }

    /**
     * Reported as a failure with the task status, and frees the slot just as paused does.
     */
    @Override
    public void warn(BaseDownloadTask task) {
        super.warn(task);
        if (downloadCallback != null) {
            downloadCallback.onFailure(task.getUrl(), "file download status: " + task.getStatus());
        }
        downloadTask = null;
        downloadCallback = null;
    }
}
