package com.altano.coreflow.workflow;

import h.a.e0.p_2;

public class BooleanPredicate implements p_2 {
    @Override
    public boolean test(Object o) {
        // Unboxes directly, so a null element throws NullPointerException.
        return (Boolean)o;
    }

    public BooleanPredicate(SubmitResultHandler handler){
    }
}
