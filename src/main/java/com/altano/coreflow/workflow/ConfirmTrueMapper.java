package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Turns any Boolean result into true, so downstream always continues.
 */
public class ConfirmTrueMapper implements n_2 {
    public ConfirmTrueMapper(SlaveDetailLoader loader) {
    }

    @Override
    public Object apply(Object value) {
        Boolean flag = (Boolean) value;
        return true;
    }
}
