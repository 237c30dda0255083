/*
 * Converts any request value to a String through its toString, so a null value throws
 * NullPointerException.
 */
package com.altano.base.httplib.converter;

import retrofit2.Converter;

public class RequestConverter implements Converter<Object, String> {


    public final static RequestConverter INSTANCE = new RequestConverter();

    public RequestConverter() {
    }

    @Override
    public String convert(Object value) {
        String result = value.toString();
        return result;
    }

}
