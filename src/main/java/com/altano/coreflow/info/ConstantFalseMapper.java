package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Ignores its input and always emits false.
 */
public class ConstantFalseMapper implements n_2 {
    public ConstantFalseMapper(ChildDetailEditMapper owner) {
    }

    @Override
    public Object apply(Object obj) {
        String id = (String) obj;
        return false;
    }
}
