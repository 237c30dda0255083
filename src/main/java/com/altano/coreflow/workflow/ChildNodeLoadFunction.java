/*
 * The step of the child detail chain that decides between submitting the node and passing the
 * tuple on.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Submits the child flow's node once its sub-table check has passed (objects[0] true, the node at
 * objects[1]); a failed check passes on unchanged.
 */
public class ChildNodeLoadFunction implements Function<Object[], Observable<Object[]>> {
    public final FlowChildDetailActivity activity;

    public ChildNodeLoadFunction(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Object[] objects) {
        if ((boolean) objects[0]) {
            // The submission's own stream replaces the tuple, so what follows sees its output
            // instead.
            return activity.submitFlow((FlowNode) objects[1]);
        }
        return Observable.just(objects);
    }
}
