/*
 * Maps any Boolean input to true, so the chain continues even after a false value; the holder
 * argument is not kept.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class SlaveNewTrueMapper implements Function {
    public SlaveNewTrueMapper(FlowSlaveNewActivity.SlaveNewTaskHolder holder) {
    }

    @Override
    public Object apply(Object value) {
        Boolean flag = (Boolean) value;
        return true;
    }
}
