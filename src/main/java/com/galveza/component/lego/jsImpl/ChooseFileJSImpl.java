/*
 * Serves the JS "chooseImage" call: the user picks images from the album or camera, picks files,
 * or draws a handwritten signature. JS then gets either one compressed image as a base64 data URI
 * or the ids and URLs of uploaded attachments. jsToNative reads the request into fields,
 * calculateFileType turns the allowed sources into a FileSelectType, and FileImgDialog calls back
 * into takePhoto, choosePic or chooseFile through the listener interface. Each picker handler
 * passes its local paths to callbackToJS, which either encodes locally or calls uploadFile.
 * Several fields are static, so all instances share them and each new request overwrites the last.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.NetUtil;
import com.altano.coreflow.entity.FileSelectType;
import com.altano.coreflow.view.FileImgDialog;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.flowbase.util.AttachUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 选择图片/文件返回上传后的文件信息和文件地址。
 */
public class ChooseFileJSImpl extends JsTemplateAbsImpl implements FileImgDialog.FileOperateListener {
    /**
     * Static, so shared by every instance; jsToNative overwrites it on each call, and the
     * attachment URLs built later read it back.
     */
    public static String schemaId = "";
    public static String tableId = "";
    public static String entId = "";
    private String appId;
    private String recordId;
    /**
     * When true, only the first chosen image is compressed and returned as a data URI instead of
     * being uploaded.
     */
    private boolean base64;
    /**
     * Limit passed to the media picker by choosePic; forced to 1 in base64 mode.
     */
    public static int maxNum = 5;
    public static boolean isSupportSign = false;
    public static boolean isRichText = false;
    public String signType;
    /**
     * Set by calculateFileType; null means no recognised source was given.
     */
    public FileSelectType fileSelectType;

    @Override
    public String getJSName() {
        return "chooseImage";
    }

    @Override
    public void jsToNative() {
        // Read first because it decides both the picker limit and whether the "file" source is
        // allowed.
        base64 = data.optBoolean("base64", false);
        //直接获取js传来的数量.
        maxNum = data.optInt("count", 5);
        //base64模式下只取一张图片
        if (base64) {
            maxNum = 1;
        }
        ArrayList<String> sizeType = (ArrayList<String>) JSON.parseArray(data.optString("sizeType"), String.class);
        // When parseArray yields null, an empty list is used; that sums to 0 in calculateFileType
        // and leaves fileSelectType null.
        ArrayList<String> source = (ArrayList<String>) JSON.parseArray(data.optString("sourceType"), String.class);
        if (source == null) {
            source = new ArrayList<>();
        }
        // Base64 mode removes the file source, so only images can reach the local encoder.
        if (base64) {
            source.remove("file");
        }
        calculateFileType(source);
        isRichText = data.optBoolean("isRichText");
        isSupportSign = data.optBoolean("signIn");
        tableId = data.optString("tableId");
        schemaId = data.optString("schemaId");
        entId = data.optString("spaceId");
        signType = data.optString("signType");
        // Without a "spaceId" in the request, the cached enterprise id of the current user is used
        // for upload and attachment URLs.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        appId = data.optString("appId");
        recordId = data.optString("recordId");
        // "-1" stands in for a missing record id in every upload and attachment URL built later.
        if (TextUtils.isEmpty(recordId)) {
            recordId = "-1";
        }
        // Sign-in mode skips the source dialog and goes straight to the camera permission request.
        if (isSupportSign) {
            takePhoto();
        } else {
            // The handwriting page gets the request ids as extras, with schemaId sent as
            // "fieldId"; its result is handled by onSignResult.
            if (data.has("autograph") && data.optBoolean("autograph")) {
                Postcard postcard = ARouter.getInstance().build("/coreflow/handWriteSign")
                        .withString("openType", "h5")
                        .withString("entId", entId).withString("appId", appId)
                        .withString("tableId", tableId).withString("fieldId", schemaId)
                        .withString("signType", signType);
                RxResult.in((FragmentActivity) context).start(postcard,
                        rxResultInfo -> onSignResult(rxResultInfo));
            } else {
                // With no usable source the call ends here, and JS gets no callback.
                if(fileSelectType == null){
                   return;
                }
                // Passing this as the listener routes the user's choice back to takePhoto,
                // choosePic or chooseFile.
                FileImgDialog.showDialog(context, fileSelectType, this);
            }
        }
    }

