package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class InfoSlaveModifyTrueMapper implements Function {
    public InfoSlaveModifyTrueMapper(Object callback) {
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        // Passes TRUE onward whatever Boolean arrives; the constructor argument is not kept.
        return Boolean.TRUE;
    }
}
