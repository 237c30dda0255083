package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Records whether a remind exists on the fragment and emits an empty string for the next step.
 */
public class RemindStatusMapper implements n_2<Boolean, String> {

    public final InfoListFragment.RemindLoader callback;

    public RemindStatusMapper(InfoListFragment.RemindLoader callback) {
        this.callback = callback;
    }

    @Override
    public String apply(Boolean aBoolean) throws Exception {
        callback.fragment.hasRemind = aBoolean;
        return "";
    }
}
