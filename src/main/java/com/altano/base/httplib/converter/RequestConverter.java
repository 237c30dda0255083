package com.altano.base.httplib.converter;

import p.h_2;

/**
 * Turns any value into a string with toString(). A null value throws NullPointerException.
 */
public class RequestConverter implements h_2<Object, String> {


    public final static RequestConverter INSTANCE = new RequestConverter();

    public RequestConverter() {
    }

    @Override
    public String convert(Object value) {
        String result = value.toString();
        return result;
    }

}
