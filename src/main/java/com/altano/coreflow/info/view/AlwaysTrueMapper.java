package com.altano.coreflow.info.view;

import h.a.e0.n_2;

/**
 * Ignores its input and always emits true. The constructor argument is not kept.
 */
public class AlwaysTrueMapper implements n_2 {

    @Override
    public Object apply(Object o) {
        Boolean value = (Boolean) o;
        return true;
    }

    public AlwaysTrueMapper(InfoSlaveView.ItemChecker checker) {

    }
}
