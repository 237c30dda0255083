package com.altano.coreflow.workflow.core.provider;

import h.a.e0.n_2;
import h.a.r;

/**
 * Maps every input to r.C(value), ignoring the input; the mapper argument is not used.
 */
public class JustValueMapper implements n_2 {

    public final Object value;

    @Override
    public Object apply(Object arrayContentVO) {
        return r.C(value);
    }

    public JustValueMapper(BlackListMapper mapper, Object value) {
        this.value = value;
    }
}
