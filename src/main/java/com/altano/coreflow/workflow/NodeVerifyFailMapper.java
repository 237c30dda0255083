/*
 * Shows a toast for a node verification failure and emits the pair {false, node}, with the node
 * captured at construction. Downstream code gets both the outcome and the node it concerns.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

/**
 * 主表流程校验失败回调
 */
public class NodeVerifyFailMapper implements Function {
    public final FlowNode node;

    public NodeVerifyFailMapper(Function nodeVerifyFunction, FlowNode node) {
        this.node = node;
    }

    @Override
    public Object apply(Object o) {
        NodeVerifyFail nodeVerifyFail = (NodeVerifyFail) o;
        InfoViewHelper.showFailToast(nodeVerifyFail);
        return new Object[]{false, node};
    }
}
