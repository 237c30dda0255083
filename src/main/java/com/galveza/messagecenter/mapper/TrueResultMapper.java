package com.galveza.messagecenter.mapper;

import h.a.e0.n_2;

/**
 * Ignores the response and always reports "true".
 */
public class TrueResultMapper implements n_2<String, String> {
    @Override
    public String apply(String s) {
        return "true";
    }
}
