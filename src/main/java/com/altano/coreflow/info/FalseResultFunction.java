package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Maps any input to false.
 */
public class FalseResultFunction implements n_2<String, Boolean> {

    public FalseResultFunction(ChildDetailSaveFunction function) {
    }

    @Override
    public Boolean apply(String s) throws Exception {
        return Boolean.FALSE;
    }
}
