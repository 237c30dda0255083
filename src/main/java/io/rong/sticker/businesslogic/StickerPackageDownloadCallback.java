package io.rong.sticker.businesslogic;

import io.rong.sticker.model.StickerPackage;

/**
 * 表情包下载回调
 *
 */
public interface StickerPackageDownloadCallback {

    /**
     * 下载失败回调
     * @param url
     * @param errorMsg
     */
    void onFailure(String url, String errorMsg);

    /**
     * 下载成功回调
     * @param url
     * @param path
     */
    void onSuccess(String url, String path);

    /**
     * 当前下载进度回调
     * @param soFarBytes
     * @param totalBytes
     */
    void onProcess(int soFarBytes, int totalBytes);

    /**
     * 当前表情包已有下载任务
     */
    void onTaskUsing(StickerPackage sp, String errorMsg);

}
