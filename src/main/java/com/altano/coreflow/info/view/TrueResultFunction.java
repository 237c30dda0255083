/*
 * Maps any response string to "true", so the chain downstream sees only a success marker.
 */
package com.altano.coreflow.info.view;

import io.reactivex.functions.Function;

public class TrueResultFunction implements Function<String, String> {

    public TrueResultFunction(SlaveDataLoadFunction owner) {
    }

    @Override
    public String apply(String s) {
        return "true";
    }
}
