/*
 * For a [flag, FlowNode] result with a true flag, continues with the observable returned by the
 * activity's checkNodeAndSubmit for that node. A false flag re-emits the input array unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class FlowDetailNodeFunction implements Function<Object[], Observable<Object[]>> {
    public final FlowDetailActivity activity;

    public FlowDetailNodeFunction(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Object[] objects) throws Exception {
        boolean flag = (boolean) objects[0];
        if (flag) {
            FlowNode node = (FlowNode) objects[1];
            int defaultIndex = FlowDetailActivity.DEFAULT_INDEX;
            return activity.checkNodeAndSubmit(node);
        }
        return Observable.just(objects);
    }


}
