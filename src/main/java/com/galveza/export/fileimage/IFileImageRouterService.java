/*
 * Provider fetched by FileImageServiceUtil.getFileImageJumpService, exposing a file-detail opener
 * and an H5 preview that takes a request code and an RxResultCallback.
 */
package com.galveza.export.fileimage;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.wkjack.rxresultx.RxResultCallback;

/**
 * 文件图片模块提供的服务
 */
public interface IFileImageRouterService extends IProvider {

    void openFileDetail(Activity context, boolean canGoToOpenDetail, Object object, int requestCode);

    void previewH5(Activity context, boolean supportOpenWeb, String jumpUrl, Object params, int requestCode, RxResultCallback callback);

}
