/*
 * Maps each incoming string to a new Observable whose emissions come from a ChildFieldSubscriber
 * built from this function and that string.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailLoadFunction implements Function<String, Observable> {
    public final InfoChildDetailActivity activity;

    public ChildDetailLoadFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable apply(String s) {
        return Observable.create(new ChildFieldSubscriber(this, s));
    }
}
