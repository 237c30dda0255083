/*
 * Verifies the child activity's current node: its next nodes are checked first, and its slaves are
 * checked only if that passes. A failure is handed to NodeVerifyFailHandler2 on the main thread,
 * and the stream then moves back to the IO scheduler. A pass emits {TRUE, node}. The incoming flag
 * is never read.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildNodeVerifier implements Function<Boolean, Observable<Object[]>> {

    public final FlowChildDetailActivity activity;

    public ChildNodeVerifier(FlowChildDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Boolean flag) throws Exception {
        FlowNode node = activity.getCurrentNode();
        Object[] response = InfoViewHelper.verifyNextNodes(node);
        // Each verify call returns a pass flag at index 0 and, on failure, a NodeVerifyFail at
        // index 1. The slave result overwrites the node result, so whichever check ran last
        // decides the outcome.
        if ((boolean) response[0]) {
            response = InfoViewHelper.verifySlaves(node.slaves);
        }

        return !(boolean) response[0] ? Observable.just((NodeVerifyFail) response[1])
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NodeVerifyFailHandler2(this, node))
                .observeOn(Rx.createIOScheduler()) : Observable.just(new Object[]{Boolean.TRUE, node});
    }
}
