package com.altano.appresource.util;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class RequestBodyUtil {


    private static Application context;

    public static void init(Application application) {
        context = application;
    }

    /**
     * Creates a new request body for {@code content}. Returns null if the content uri cannot be
     * opened.
     */
    private static RequestBody create(final MediaType mediaType,
                                      final InputStream inputStream) {
        // A null stream, from a URI that could not be opened, makes the whole create chain return
        // null.
        if (inputStream == null) return null;
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // The real length of the stream is not known in advance, so -1 is reported and
                // the body is sent without a declared length.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // Closing the Okio source also closes the InputStream, so the stream is read
                    // to its end once, on the first write.
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }


    private static InputStream getInputStreamByUri(Uri uri) {
        try {
            // A FileNotFoundException is logged and turned into null, which create passes back to
            // the caller.
            return context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    private static RequestBody create(final MediaType mediaType,
                                      final Uri uri) {
        return create(mediaType, getInputStreamByUri(uri));
    }


    public static RequestBody create(final MediaType mediaType,
                                     final String uriOrFilePath) {
        if (uriOrFilePath.startsWith("content://")) {
            return create(mediaType, Uri.parse(uriOrFilePath));
        } else {
            return RequestBody.create(mediaType, new File(uriOrFilePath));
        }
    }

}
