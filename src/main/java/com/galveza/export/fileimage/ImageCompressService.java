package com.galveza.export.fileimage;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * 图片压缩功能
 */

public interface ImageCompressService extends IProvider {
    /**
     * 执行压缩
     *
     * @param picList
     * @param context
     * @param callback
     */
    void doCompress(ArrayList<String> picList, Activity context, ImageCompressCallback callback);
}
