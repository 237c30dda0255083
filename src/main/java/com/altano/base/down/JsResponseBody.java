/*
 * Wraps a ResponseBody so that every read reports progress to a JsDownloadListener. source() wraps
 * the real body's source once in a counting ForwardingSource and caches the buffered result. The
 * listener receives the body's contentLength and the running byte total after each chunk.
 */
package com.altano.base.down;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that tells the listener the total and the bytes read so far on every read.
 */
public class JsResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final JsDownloadListener downloadListener;
    /**
     * Created on first use and then reused, so every reader shares one stream and one running
     * total.
     */
    private BufferedSource bufferedSource;

    public JsResponseBody(ResponseBody responseBody, JsDownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Per-stream running total of bytes read so far.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end of the stream and is not added to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (downloadListener != null && bytesRead != -1) {
                    // The total reported can be -1 when the server sent no length. No call is made
                    // at end of stream.
                    downloadListener.onProgress(responseBody.contentLength(), totalBytesRead);
                }
                return bytesRead;
            }
        };
    }
}