    /***
     * 根据来源类型计算文件选择类型
     */
    private void calculateFileType(ArrayList<String> source) {
        // The weights 1, 3 and 5 give every subset a distinct sum: album+camera = 4, album+file =
        // 6, camera+file = 8, all three = 9. So each combination maps to one case; an empty or
        // unknown list sums to 0 and falls to default.
        int i = 0;
        if (source.contains("album")) {
            i = i + 1;
        }
        if (source.contains("camera")) {
            i = i + 3;
        }
        if (source.contains("file")) {
            i = i + 5;
        }
        switch (i) {
            case 1:
                fileSelectType = FileSelectType.ALBUM;
                break;
            case 3:
                fileSelectType = FileSelectType.CAMERA;
                break;
            case 4:
                fileSelectType = FileSelectType.ALBUM_CAMERA;
                break;
            case 5:
                fileSelectType = FileSelectType.FILE;
                break;
            case 6:
                fileSelectType = FileSelectType.ALBUM_FILE;
                break;
            case 8:
                fileSelectType = FileSelectType.CAMERA_FILE;
                break;
            case 9:
                fileSelectType = FileSelectType.ALBUM_CAMERA_FILE;
                break;
            default:
                fileSelectType = null;
                break;
        }
    }

    @Override
    public boolean takePhoto() {
        try {
            // The camera is always requested. Storage access is READ_MEDIA_IMAGES on API 33
            // (TIRAMISU) and above, and WRITE_EXTERNAL_STORAGE below that.
            String[] permissions = new String[]{
                    "android.permission.CAMERA",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            // The camera itself is started only from onPermissionResult, after the user answers
            // the permission prompt.
            PermissionXUtil.progressWithReason((FragmentActivity) context, permissions)
                    .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_not_found_camera_app);
        }
        // Returns true even when an exception was caught and a toast shown.
        return true;
    }

    /**
     * 选取图片
     */
    @Override
    public boolean choosePic() {
        // The picker is capped at maxNum, which is 1 in base64 mode; its result goes to
        // onPicChosen.
        FileImageServiceUtil.navigateChooseMedia((FragmentActivity) context, null, false, true, true, maxNum, 0, rxResultInfo -> onPicChosen(rxResultInfo));
        return true;
    }

    @Override
    public boolean chooseFile() {
        // Allows up to 5 files of at most 10 * 1024 * 1024 = 10485760 bytes each, no matter what
        // maxNum is.
        FileSelectorParam param = new FileSelectorParam.Builder()
                .setMaxNum(5).setMaxFileSize(10 * (1024 * 1024))
                .build();
        FileImageServiceUtil.navigateChooseFile((FragmentActivity) context, param, 0, rxResultInfo -> onFileChosen(rxResultInfo));
        return true;
    }

    /**
     * 拍完照后的处理
     */
    private void afterTakePhoto() {
        // Reads the path FileImgDialog used for the latest capture, so this must run only after
        // the camera activity has returned OK.
        String taskCameraImgUrl = FileImgDialog.getCameraImgPath();
        ArrayList<String> list = new ArrayList<>();
        list.add(taskCameraImgUrl);
        // The single captured image opens in the preview page, and that page's result is handled
        // by onEditPhotoResult.
        FileImageServiceUtil.navigatePreviewPic((FragmentActivity) context, list, true, isRichText, isSupportSign, isSupportSign, !isSupportSign, 0, rxResultInfo -> onEditPhotoResult(rxResultInfo));
    }

