/*
 * Maps any input string, null included, to the constant string "true".
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class InfoConstantTrueMapper implements Function<String, String> {

    public InfoConstantTrueMapper(InfoDetailSaveMapper handler) {
    }

    @Override
    public String apply(String s) {
        return "true";
    }
}
