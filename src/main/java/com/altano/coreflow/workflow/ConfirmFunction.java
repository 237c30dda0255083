/*
 * Maps any input value to true; the Function passed to the constructor is not stored.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class ConfirmFunction implements Function {

    public ConfirmFunction(Function d) {
    }

    @Override
    public Object apply(Object v) {
        return true;
    }
}
