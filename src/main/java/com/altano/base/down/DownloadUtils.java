/*
 * Downloads a URL to a file with progress reporting. download copies the shared OkHttp client with
 * 60-second timeouts and a JsDownloadInterceptor bound to the listener, and builds a
 * DownloadService on it. It then fetches on IO, writes the body to filePath on a computation
 * thread and delivers the outcome on the main thread. The listener hears start before the request,
 * then finish or fail from the returned callback.
 */
package com.altano.base.down;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DownloadUtils {

    /**
     * Returns the callback the stream was subscribed with. listener is used directly, so it must
     * not be null.
     */
    public static AyResponseCallback<InputStream> download(String url, final String filePath, final JsDownloadListener listener) {
        //定制OkHttp
        OkHttpClient.Builder httpClientBuilder = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();

        //超时时间均设为60秒
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);

        //添加拦截器
        httpClientBuilder.addInterceptor(new JsDownloadInterceptor(listener));

        //配置download Api
        DownloadService downloadApi = RetrofitManager.create(DownloadService.class, httpClientBuilder.build());


        // Called synchronously before subscribing, so it runs on the caller's thread before any
        // bytes arrive.
        listener.onStartDownload();
        Observable<InputStream> inputStreamObservable = downloadApi.download(url)
                .subscribeOn(Rx.createIOScheduler())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation()).doOnNext(new Consumer<InputStream>() {
                    //取得的结果写入文件
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        // The file is written before the hop to the main thread, keeping disk work
                        // off the UI; onSuccess fires only after writing completes.
                        writeFile(inputStream, filePath);
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        AyResponseCallback<InputStream> subscribe = new AyResponseCallback<InputStream>() {
            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                listener.onFail(ex.message);
            }

            @Override
            public void onSuccess(InputStream inputStream) {
                super.onSuccess(inputStream);
                listener.onFinishDownload();
            }
        };

        inputStreamObservable.subscribe(subscribe);


        return subscribe;
    }

    //写文件
    private static void writeFile(InputStream inputStream, String filePath) throws Exception {
        FileOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            // Missing parent folders are created and an existing file is removed, so each download
            // replaces the target from scratch.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream; a 2,500-byte
            // body takes three reads of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int temp = 0;
            while ((temp = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, temp);

            inputStream.close();
        } catch (Exception e) {

            e.printStackTrace();
            // Rethrown so the stream ends in error instead of reporting success.
            throw e;
        } finally {

            // The output stream is closed whether or not copying succeeded.
            try {

                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (Exception e) {

                e.getMessage();
            }
        }

    }
}
