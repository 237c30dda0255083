/*
 * Handles the previewFile bridge call by choosing a viewer from the file name: supported media
 * goes to the video player, supported images go to the image viewer, and anything else is opened
 * as a file after a storage permission request. The video and file paths both look first for a
 * cached local copy of the URL. Otherwise the file path downloads the file, adds it to the
 * attachment cache under its URL, and opens it once the download handler reports completion.
 */
package com.galveza.component.lego.jsImpl;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.util.AccessTokenUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.flowbase.util.AttachUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewFileJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "previewFile";
    }

    @Override
    public void jsToNative() {
        String fileUrl = data.optString("fileUrl");
        boolean allowDown = data.optBoolean("allowDown", false);
        String fileName = data.optString("fileName");
        if (AttachUtil.isSupportMedia(fileName)) {
            playVideo(fileName, fileUrl);
        } else if (AttachUtil.isSupportImg(fileName)) {
            previewImage(fileUrl, allowDown);
        }else{
            String[] permission;
            // From Android 13 (TIRAMISU) the media read permissions are requested. Older versions
            // ask for external storage write access.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = new String[]{
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_IMAGES
                };
            } else {
                permission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
            // The request needs a FragmentActivity. With any other context, no permission is asked
            // for and nothing opens.
            if (context != null && context instanceof FragmentActivity) {
                PermissionXUtil.progressWithReason((FragmentActivity) context,permission)
                        .request((allGranted, grantedList, deniedList) -> onPermissionResult(fileUrl, fileName, allGranted, grantedList, deniedList));
            }
        }
    }

    /**
     * The file is previewed whatever the permission outcome, because the grant flag and lists are
     * not consulted.
     */
    private void onPermissionResult(String fileUrl , String fileName, boolean flag, List<String> grantedList, List<String> deniedList) {
        previewFile(fileUrl,fileName);
    }

    private void playVideo(String fileName,String videoUrl){
        String localAttachUri = AttachUtil.checkLocalFile(videoUrl);
        String videoPlayUrl;
        if (!TextUtils.isEmpty(localAttachUri)) {
            videoPlayUrl = "file:///" + localAttachUri;
        } else if (isServerUrl(videoUrl, String.valueOf(RetrofitManager.getRetrofitBuilder().getBaseUrl()))) {
            // The token is added as an "access_token" query parameter, joined with '&' when the URL
            // already has a query string.
            videoPlayUrl = videoUrl + (videoUrl.contains("?") ? "&" : "?") + "access_token=" + AccessTokenUtil.getAccessToken(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        } else {
            videoPlayUrl = videoUrl;
        }
        RecordVideoServiceUtil.navigateVideoPlayerPage(context, videoPlayUrl, fileName, false);
    }

    /**
     * A URL counts as the server's when its host matches the base URL's host, ignoring case but
     * not scheme or port. It also counts when it has neither host nor scheme, as a relative path
     * such as /files/a.mp4 does. A URL with a scheme but no host returns false.
     */
    private static boolean isServerUrl(String url, String baseUrl) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return uri.getScheme() == null;
        }
        return host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    private void previewFile(String fileUrl,String fileName){
        // An already cached file is opened directly, without downloading.
        String localAttach = AttachUtil.checkLocalFile(fileUrl);
        if (!TextUtils.isEmpty(localAttach)) {
            File file = new File(localAttach);
            Utils.openFile(context, file);
            return;
        }
        // The file id is removed and the name is passed through chooseUniqueFileName. The download
        // is saved under that name, which the handler later uses to find the local file.
        String noIdName = AttachUtil.removeFileId(fileName);
        final String saveName = Utils.chooseUniqueFileName(noIdName);
        // The Handler is created on the calling thread's Looper, so the completion message is
        // handled on that thread.
        Utils.downloadFileWithPreview(context, fileUrl, saveName, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // 1: download finished
                if (msg.what == 1) {
                    String localAttach = AttachUtil.getLocalAttach(saveName);
                    // Caching the path under the URL lets a later preview of the same URL take the
                    // local-file branch above.
                    AttachUtil.addFileCache(fileUrl, localAttach, saveName);
                    File file = new File(localAttach);
                    if (context != null) {
                        Utils.openFile(context, file);
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        }));

    }

    private void previewImage(String url, boolean allowDown){
        // The image viewer gets a one-item list opened at index 0, with allowDown passed through.
        // Nothing is shown when no viewer service is available.
        ArrayList<PictureEntity> imglist = new ArrayList<>();
        PictureEntity pictureEntity = new PictureEntity();
        pictureEntity.setOriginal(url);
        imglist.add(pictureEntity);
        ImageViewerService imageViewerService = FileImageServiceUtil.getImageViewerService();
        if (imageViewerService != null) {
            imageViewerService.showPicViewer(context, imglist, 0, allowDown);
        }
    }
}
