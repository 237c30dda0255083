/*
 * Casts the incoming object to Boolean for the next step of the chain; any other non-null type
 * makes apply throw a ClassCastException.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

/**
 * Passes the server check's result on as a Boolean.
 */
public class BooleanCastFunction implements Function<Object, Boolean> {
    public BooleanCastFunction(InfoDetailSubmitMapper owner) {
    }

    @Override
    public Boolean apply(Object result) {
        return (Boolean) result;
    }
}
