package com.altano.coreflow.info;

import h.a.e0.n_2;
import h.a.r;

/**
 * Turns the input string into a stream driven by a child field subscriber.
 */
public class ChildDetailLoadFunction implements n_2<String, r> {
    public final InfoChildDetailActivity activity;

    public ChildDetailLoadFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public r apply(String s) {
        return r.f(new ChildFieldSubscriber(this, s));
    }
}
