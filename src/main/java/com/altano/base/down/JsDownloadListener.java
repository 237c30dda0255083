package com.altano.base.down;

/**
 * 下载文件监听 接口
 */

public interface JsDownloadListener {
    void onStartDownload();

    /**
     * @param totalBytes       文件总字节数
     * @param downloadBytes 已经下载的字节数
     */
    void onProgress(long totalBytes, long downloadBytes);

    void onFinishDownload();

    void onFail(String errorInfo);
}
