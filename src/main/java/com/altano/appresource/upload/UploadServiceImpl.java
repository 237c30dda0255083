/*
 * Sends files and form fields to the server as multipart POSTs and turns the JSON replies into
 * results for callers. Each file upload goes through UploadService.upload on a client from
 * getUploadHttpClient, which adds fixed headers and an access-token cookie to a copy of the shared
 * Retrofit client. upload, upload1, uploadRichImg and uploadSign first check the file name (upload
 * and upload1 also check the size) inside Observable.create, then flatMap into the request. The
 * three void methods subscribe the caller's callback themselves, while the Observable-returning
 * methods leave subscribing to the caller. getUserSignWriter is the one GET, and it uses the
 * enterprise id held in Cache.
 */
package com.altano.appresource.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.util.AccessTokenUtil;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.MimeTypeUtil;
import com.altano.base.utils.StringUtil;
import com.altano.base.utils.Utils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadServiceImpl {

    /**
     * Builds a form-type multipart body with one part per path, each under the field name
     * "filename", carrying the file's own name and the MIME type MimeTypeUtil picks. With an empty
     * list, OkHttp's build() throws IllegalStateException, because a multipart body needs at least
     * one part.
     */
    public static MultipartBody filesToMultipartBody(List<String> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String path : files) {
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MediaType.parse(MimeTypeUtil.getMIMEType(file)), file);
            builder.addFormDataPart("filename", file.getName(), fileBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Derives a fresh client on every call from the shared Retrofit client through newBuilder, so
     * it keeps that client's settings and interceptors. It then sets 10-second connect, read and
     * write timeouts and turns on retry after connection failure.
     */
    private static OkHttpClient getUploadHttpClient() {
        OkHttpClient.Builder bd = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();
        bd.connectTimeout(10, TimeUnit.SECONDS);
        bd.readTimeout(10, TimeUnit.SECONDS);
        bd.writeTimeout(10, TimeUnit.SECONDS);
        bd.retryOnConnectionFailure(true);
        // Runs for every request on this client. The access token is looked up for the current
        // base URL at request time, not when the client is built, so the value current at sending
        // is the one put in the Cookie header.
        bd.addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Charset", "utf-8");
            builder.addHeader("Accept", "*/*");
            builder.addHeader("connection", "keep-alive");
            builder.addHeader("Content-Type", "multipart/form-data");
            builder.addHeader("Cookie", "access_token=" + AccessTokenUtil.getAccessToken(RetrofitManager.getRetrofitBuilder().getBaseUrl()));
            Request request = builder.build();
            return chain.proceed(request);
        });
        // Takes the shared client's cookie jar for this builder.
        bd.cookieJar(RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar());
        return bd.build();
    }

    /**
     * Fetches the user signature with the enterprise id stored in Cache under
     * "CacheKey_USER_ENT_ID". The reply's "status" and "result" string fields reach the callback
     * as a two-element array at index 0 and 1.
     */
    public static void getUserSignWriter(AyResponseCallback<Object[]> callback) {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        Observable<Object[]> observable = Rx.req(RetrofitManager.create(UploadService.class).getUserSignWrite(entId), new Function<String, Object[]>() {
            @Override
            public Object[] apply(String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                Object[] results = new Object[2];
                results[0] = json.getString("status");
                results[1] = json.getString("result");
                return results;
            }
        });
        // Nothing is requested until this subscribe; the callback is the observer that receives
        // the result or the error.
        observable.subscribe(callback);
    }


    /**
     * Uploads one file to the base URL plus uploadUrl and gives the callback [status, result] from
     * the JSON reply. An ApiException thrown inside Observable.create is delivered to the callback
     * through onError, so a rejected file never reaches the flatMap and no request is sent.
     */
    public static void upload(final String recordid, final String uploadPath, final String uploadUrl, final AyResponseCallback<String[]> callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws ApiException {
                final File file = new File(uploadPath);
                long fileSize = getFileSize(file);
                // The upload goes on only when Utils.isIllegal returns true for the file name;
                // false stops it with the format-error message.
                if (!Utils.isIllegal(file.getName())) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_file_format_error));
                } else if (fileSize >= 10485760L) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_file_size_limit));
                } else {
                    // The emitted "true" only triggers the flatMap below, which ignores its value.
                    e.onNext("true");
                    e.onComplete();
                }
            }
        }).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new Function<String, ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(String s) throws ApiException {
                File file = new File(uploadPath);
                // The base URL and uploadUrl are joined as given and then passed through
                // UrlUtil.replaceUrl before being used as the @Url target.
                String postUrl = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + uploadUrl);
                HashMap<String, RequestBody> updateFileList = new HashMap<>();
                updateFileList.put("Filename", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
                updateFileList.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordid));
                updateFileList.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
                // Retrofit writes each PartMap key into Content-Disposition as form-data;
                // name="key", so this key closes the name and appends a filename. For a.pdf the
                // header becomes name="Filedata"; filename="a.pdf", which marks the part as a
                // file.
                updateFileList.put("Filedata\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                // The mapper turns the reply into [status, result], and a reply that is not JSON
                // makes parseObject throw inside it.
                Observable<String[]> observable = Rx.req(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, updateFileList), new Function<String, String[]>() {
                    @Override
                    public String[] apply(String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        String[] results = new String[2];
                        results[0] = json.getString("status");
                        results[1] = json.getString("result");
                        return results;
                    }
                });
                return observable;
            }
        }).subscribe(callback);
    }

    /**
     * Uploads an image to postUrl exactly as given and passes the raw reply string to the callback
     * with no JSON parsing. It uses the same check-then-post flow as upload, but the size cap is
     * 5242880 bytes (5 × 1024 × 1024) and a rejection uses the avatar size message.
     */
    public static void upload1(final String postUrl, final String imagePath, final AyResponseCallback<String> callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws ApiException {
                final File file = new File(imagePath);
                long fileSize = getFileSize(file);
                if (!Utils.isIllegal(file.getName())) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_file_format_error));
                } else if (fileSize >= 5242880L) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_avatar_size_limit));
                } else {
                    e.onNext("true");
                    e.onComplete();
                }
            }
        }).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) throws ApiException {
                File file = new File(imagePath);
                HashMap<String, RequestBody> updateFileList = new HashMap<>();
                // Besides the file, the form sends type=upload and from=mobile.
                updateFileList.put("type", RequestBody.create(MediaType.parse("text/plain"), "upload"));
                updateFileList.put("from", RequestBody.create(MediaType.parse("text/plain"), "mobile"));
                // The part is always labelled image/jpeg whatever the file's extension, and the
                // "Filedata" name is injected through the key as in upload.
                updateFileList.put("Filedata\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                Observable<String> observable = Rx.req(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, updateFileList));
                return observable;
            }
        }).subscribe(callback);
    }

    /**
     * Enclosure Module
     */
    public static Observable<List<String>> uploadAttach(String entId, String appId, String recordId, String componentType, String fieldId, List<String> files) {
        // Builds the URL and part map right away on the caller's thread, and the POST only starts
        // when the returned Observable is subscribed. The base URL is joined with no separator, so
        // with entId "7", componentType "file" and fieldId "f1" the text after it is "space-7/",
        // then BaseInfo.REQ_ATTACH_UPLOAD, then "file/f1".
        final String postUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/" + BaseInfo.REQ_ATTACH_UPLOAD + componentType + "/" + fieldId;
        Map<String, RequestBody> params = new HashMap<>();
        params.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordId));
        params.put("appId", RequestBody.create(MediaType.parse("text/plain"), appId));
        params.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
        for (String file : files) {
            File file1 = new File(file);
            String mimeType = MimeTypeUtil.getMIMEType(file1, "application/octet-stream");
            // The map is keyed on this string, so two files whose encoded names match collapse
            // into one entry and only the later one is sent. The MIME lookup is given
            // application/octet-stream as its fallback.
            params.put("Filedata[]\"; filename=\"" + StringUtil.encode(file1.getName()), RequestBody.create(MediaType.parse(mimeType), file1));
        }
        return Rx.reqInBack(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, params))
                .map(body -> {
                    JSONObject json = JSON.parseObject(body);
                    // Status 200 yields the "result" string parsed as a JSON array of strings;
                    // ["a.jpg","b.pdf"] gives a two-element list.
                    if (json.getIntValue("status") == 200) {
                        return JSON.parseArray(json.getString("result"), String.class);
                    }
                    // For any other status the error text is chosen in order. With no "msg" key it
                    // is the generic upload-error string; with a "msg" array it is the first
                    // element's own "msg"; otherwise "msg" is read as a string.
                    if (!json.containsKey("msg")) {
                        throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_error));
                    }
                    Object msg = json.get("msg");
                    if (msg instanceof JSONArray) {
                        throw new ApiException(((JSONArray) msg).getJSONObject(0).getString("msg"));
                    }
                    throw new ApiException(json.getString("msg"));
                });
    }

    /**
     * 带签名功能的附件上传
     */
    public static Observable<List<String>> uploadAttachSign(String entId, String appId, String recordId, String componentType, String fieldId, List<String> files, String signType, String upLoadType) {
        // Uses the same URL shape and the same recordid, appId and folder fields as uploadAttach.
        final String postUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/" + BaseInfo.REQ_ATTACH_UPLOAD + componentType + "/" + fieldId;
        Map<String, RequestBody> params = new HashMap<>();
        params.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordId));
        params.put("appId", RequestBody.create(MediaType.parse("text/plain"), appId));
        params.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
        // signType "one" sends isSign=true plus signType, "several" sends only signType, and any
        // other value, null included, sends neither. upLoadType is sent in every case.
        if ("one".equals(signType)) {
            params.put("isSign", RequestBody.create(MediaType.parse("text/plain"), "true"));
            params.put("signType", RequestBody.create(MediaType.parse("text/plain"), signType));
        } else if ("several".equals(signType)) {
            params.put("signType", RequestBody.create(MediaType.parse("text/plain"), signType));
        }
        params.put("upLoadType", RequestBody.create(MediaType.parse("text/plain"), upLoadType));

        int size = files.size();

        for (int i = 0; i < size; i++) {
            File file1 = new File(files.get(i));
            String mimeType = MimeTypeUtil.getMIMEType(file1, "application/octet-stream");
            // Unlike uploadAttach, the file name goes into the key unencoded, and same-named files
            // still replace each other in the map.
            params.put("Filedata[]\"; filename=\"" + file1.getName(), RequestBody.create(MediaType.parse(mimeType), file1));

        }

        // The reply is handled as in uploadAttach: a list on status 200, otherwise an ApiException
        // with its message taken from "msg".
        return Rx.reqInBack(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, params))
                .map(body -> {
                    JSONObject json = JSON.parseObject(body);
                    if (json.getIntValue("status") == 200) {
                        return JSON.parseArray(json.getString("result"), String.class);
                    }
                    if (!json.containsKey("msg")) {
                        throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_error));
                    }
                    Object msg = json.get("msg");
                    if (msg instanceof JSONArray) {
                        throw new ApiException(((JSONArray) msg).getJSONObject(0).getString("msg"));
                    }
                    throw new ApiException(json.getString("msg"));
                });
    }

    /**
     * 富文本框
     **/
    public static void uploadRichImg(final String postUrl, final String imagePath, final AyResponseCallback<String> callback) {
        // Posts a rich-text image to postUrl with only the name check and no size limit. When the
        // reply's "state" is "SUCCESS", the callback gets its "url" field.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws ApiException {
                final File file = new File(imagePath);
                if (!Utils.isIllegal(file.getName())) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_file_format_error));
                } else {
                    e.onNext("true");
                    e.onComplete();
                }
            }
        }).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) throws ApiException {
                File file = new File(imagePath);
                HashMap<String, RequestBody> updateFileList = new HashMap<>();
                updateFileList.put("Filename", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
                updateFileList.put("pictitle", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
                // dir takes FileUtil.getFileNameWithoutSuffix of the file, while Filename and
                // pictitle carry the full name.
                updateFileList.put("dir", RequestBody.create(MediaType.parse("text/plain"), FileUtil.getFileNameWithoutSuffix(file)));
                // The file part's field here is "upfile", injected through the key the same way as
                // Filedata in upload.
                updateFileList.put("upfile\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                Observable<String> observable = Rx.req(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, updateFileList), new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if ("SUCCESS".equals(json.getString("state"))) {
                            return json.getString("url");
                        } else {
                            // Any other state fails with an ApiException that has no message, so
                            // the callback gets no server text.
                            throw new ApiException();
                        }
                    }
                });
                return observable;
            }
        }).subscribe(callback);
    }

    /**
     * Returns the byte count FileInputStream.available reports right after opening the file, or 0
     * when opening or reading throws. In that case the stack trace is printed and the exception
     * stops here. The finally block closes the stream even when available throws, and any error
     * from that close is swallowed.
     */
    private static long getFileSize(File tar) {
        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tar);
            size = fis.available();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * 附件带签名上传
     */
    public static Observable<Object[]> uploadSign(String recordId, List<String> files, String upLoadUrl, String signType, String upLoadType) {
        // Returns an Observable built with create, so nothing is checked or sent until the caller
        // subscribes. The check passes as soon as one file's name satisfies Utils.isIllegal, so a
        // list with one accepted and one rejected name goes ahead with both. An empty list never
        // sets formatMatch and fails with the format error.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws ApiException {
                boolean formatMatch = false;
                for (String imgPath : files) {
                    if (Utils.isIllegal(new File(imgPath).getName())) {
                        formatMatch = true;
                        break;
                    }
                }
                if (!formatMatch) {
                    throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_upload_file_format_error));
                } else {
                    e.onNext("true");
                    e.onComplete();
                }
            }
        }).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new Function<String, ObservableSource<Object[]>>() {
            @Override
            public ObservableSource<Object[]> apply(String s) throws ApiException {
                // The URL is formed as in upload: the base URL plus upLoadUrl, then
                // UrlUtil.replaceUrl.
                String postUrl = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + upLoadUrl);
                Map<String, RequestBody> params = new HashMap<>();
                params.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordId));
                params.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
                // The sign fields follow the same rules as in uploadAttachSign, and file keys are
                // built the same way, so same-named files overwrite each other.
                if ("one".equals(signType)) {
                    params.put("isSign", RequestBody.create(MediaType.parse("text/plain"), "true"));
                    params.put("signType", RequestBody.create(MediaType.parse("text/plain"), signType));
                } else if ("several".equals(signType)) {
                    params.put("signType", RequestBody.create(MediaType.parse("text/plain"), signType));
                }
                params.put("upLoadType", RequestBody.create(MediaType.parse("text/plain"), upLoadType));

                int size = files.size();

                for (int i = 0; i < size; i++) {
                    File file1 = new File(files.get(i));
                    String mimeType = MimeTypeUtil.getMIMEType(file1, "application/octet-stream");
                    params.put("Filedata[]\"; filename=\"" + file1.getName(), RequestBody.create(MediaType.parse(mimeType), file1));

                }
                // The status is not tested here. The caller gets [status string, "result" parsed
                // as a list of strings] and has to decide on success itself.
                return Rx.reqInBack(RetrofitManager.create(UploadService.class, getUploadHttpClient()).upload(postUrl, params))
                        .map(new Function<String, Object[]>() {
                            @Override
                            public Object[] apply(String s) throws Exception {
                                JSONObject json = JSON.parseObject(s);
                                Object[] result = new Object[2];
                                result[0] = json.getString("status");
                                result[1] = JSON.parseArray(json.getString("result"), String.class);
                                return result;
                            }
                        });
            }
        });
    }
}
