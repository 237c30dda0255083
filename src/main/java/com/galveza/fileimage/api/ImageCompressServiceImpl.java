/*
 * Compresses images one by one on a new background thread into a tempImage folder under the app
 * path. Each entry of the caller's list is overwritten with its compressed file path, so the same
 * list object, now changed, reaches the callback. The callback runs on the activity's UI thread,
 * and only if it is non-null.
 */
package com.galveza.fileimage.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.base.utils.FileUtil;
import com.galveza.export.fileimage.ImageCompressCallback;
import com.galveza.export.fileimage.ImageCompressService;
import com.galveza.fileimage.util.CompressImageUtils;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/fileImagePath/api/imageCompress")
public class ImageCompressServiceImpl implements ImageCompressService {

    @Override
    public void doCompress(ArrayList<String> source, Activity context,
        ImageCompressCallback callback) {
        new Thread(() -> {
            // Entries are handled in order, so output paths keep their input positions.
            for (int i = 0; i < source.size(); i++) {
                String filePath = source.get(i);

                File fileDir = new File(FileUtil.getAppPath(),
                    "tempImage");
                String tempFilePath = CompressImageUtils.compressImage(filePath,
                    fileDir);
                // Replaces in place, so the caller's original paths are lost from this list.
                source.set(i, tempFilePath);
            }

            // The result is posted to the UI thread because callback code may touch views.
            context.runOnUiThread(() -> {
                if (callback != null) {
                    callback.afterCompressed(source);
                }
            });
        }).start();
    }

    @Override
    public void init(Context context) {

    }
}
