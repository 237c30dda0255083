package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Maps any Boolean to TRUE. A non-Boolean input throws ClassCastException.
 */
public class ReturnTrueFunction implements n_2 {

    public ReturnTrueFunction(FlowSlaveModifyDialogActivity.SaveAction action){
    }

    /**
     * @param o Boolean
     * @return Boolean(true)
     */
    @Override
    public Object apply(Object o) {
        Boolean value=(Boolean)o;
        return Boolean.TRUE;
    }
}
