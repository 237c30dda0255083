package com.galveza.component_chat.filepub;

/**
 * 上传进度回调接口
 */
public interface ProgressListener {
    //上传中的回调
    public void onProgress(long currentBytes, long contentLength, boolean done);
}
