/*
 * Records audio for the JS side and returns it either as a local path or as an uploaded
 * attachment. jsToNative stores the table, schema, space, app and record ids in fields and opens
 * the audio recording page; onRecordResult later reads those fields. If any of the four ids it
 * checks is empty, it returns only {"fileUrl": path}. Otherwise it uploads the file, caches the
 * local path against the returned file id, and calls back with the attachment URL, file id and
 * duration. entId is static, so all instances share it.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.NetUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.flowbase.util.AttachUtil;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecorderJSImpl extends JsTemplateAbsImpl {

    private String appId;
    public String tableId = "";
    public String schemaId = "";
    /**
     * Every instance reads and overwrites this same value. The upload callback reads it when the
     * callback fires, not when the upload began.
     */
    public static String entId = "";
    private String recordId;

    @Override
    public String getJSName() {
        return "startVoiceRecorder";
    }

    private void onRecordResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK && callBack != null) {

            // entId is not part of this check. Any empty id among the four means no upload, and
            // only the local path is returned.
            if (TextUtils.isEmpty(tableId) || TextUtils.isEmpty(schemaId) || TextUtils.isEmpty(appId) ||
                    TextUtils.isEmpty(recordId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String path = rxResultInfo.getData().getStringExtra("path");
                    jsonObject.put("fileUrl", path);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Calling back inside finally means JS gets an answer even if reading the path
                    // fails; in that case the object carries no fileUrl.
                    callBack.onCallback(jsonObject);
                }
            } else {
                String path = rxResultInfo.getData().getStringExtra("path");
                // Defaults to 0 when the recording page returns no recordTime extra.
                long recordTime = rxResultInfo.getData().getLongExtra("recordTime", 0l);

                List<String> paths = new ArrayList<>();
                paths.clear();
                paths.add(path);
                uploadFile(paths,recordTime);
            }

        }
    }

    @Override
    public void jsToNative() {
        tableId = data.optString("tableId");
        schemaId = data.optString("schemaId");
        entId = data.optString("spaceId");

        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        appId = data.optString("appId");
        recordId = data.optString("recordId");

        RecordVideoServiceUtil.navigateRecordAudioPage(context, R.anim.in_from_bottom, 0, this::onRecordResult);
    }


    /**
     * Pairs paths and fileIds by index for fileIds.size() entries, so paths must have at least as
     * many items. The attachment URL is built from the raw id, while the cache entry uses the id
     * after AttachUtil.removeFileId. The ids list is returned unchanged.
     */
    private List addAttachCache(List paths, List fileIds) {
        int count = fileIds.size();
        for (int i = 0; i < count; i++) {
            String filepath = (String) paths.get(i);
            String id = (String) fileIds.get(i);
            id = AttachUtil.removeFileId(id);
            String attach = AttachUtil.buildAttachUrl(entId, tableId, schemaId, recordId, (String) fileIds.get(i));
            AttachUtil.addFileCache(attach, filepath, id);
        }
        return fileIds;
    }

    /**
     * Runs in the upload stream's map step, before the switch to the main thread. It passes the
     * ids through so the subscriber still receives them.
     */
    public List<String> cacheUploadedFiles(List<String> paths, List<String> fileIds) {
        this.addAttachCache(paths, fileIds);
        return fileIds;
    }

    public void uploadFile(List<String> paths, long recordTime) {
        // With no network nothing happens: no progress, no toast and no JS callback. The context
        // must be a BaseActivity for the progress calls.
        if (NetUtil.isNetworkAvailable(context)) {
            ((BaseActivity) context).showProgress();
            // 上传后先缓存本地文件与附件的对应关系,再切回主线程
            UploadServiceImpl.uploadAttach(entId, appId, recordId, tableId, schemaId, paths)
                    .map(responsePosts -> cacheUploadedFiles(paths, responsePosts))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> result) {
                            ((BaseActivity) VoiceRecorderJSImpl.this.context).hideProgress();

                            // onRecordResult uploads a single path, so only the first returned id
                            // is reported.
                            String attachPath = result.get(0).toString();

                            String attach = AttachUtil.buildAttachUrl(entId, tableId, schemaId, recordId, result.get(0).toString());
                            //回传给js的数据
                            JSONObject jsonObject = new JSONObject();
                            // JS receives the attachment URL as result, the returned id as
                            // fileName and recordTime as duration.
                            jsonObject.put("result", attach);
                            jsonObject.put("fileName", attachPath);
                            jsonObject.put("duration", recordTime);

                            VoiceRecorderJSImpl.this.callBack.onCallback(jsonObject);

                        }

                        @Override
                        public void onFail(ApiException exception) {
                            ((BaseActivity) VoiceRecorderJSImpl.this.context).hideProgress();
                            // On failure the progress is hidden and a warning toast appears, but
                            // nothing is sent back to JS.
                            String result = exception.message;
                            ToastUtil.getInstance().showToast(result, ToastUtil.TOAST_TYPE.WARNING);
                        }
                    });
        }
    }
}
