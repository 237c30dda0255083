/*
 * OkHttp interceptor that lets the request proceed unchanged, then rebuilds the response with its
 * body wrapped in a JsResponseBody tied to the download listener, so the body is read through that
 * wrapper.
 */
package com.altano.base.down;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class JsDownloadInterceptor implements Interceptor {
    private JsDownloadListener downloadListener;

    public JsDownloadInterceptor(JsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        Response.Builder builder = response.newBuilder();
        builder.body(new JsResponseBody(response.body(),downloadListener));

        return builder.build();
    }
}
