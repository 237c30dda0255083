package com.altano.coreflow.info;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Turns the input string into a stream driven by a form index loader.
 */
public class InfoDetailLoadFunction2 implements Function<String, r> {
    public final InfoDetailActivity activity;

    public InfoDetailLoadFunction2(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public r apply(String s) {
        return Observable.create(new FormIndexLoader(this, s));
    }
}
