/*
 * Maps any Boolean input to true, so a false value upstream still continues the chain; the loader
 * argument is not kept.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class ConfirmTrueMapper implements Function {
    public ConfirmTrueMapper(SlaveDetailLoader loader) {
    }

    @Override
    public Object apply(Object value) {
        Boolean flag = (Boolean) value;
        return true;
    }
}
