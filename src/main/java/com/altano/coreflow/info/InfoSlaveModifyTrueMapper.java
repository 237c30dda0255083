package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Maps every submit result to true, whatever value arrives.
 */
public class InfoSlaveModifyTrueMapper implements n_2 {
    public InfoSlaveModifyTrueMapper(InfoSlaveModifyActivity.SubmitCallback callback) {
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        return Boolean.TRUE;
    }
}
