package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Maps any input to the string "true", whatever the input was.
 */
public class InfoConstantTrueMapper implements n_2<String, String> {

    public InfoConstantTrueMapper(InfoSaveHandler handler) {
    }

    @Override
    public String apply(String s) {
        return "true";
    }
}
