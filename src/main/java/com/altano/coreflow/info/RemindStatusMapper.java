/*
 * Copies the incoming Boolean into the list fragment's hasRemind flag as a side effect and emits
 * an empty string.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class RemindStatusMapper implements Function<Boolean, String> {

    public final InfoListFragment callback;

    public RemindStatusMapper(InfoListFragment callback) {
        this.callback = callback;
    }

    @Override
    public String apply(Boolean aBoolean) throws Exception {
        callback.hasRemind = aBoolean;
        return "";
    }
}
