package com.altano.base.httplib.converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import m.b0;
import m.h0;

import n.c_2;

import p.h_2;

public class StringRequestBodyConverter implements h_2<String, h0> {
    /**
     * Every body is labelled as JSON, even when the string holds something else.
     */
    private static final b0 MEDIA_TYPE=b0.d("application/json; charset=UTF-8");
    private static final Charset UTF_8=Charset.forName("UTF-8");

    /**
     * Writes the string as UTF-8 into a buffer and wraps the bytes in a request body.
     */
    @Override
    public h0 convert(String value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.k(), UTF_8);
        writer.write(value);
        // Closing flushes the writer so all bytes are in the buffer before it is read.
        writer.close();
        return h0.create(MEDIA_TYPE,buffer.K());
    }
}
