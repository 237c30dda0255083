/*
 * Gives chat previews the file viewer's image loading by inheritance. getFile is a static
 * pass-through to the inherited resolveLocalFile, whose Observable emits the local File.
 */
package com.galveza.component_chat.imagecheck;

import android.content.Context;

import com.galveza.fileimage.viewer.ImageLoaderImpl;

import java.io.File;

import io.reactivex.Observable;

/**
 * 聊天图片预览的加载：与文件图片查看器的加载相同；getFile 取图片或视频的本地文件（需要时先下载）
 */
public class ImagePreviewCallback extends ImageLoaderImpl {

    public static Observable<File> getFile(Context context, String path) {
        return resolveLocalFile(context, path);
    }
}
