package com.altano.coreflow.info.view;

import h.a.e0.n_2;

/**
 * Maps any upstream value to the string "true". The owner argument is not kept.
 */
public class TrueResultFunction implements n_2<String, String> {

    public TrueResultFunction(SlaveDataLoadFunction owner) {
    }

    @Override
    public String apply(String s) {
        return "true";
    }
}
