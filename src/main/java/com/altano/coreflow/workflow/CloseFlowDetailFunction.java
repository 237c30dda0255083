/*
 * Closes the flow detail activity whatever value it receives. It then emits {false}, so downstream
 * steps see the flow as not allowed to continue.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class CloseFlowDetailFunction implements Function {
    private final FlowDetailActivity owner;

    public CloseFlowDetailFunction(FlowDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object allowed) {
        owner.finish();
        return new Object[]{false};
    }
}
