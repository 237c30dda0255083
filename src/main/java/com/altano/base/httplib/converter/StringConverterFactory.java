package com.altano.base.httplib.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.h0;
import m.j0;

import p.h_2;
import p.u;

public class StringConverterFactory extends h_2.a {

    private StringConverterFactory() {

    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    /**
     * Delegates to the base factory, so string conversion keeps the default behaviour.
     */
    @Override
    public h_2<?, String> stringConverter(Type type, Annotation[] annotations, u retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }

    /**
     * Every response body is read as a String, whatever the declared type is.
     */
    @Override
    public h_2<j0, ?> responseBodyConverter(Type type, Annotation[] annotations, u retrofit) {
        return new StringResponseBodyConverter();
    }

    /**
     * Every request body goes through StringRequestBodyConverter, so the parameter must be a
     * String whatever type is declared.
     */
    @Override
    public h_2<?, h0> requestBodyConverter(Type type, Annotation[]
            parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
        return new StringRequestBodyConverter();
    }


}
