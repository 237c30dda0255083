package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Maps any Boolean to true, so the next step runs whatever the input was.
 */
public class SlaveNewTrueMapper implements n_2 {
    public SlaveNewTrueMapper(FlowSlaveNewActivity.SlaveNewTaskHolder holder) {
    }

    @Override
    public Object apply(Object value) {
        Boolean flag = (Boolean) value;
        return true;
    }
}
