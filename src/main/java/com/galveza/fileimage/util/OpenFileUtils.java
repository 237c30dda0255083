/*
 * Decides by file-name suffix whether a file can be shown in the app and routes an entry to the
 * matching viewer. Suffixes are compared case-insensitively against two pipe-separated lists, one
 * for pictures and one for audio and video. Media files go to the video player page as a file URI,
 * pictures to the image viewer service, and anything else produces a warning toast.
 */
package com.galveza.fileimage.util;

import android.content.Context;
import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.fileimage.R;

import java.util.ArrayList;

public class OpenFileUtils {
    private static String supportPicType = ".jpg|.jpeg|.png|.gif|";
    private static String supportMediaType = ".mp3|.mp4|.rmvb|.avi|.3gp|";


    /**
     * The suffix keeps its dot and is lowercased, then looked up as a substring of both lists
     * joined: "photo.JPG" becomes ".jpg" and passes, while "README" has no dot, gives an empty
     * suffix and fails.
     */
    public static boolean canOpen(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        String suffix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        String supportFormat = supportPicType + supportMediaType;
        if (TextUtils.isEmpty(suffix) || !supportFormat.contains(suffix.toLowerCase())) {
            return false;
        }
        return true;
    }

    public static void open(Context context, AyFile file) {
        String filePath = file.getFilePath();
        int dotIndex = filePath.lastIndexOf('.');
        String suffix = dotIndex >= 0 ? filePath.substring(dotIndex) : "";
        if (!TextUtils.isEmpty(suffix) && supportMediaType.contains(suffix.toLowerCase())) {//是视频
            RecordVideoServiceUtil.navigateVideoPlayerPage(context, "file://" + file.getFilePath(), file.getSourceName(), false);
        } else if (!TextUtils.isEmpty(suffix) && supportPicType.contains(suffix.toLowerCase())) {
            ArrayList<PictureEntity> picUrlList = new ArrayList<>();
            PictureEntity pictureEntity = new PictureEntity();
            pictureEntity.setOriginal(file.getFilePath());
            picUrlList.add(pictureEntity);
            ImageViewerService imageViewerService = FileImageServiceUtil.getImageViewerService();
            // When no image viewer service is available the call does nothing, with no toast
            // shown.
            if (null != imageViewerService) {
                imageViewerService.showPicViewer(context, picUrlList, 0, false);
            }

        } else {
            ToastUtil.getInstance().showToast(R.string.qy_file_image_toast_unsupport_direct_open_file, ToastUtil.TOAST_TYPE.WARNING);
        }

    }
}
