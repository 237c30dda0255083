/*
 * Encodes a String as UTF-8 bytes in an Okio buffer and wraps them in a request body labelled
 * application/json with a UTF-8 charset.
 */
package com.altano.base.httplib.converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<String, RequestBody> {
    private static final MediaType MEDIA_TYPE=MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8=Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        writer.write(value);
        // Closing the writer flushes its encoded characters into the buffer; without it
        // readByteString could miss bytes.
        writer.close();
        return RequestBody.create(MEDIA_TYPE,buffer.readByteString());
    }
}
