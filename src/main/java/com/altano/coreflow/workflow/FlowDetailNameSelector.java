/*
 * Combiner for two streams that ignores the list of failures and always passes the name through
 * unchanged.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.BiFunction;

import java.util.List;

public class FlowDetailNameSelector implements BiFunction<List<String>, String, String> {

    public FlowDetailNameSelector(FlowDetailActivity activity) {
        super();
    }

    @Override
    public String apply(List<String> fails, String name) {
        return name;
    }
}
