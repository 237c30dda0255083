/*
 * Filters a Boolean stream so that only true values continue; the constructor argument is ignored.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Predicate;

public class BooleanPredicate2 implements Predicate<Boolean> {

    public BooleanPredicate2(SlaveDetailPipeline mapper) {
    }

    @Override
    public boolean test(Boolean res) {
        return res;
    }

}
