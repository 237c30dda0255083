package com.altano.coreflow.workflow;

import h.a.e0.p_2;

/**
 * Passes a Boolean through as the filter result.
 */
public class BooleanPredicate2 implements p_2<Boolean> {

    public BooleanPredicate2(BooleanCheckMapper mapper) {
    }

    @Override
    public boolean test(Boolean res) {
        // Unboxing a null value throws.
        return res;
    }

}
