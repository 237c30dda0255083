/*
 * Ignores its input and emits the array given at construction, the same reference on every call;
 * the holder argument is not kept.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class ObjectArrayMapper implements Function {
    public final Object[] values;

    public ObjectArrayMapper(FlowNodeFieldCheckFunction holder, Object[] values) {
        this.values = values;
    }

    @Override
    public Object apply(Object lookup) {
        return this.values;
    }
}
