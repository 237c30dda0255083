package com.altano.coreflow.workflow;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Two-argument combiner that ignores the list and passes the string through unchanged.
 */
public class ChildListStringCombiner implements BiFunction{

    public ChildListStringCombiner(FlowChildDetailActivity activity){
    }

    /**
     * @param o1 a list, only cast
     * @param o2 the string that is returned
     */
    @Override
    public Object apply(Object o1, Object o2) {
        // The cast only checks the type. It throws ClassCastException if o1 is not a List.
        List list=(List)o1;
        return (String)o2;
    }
}
