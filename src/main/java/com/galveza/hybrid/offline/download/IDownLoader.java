/*
 * Contract for downloading a url into dir/fileName and reporting the resulting file, or a failure,
 * through DownloadCallback.
 */
package com.galveza.hybrid.offline.download;

import java.io.File;

/**
 * Desc:  文件下载器
 */

public interface IDownLoader {
    void download(String url, String dir, String fileName, DownloadCallback callback);


    interface DownloadCallback {
        void success(File file, boolean doUnZip);

        void fail(Throwable e);
    }

}
