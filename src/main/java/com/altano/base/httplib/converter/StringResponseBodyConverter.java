/*
 * Reads the whole response body into a String and closes the body in the finally block, even when
 * reading throws.
 */
package com.altano.base.httplib.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            String result = value.string();
            return result;

        } finally {
            value.close();
        }
    }
}
