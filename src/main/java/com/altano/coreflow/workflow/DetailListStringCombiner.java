/*
 * Rx combiner for a list and a string: it discards the list and returns the string; the activity
 * argument is unused.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.BiFunction;

import java.util.List;

public class DetailListStringCombiner implements BiFunction {

    public DetailListStringCombiner(FlowDetailActivity activity){
    }

    @Override
    public Object apply(Object o1, Object o2) {
        List list=(List)o1;
        return (String)o2;
    }
}
