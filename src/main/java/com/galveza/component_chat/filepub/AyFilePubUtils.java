/*
 * Uploads a local file to the shared file service and skips the upload when the service already
 * holds the same content. The public uploadFile checks the file and builds a key from its MD5 and
 * name. On an IO thread it asks getFileUrl whether that key is known; back on the main thread it
 * either reports the existing URL or calls the private uploadFile, which sends a multipart request
 * with throttled progress. The caller learns the outcome only through the
 * ResponseProgressListener, and onStart fires only when a real upload begins.
 */
package com.galveza.component_chat.filepub;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.config.ConfigConstants;
import com.altano.base.encrypt.HashEncryptUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.galveza.component_chat.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AyFilePubUtils {
    /**
     * Sent as the source value in both the existence lookup and the multipart upload.
     */
    public static final String SOURCE = "qChat";

    /**
     * 请求公用文件地址是否存在
     *
     * @param originalName 文件名
     * @param md5          文件key
     * @return 文件地址，不存在时返回null
     */
    private static String getFileUrl(String originalName, String md5) throws
            IOException {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("source", SOURCE);
        map.put("fileKey", md5);
        map.put("fileName", originalName);
        Call<ResponseBody> postFileCall = RetrofitManager.create(FilePubService.class).getPubFile(map);
        // execute() blocks, so this method must run off the main thread; uploadFile calls it on
        // Schedulers.io().
        Response<ResponseBody> execute = postFileCall.execute();
        if (execute.body() == null) {
            return null;
        }
        String bodyString = execute.body().string();
        FilePubResult result = JSON.parseObject(bodyString, FilePubResult.class);
        // Only a response whose status and code are both 200 and whose fileUrl is non-empty counts
        // as an existing file; anything else leads to a real upload.
        if (result.getStatus() == 200 && result.getCode() == 200 && !TextUtils.isEmpty(result.getResult().getFileUrl())) {
            return result.getResult().getFileUrl();
        } else {
            return null;
        }
    }

    /**
     * 将参数封装成RequestBody
     */
    private static RequestBody toRequestBody(String param) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);
        return requestBody;
    }

    /**
     * 上传文件
     *
     * @param path     文件路径
     * @param listener 上传回调
     */
    @SuppressLint("CheckResult")
    public static void uploadFile(String path, final ResponseProgressListener listener) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil.getInstance().showShortToast(R.string.qy_chat_file_not_found);
                listener.onError(AppResourceUtils.getResourceString(R.string.qy_chat_file_not_found));
                return;
            } else if (file.length() > ConfigConstants.DYNAMIC_UPLOAD_FILE_SIZE) {
                ToastUtil.getInstance().showShortToast(R.string.qy_chat_file_oversize);
                listener.onError(AppResourceUtils.getResourceString(R.string.qy_chat_file_oversize));
                return;
            } else {
                final String finalFileName = file.getName();
                String md5 = HashEncryptUtils.getFileMD5String(file);
                // The key is the MD5 plus at most the last 15 characters of the name: a.jpg gives
                // <md5>_a.jpg, while quarterly_report_final.pdf keeps only eport_final.pdf.
                final String finalFileKey = md5 + "_" + (file.getName().length()
                            > 15 ? file.getName().substring(file.getName().length() - 15) : file.getName());
                final String finalPath = path;
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        try {
                            String url = getFileUrl(finalFileName, finalFileKey);
                            if (!TextUtils.isEmpty(url)) {
                                emitter.onNext(url);
                            } else {
                                // RxJava 2 does not allow emitting null, so an empty string marks
                                // not found; an IOException is handled the same way and falls
                                // through to a real upload.
                                emitter.onNext("");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onNext("");
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String url) {
                                // An empty URL means the lookup found nothing or failed, so the
                                // file is uploaded; otherwise the existing URL is reported and
                                // nothing is uploaded.
                                if (TextUtils.isEmpty(url)) {
                                    uploadFile(finalPath, finalFileName, finalFileKey, listener);
                                } else {
                                    // 已经存在，返回文件地址
                                    listener.onSuccess(url);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void uploadFile(String path, String finalFileName, String finalFileKey, ResponseProgressListener listener) {
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("source", toRequestBody(SOURCE));
        params.put("fileKey", toRequestBody(finalFileKey));
        params.put("fileName", toRequestBody(finalFileName));

        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(new File(path), new ProgressListener() {
            // Starts at 0, so the first progress callback always passes the 120 ms throttle.
            private long tempTime = 0;

            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // 限制回调频率，完成时总是回调
                if ((System.currentTimeMillis() - tempTime) > 120 || done) {
                    tempTime = System.currentTimeMillis();
                    listener.onProgress(currentBytes, contentLength, done);
                }

            }
        });
        // Retrofit writes this key into Content-Disposition as name="...", so the embedded quote
        // closes the name and adds a filename attribute: name="file"; filename="<encoded name>".
        // URLEncoder uses the platform default charset here, e.g. my file.txt becomes my+file.txt.
        params.put("file\"; filename=\"" + URLEncoder.encode(finalFileName), uploadFileRequestBody);

        // newBuilder starts from the shared client's setup, so raising all three timeouts to 120 s
        // affects only the client built for this upload.
        OkHttpClient.Builder builder = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        FilePubService filePubService = RetrofitManager.create(FilePubService.class,
                builder.build());
        Observable<String> uploadCall = filePubService.uploadFile(params);
        Rx.req(uploadCall, new Function<String, String>() {
            @Override
            public String apply(String s) {
                FilePubResult result = JSON.parseObject(s, FilePubResult.class);
                // A response that fails this check still reaches onNext, so onSuccess can receive
                // an empty string instead of onError being called.
                if (result.getStatus() == 200 && result.getCode() == 200 && !TextUtils.isEmpty(result.getResult().getFileUrl())) {
                    return result.getResult().getFileUrl();
                } else {
                    return "";
                }
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Gives the caller the key and the Disposable, so it can match this upload and
                // cancel it by disposing.
                listener.onStart(finalFileKey, d);
            }

            @Override
            public void onNext(String s) {
                listener.onSuccess(s);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure is reported with the same generic upload-error message, and the
                // throwable itself is not passed on.
                listener.onError(AppResourceUtils.getResourceString(R.string.qy_resource_upload_error));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
