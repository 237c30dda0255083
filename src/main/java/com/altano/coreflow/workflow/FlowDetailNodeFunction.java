package com.altano.coreflow.workflow;

import com.altano.coreflow.workflow.model.FlowNode;

import h.a.e0.n_2;
import h.a.r;

/**
 * When objects[0] is true, the node is checked and submitted. Otherwise objects pass through
 * unchanged.
 */
public class FlowDetailNodeFunction implements n_2<Object[], r<Object[]>> {
    public final FlowDetailActivity activity;

    public FlowDetailNodeFunction(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public r<Object[]> apply(Object[] objects) throws Exception {
        boolean flag = (boolean) objects[0];
        if (flag) {
            FlowNode node = (FlowNode) objects[1];
            int defaultIndex = FlowDetailActivity.DEFAULT_INDEX;
            return activity.checkNodeAndSubmit(node);
        }
        return r.C(objects);
    }


}