    private void onTakePhotoResult(RxResultInfo rxResultInfo) {
        // A cancelled capture still answers JS, with an empty object.
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            afterTakePhoto();
        } else {
            callBack.onCallback(new JSONObject());
        }
    }

    private void onEditPhotoResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            afterEditphoto(rxResultInfo.getData());
        } else {
            callBack.onCallback(new JSONObject());
        }
    }

    private void onSignResult(RxResultInfo rxResultInfo) {
        // Only an OK result answers JS; cancelling the signature page leaves the call with no
        // callback.
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent data = rxResultInfo.getData();
            // "imageArray" holds a JSON array string, which is parsed and sent as {"localIds":
            // [...]}; a parse failure is only logged and JS gets no reply.
            String url = data.getStringExtra("imageArray");
            try {
                JSONArray array = new JSONArray(url);
                JSONObject obj = new JSONObject();
                obj.put("localIds", array);
                callBack.onCallback(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onFileChosen(RxResultInfo rxResultInfo) {
        // Starts empty, so a cancelled picker still reaches callbackToJS, which then sends an
        // empty object.
        List<String> originList = new ArrayList<>();
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent data = rxResultInfo.getData();
            originList = data.getStringArrayListExtra("fileList");
        }
        callbackToJS(originList);
    }

    /**
     * 选完图后的的处理
     */
    private void onPicChosen(RxResultInfo rxResultInfo) {
        List<String> originList = new ArrayList<>();
        // Both the result code and the presence of an Intent are checked before any items are
        // read.
        if (Activity.RESULT_OK == rxResultInfo.getResultCode() && rxResultInfo.getData() != null) {
            Intent data = rxResultInfo.getData();
            List<MediaItem> picList = data.getParcelableArrayListExtra("data");
            if (picList != null && picList.size() > 0) {
                int len = picList.size();
                for (int i = 0; i <= len - 1; i++) {
                    MediaItem picItem = picList.get(i);
                    // Uses the original path for items marked as original and the compressed
                    // copy's path otherwise.
                    originList.add(picItem.isOrigin() ? picItem.getPath() : picItem.getCompressPath());
                }
            }
        }
        callbackToJS(originList);
    }

    private void afterEditphoto(Intent data) {
        // The preview page can ask to retake (true) or to switch to the album (false); without
        // that extra, its "path" list is the final selection.
        if (data.hasExtra("takePhoto")) {
            if (data.getBooleanExtra("takePhoto", true)) {
                takePhoto();
            } else {
                choosePic();
            }
        } else {
            List<String> originList = data.getStringArrayListExtra("path");
            callbackToJS(originList);
        }
    }

    /**
     * 给JS端反馈结果
     */
    private void callbackToJS(List<String> originList) {
        // With no context or no paths, JS gets an empty object so the call does not stay
        // unanswered.
        if (context == null || CollectionUtil.isEmpty(originList)) {
            callBack.onCallback(new JSONObject());
            return;
        }
        //base64模式下先本地压缩再转码
        if (base64) {
            JSONObject tmpObj = new JSONObject();
            // Only the first path is encoded, which matches maxNum being forced to 1 in base64
            // mode.
            String srcPath = originList.get(0);
            File chooseFile = new File(srcPath);
            // Compressed copies go to a "tempPics" folder under the app's external cache, which is
            // created if missing.
            File resultTempFile = new File(context.getExternalCacheDir().getAbsolutePath() + "/tempPics");
            FileUtils.createOrExistsDir(resultTempFile);
            // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter keeps GIFs away
            // from the compressor.
            Luban.with(context).load(chooseFile).ignoreBy(100).setTargetDir(resultTempFile.getAbsolutePath())
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    try {
                        String base64Str = fileToBase64(file.getAbsolutePath());
                        tmpObj.put("base64Data", base64Str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Answering in finally means JS always gets a reply; if encoding threw,
                        // the object simply has no "base64Data".
                        callBack.onCallback(tmpObj);
                        try {
                            // Only a separate compressed copy is deleted; when the result is the
                            // chosen file itself, the user's file is kept.
                            if (!file.getAbsolutePath().equals(chooseFile.getAbsolutePath())) {
                                FileUtils.delete(file);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        // On a compression error JS gets "base64Data" set to an empty string.
                        tmpObj.put("base64Data", "");
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        callBack.onCallback(tmpObj);
                    }
                }
            }).launch();
        } else {
            // Outside base64 mode, every chosen path is uploaded and the server ids are returned
            // instead of file contents.
            uploadFile(originList);
        }
    }

    private String fileToBase64(String path) {
        // The whole file is read into memory before encoding; on a read failure the payload stays
        // empty but the prefix is still added.
        String base64 = "";
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] bytes = bos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks.
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MimeTypeMap mim = MimeTypeMap.getSingleton();
        // The MIME type comes from the extension, so "/x/a.png" gives "png", then "image/png",
        // then "data:image/png;base64,..."; an unknown extension gives "data:;base64,...".
        String mimeType = mim.getMimeTypeFromExtension(FileUtils.getFileExtension(path));
        String type = "";
        if (mimeType != null) {
            type = mimeType;
        }
        base64 = "data:" + type + ";base64," + base64;
        return base64;
    }


    /**
     * 选照片原生处理, 给JS用
     */
    private void chooseImageResult(JSONArray array) {
        // Wraps the uploaded entries as {"localIds": [...]}; the callback sits in finally so JS is
        // answered even if the put fails.
        JSONObject obj = new JSONObject();
        try {
            obj.put("localIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack.onCallback(obj);
        }
    }

    /**
     * 权限申请结果, 全部授权后打开相机
     *
     * @param allGranted 是否全部授权
     * @param dganted    已授权的权限
     * @param denied     被拒绝的权限
     */
    private void onPermissionResult(boolean allGranted, List<String> dganted, List<String> denied) {
        // If any permission is refused, the camera is not opened and JS gets no callback.
        if (allGranted) {
            RxResult.in((FragmentActivity) context).start(FileImgDialog.takePhoto(context),
                    rxResultInfo -> onTakePhotoResult(rxResultInfo));
        }
    }

    /**
     * Returns urls unchanged, so the Rx map step passes the server ids straight through after
     * caching them.
     */
    public List<String> cacheAndReturnAttachments(List<String> names, List<String> urls) {
        addAttachCache(names, urls);
        return urls;
    }

    private List<String> addAttachCache(List<String> names, List<String> urls) {
        // names and urls are paired by index, so names needs at least as many entries as urls; in
        // uploadFile the names are the local paths.
        int len = urls.size();
        for (int i = 0; i < len; i++) {
            String fileName = names.get(i);
            String url = urls.get(i);
            String fileId = AttachUtil.removeFileId(url);
            // The cache key is the attachment URL built from the current static ids plus recordId,
            // which is the same form onSuccess later sends to JS.
            String syncUrl = AttachUtil.buildAttachUrl(entId, tableId, schemaId, recordId, url);
            AttachUtil.addFileCache(syncUrl, fileName, fileId);
        }
        return urls;
    }

    public void uploadFile(List<String> srcDirList) {
        // Without a network, only a toast is shown and JS gets no callback.
        if (!NetUtil.isNetworkAvailable(context)) {
            ((BaseActivity) context).showToast(R.string.qy_resource_can_not_connect_server);
            return;
        }
        ((BaseActivity) context).showProgress();
        // Rich-text mode uploads only the first path. The returned id is joined to the Retrofit
        // base URL and "api/datacenter/attach/richtext/", then passed through replaceUrl.
        if (isRichText) {
            UploadServiceImpl.uploadRichImg("api/datacenter/attach/richtext",
                    srcDirList.get(0), new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String baseId) {
                            ((BaseActivity) context).hideProgress();
                            JSONArray array = new JSONArray();
                            String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/datacenter/attach/richtext/" + baseId;
                            url = UrlUtil.replaceUrl(url);
                            AyFile ayFile = new AyFile(baseId, url);
                            array.put(ayFile.getJSONObject());
                            chooseImageResult(array);
                        }

                        @Override
                        public void onFail(ApiException exception) {
                            ((BaseActivity) context).hideProgress();
                            // On failure the progress is hidden and a warning shown, but JS gets
                            // no callback.
                            ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.WARNING);
                        }
                    });
        } else {
            // All paths are uploaded, each returned id is cached under its local path, and the
            // result moves to the main thread because the callbacks update the UI.
            UploadServiceImpl.uploadAttach(entId, appId, recordId, tableId, schemaId, srcDirList)
                    .map(fileIds -> cacheAndReturnAttachments(srcDirList, fileIds))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> fileIds) {
                            ((BaseActivity) context).hideProgress();
                            JSONArray array = new JSONArray();
                            // Each server id becomes an AyFile paired with its attachment URL,
                            // built from the same ids that were used for the cache entry.
                            for (String fileId : fileIds) {
                                String syncUrl = AttachUtil.buildAttachUrl(entId, tableId,
                                        schemaId, recordId, fileId);
                                AyFile ayFile = new AyFile(fileId, syncUrl);
                                array.put(ayFile.getJSONObject());
                            }
                            chooseImageResult(array);
                        }

                        @Override
                        public void onFail(ApiException exception) {
                            ((BaseActivity) context).hideProgress();
                            // As in the rich-text branch, a failed upload answers JS with nothing.
                            ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.WARNING);
                        }
                    });
        }
    }
}
