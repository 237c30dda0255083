package com.altano.base.httplib.converter;

import java.io.IOException;

import m.j0;

import p.h_2;

public class StringResponseBodyConverter implements h_2<j0, String> {

    @Override
    public String convert(j0 value) throws IOException {
        // The body is closed even when reading fails, which releases the connection.
        try {
            String result = value.string();
            return result;

        } finally {
            value.close();
        }
    }
}
