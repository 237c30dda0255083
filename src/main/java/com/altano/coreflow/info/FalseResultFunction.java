/*
 * Turns any incoming String into Boolean.FALSE, whatever its content.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class FalseResultFunction implements Function<String, Boolean> {

    public FalseResultFunction(Object function) {
    }

    @Override
    public Boolean apply(String s) throws Exception {
        return Boolean.FALSE;
    }
}
