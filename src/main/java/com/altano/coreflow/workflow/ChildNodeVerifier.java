package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

/**
 * Verifies the current child node and then its slaves; the first failure stops the checks.
 */
public class ChildNodeVerifier implements n_2<Boolean, r<Object[]>> {

    public final FlowChildDetailActivity activity;

    public ChildNodeVerifier(FlowChildDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public r<Object[]> apply(Boolean flag) throws Exception {
        FlowNode node = activity.getCurrentNode();
        Object[] response = InfoViewHelper.verifyNode(node);
        if ((boolean) response[0]) {
            // Slaves are checked only after the node itself passes; their result replaces the node
            // result.
            response = InfoViewHelper.verifySlaves(node.slaves);
        }

        // On failure the message is shown on the main thread and work then returns to IO; on
        // success it yields TRUE with the node.
        return !(boolean) response[0] ? r.C((NodeVerifyFail) response[1])
                .Q(Rx.createIOScheduler())
                .E(a.a())
                .D(new NodeVerifyFailHandler2(this, node))
                .E(Rx.createIOScheduler()) : r.C(new Object[]{Boolean.TRUE, node});
    }
}
