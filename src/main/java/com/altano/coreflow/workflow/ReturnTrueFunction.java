/*
 * Maps any Boolean to true, so the stream continues as success whatever the input; the constructor
 * argument is ignored.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class ReturnTrueFunction implements Function {

    public ReturnTrueFunction(FlowSlaveModifyDialogActivity.SaveAction action){
    }

    /**
     * @param o Boolean
     * @return Boolean(true)
     */
    @Override
    public Object apply(Object o) {
        // The cast only rejects non-Boolean input.
        Boolean value=(Boolean)o;
        return Boolean.TRUE;
    }
}
