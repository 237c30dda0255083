/*
 * Wraps each incoming string in a new Observable whose emissions come from an InfoCounterLoader
 * built for this function and that string.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Turns the input string into a stream driven by a form index loader.
 */
public class InfoDetailCounterLoadFunction implements Function<String, Observable> {
    public final InfoDetailActivity activity;

    public InfoDetailCounterLoadFunction(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable apply(String s) {
        // Nothing runs until the returned Observable is subscribed, and each new subscription
        // starts the loader's work again.
        return Observable.create(new InfoCounterLoader(this, s));
    }
}
