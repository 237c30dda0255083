/*
 * Wraps another RequestBody so that every chunk written to the network is counted and reported to
 * a ProgressListener. Content type and length are delegated to the wrapped body. writeTo sends the
 * output through a ForwardingSink that adds up each chunk's size and reports the bytes written,
 * the total length, and whether the two are equal.
 */
package com.galveza.component_chat.filepub;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 自定义RequestBody，添加上传进度 监听
 */
public class UploadFileRequestBody extends RequestBody {
    private RequestBody mRequestBody;//实际请求的RequestBody

    private ProgressListener mProgressListener;

    private BufferedSink bufferedSink;

    private boolean mIsSecond = false;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.mRequestBody = RequestBody.create(MediaType.parse("*/*"), file);
        this.mProgressListener = listener;
    }

    public UploadFileRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = listener;
    }

    /**
     * 包装sink，在写入时回调上传进度
     *
     * @param sink
     * @return
     */
    private Sink sink(Sink sink) {

        return new ForwardingSink(sink) {
            public long bytesWritten = 0;
            public long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The length is read on the first write and then cached; e.g. a 1000-byte file
                // written as 512 then 488 bytes reports (512, 1000, false) and then (1000, 1000,
                // true).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                mProgressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);

            }
        };
    }

    /**
     * 返回实际请求的文件长度
     *
     * @return
     * @throws IOException
     */
    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    /**
     * 返回实际的请求的数据类型
     *
     * @return
     */
    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    /**
     * 调用实际的RequestBody的writeTo方法，写入时经过包装后的sink以回调进度。
     *
     * @param sink
     * @throws IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo builds a new wrapper with its counters at zero, so a body that is written
        // twice reports its progress from the start again.
        bufferedSink = Okio.buffer(sink(sink));

        mRequestBody.writeTo(bufferedSink);
        // 必须调用flush
        bufferedSink.flush();
    }
}
