/*
 * Zip combiner that discards the list result and returns the string result unchanged, so the list
 * side only sets when the combined value is emitted.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.BiFunction;

import java.util.List;

public class ChildDetailCombiner implements BiFunction<List, String, String> {

    public ChildDetailCombiner(FlowChildDetailActivity activity) {

    }

    @Override
    public String apply(List t1, String t2) throws Exception {
        return t2;
    }
}
