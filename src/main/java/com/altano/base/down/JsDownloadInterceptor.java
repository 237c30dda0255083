package com.altano.base.down;

import java.io.IOException;

import m.a0;
import m.i0;

/**
 * Wraps each response body so that reads report progress to the listener.
 */
public class JsDownloadInterceptor implements a0 {
    private JsDownloadListener downloadListener;

    public JsDownloadInterceptor(JsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    public i0 intercept(a0.a chain) throws IOException {
        // The request proceeds unchanged; only the response body is replaced.
        i0 response = chain.b(chain.request());

        i0.a builder = response.l();
        builder.b(new JsResponseBody(response.a(),downloadListener));

        return builder.c();
    }
}
