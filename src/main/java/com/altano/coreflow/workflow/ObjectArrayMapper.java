package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Ignores its input and always returns the array given to the constructor.
 */
public class ObjectArrayMapper implements n_2 {
    public final Object[] values;

    public ObjectArrayMapper(FlowNodeFieldCheckFunction holder, Object[] values) {
        this.values = values;
    }

    @Override
    public Object apply(Object lookup) {
        return this.values;
    }
}
