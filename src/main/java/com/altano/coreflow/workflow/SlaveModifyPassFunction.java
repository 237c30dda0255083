/*
 * Maps any response body to true, so the stream continues without looking at the response.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class SlaveModifyPassFunction implements Function<String, Boolean> {

    public SlaveModifyPassFunction(FlowSlaveModifyActivity activity) {
    }

    @Override
    public Boolean apply(String responseBody) throws Exception {
        return true;
    }
}
