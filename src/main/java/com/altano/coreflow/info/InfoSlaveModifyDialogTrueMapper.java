/*
 * Maps any Boolean from the previous step to TRUE, and ignores its constructor argument; a
 * non-Boolean input fails the cast.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class InfoSlaveModifyDialogTrueMapper implements Function {
    public InfoSlaveModifyDialogTrueMapper(Object callback) {
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        return Boolean.TRUE;
    }
}
