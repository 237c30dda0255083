/*
 * Verifies the current node before a child-detail submit and turns the outcome into an Object[]
 * stream for the next step. There are three outcomes: with no node or no next-user data the
 * activity finishes, a failed check is handled on the main thread, and a passing check emits
 * {TRUE, node}.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class ChildDetailVerifyFunc implements Function<Boolean, Observable<Object[]>> {
    public final FlowChildDetailActivity activity;

    public ChildDetailVerifyFunc(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Boolean ups) {
        //校验
        FlowNode node = activity.getCurrentNode();
        // Without a node or its next-user data nothing can be submitted, so FinishActivityFunction
        // runs on the main thread and work then moves back to IO.
        if (node == null || node.node_next_user == null) {
            return Observable.just(Boolean.TRUE)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new FinishActivityFunction(this))
                    .observeOn(Rx.createIOScheduler());
        }

        Object[] verifyRes = InfoViewHelper.verifyNodeWithSlaves(node);

        // verifyNodeWithSlaves returns {passed, failure}, and index 1 is cast to NodeVerifyFail
        // only when index 0 is false.
        if (!((boolean) verifyRes[0])) {
            return Observable.just((NodeVerifyFail) verifyRes[1])
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NodeVerifyFailFunction(this, node))
                    .observeOn(Rx.createIOScheduler());
        }

        return Observable.just(new Object[]{Boolean.TRUE, node});
    }
}
