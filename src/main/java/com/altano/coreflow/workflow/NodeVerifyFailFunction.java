/*
 * Shows a toast for a node verification failure and emits {false, node}, so downstream steps
 * receive a false flag together with the node that failed. The ChildDetailVerifyFunc argument is
 * not kept.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

/**
 * 校验提示
 */

public class NodeVerifyFailFunction implements Function {

    private final FlowNode node;

    public NodeVerifyFailFunction(ChildDetailVerifyFunc func, FlowNode node) {
        this.node = node;
    }

    @Override
    public Object apply(Object fail) {
        NodeVerifyFail verifyFail = (NodeVerifyFail) fail;

        InfoViewHelper.showFailToast(verifyFail);

        return new Object[]{false, node};
    }
}
