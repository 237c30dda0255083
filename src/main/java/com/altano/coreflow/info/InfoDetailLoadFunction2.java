package com.altano.coreflow.info;

import h.a.e0.n_2;
import h.a.r;

/**
 * Turns the input string into a stream driven by a form index loader.
 */
public class InfoDetailLoadFunction2 implements n_2<String, r> {
    public final InfoDetailActivity activity;

    public InfoDetailLoadFunction2(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public r apply(String s) {
        return r.f(new FormIndexLoader(this, s));
    }
}
