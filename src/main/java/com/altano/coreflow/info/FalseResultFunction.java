package com.altano.coreflow.info;

import io.reactivex.functions.Function;

/**
 * Maps any input to false.
 */
public class FalseResultFunction implements Function<String, Boolean> {

    public FalseResultFunction(ChildDetailSaveFunction function) {
    }

    @Override
    public Boolean apply(String s) throws Exception {
        return Boolean.FALSE;
    }
}
