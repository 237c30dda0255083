package com.altano.coreflow.info;

import h.a.e0.n_2;

/**
 * Maps every dialog submit result to true, whatever value arrives.
 */
public class InfoSlaveModifyDialogTrueMapper implements n_2 {
    public InfoSlaveModifyDialogTrueMapper(InfoSlaveModifyDialogActivity.SubmitCallback callback) {
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        return Boolean.TRUE;
    }
}
