/*
 * Rx predicate that keeps only items that are Boolean true; the constructor argument is ignored.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Predicate;

public class BooleanPredicate implements Predicate {
    @Override
    public boolean test(Object o) {
        return (Boolean)o;
    }

    public BooleanPredicate(SlaveDetailPipeline handler){
    }
}
