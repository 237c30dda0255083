package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Treats any response as success and always returns true.
 */
public class SlaveModifyPassFunction implements n_2<String, Boolean> {

    public SlaveModifyPassFunction(FlowSlaveModifyActivity activity) {
    }

    @Override
    public Boolean apply(String responseBody) throws Exception {
        return true;
    }
}
