/*
 * Shows the toast for a verification failure through InfoViewHelper and emits {FALSE, node},
 * keeping the node next to the false flag; the mapper argument is ignored.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

public class NodeVerifyFailHandler implements Function<NodeVerifyFail,Object[]>{
    public final FlowNode flowNode;

    public NodeVerifyFailHandler(Function mapper, FlowNode flowNode){
        this.flowNode = flowNode;
    }

    @Override
    public Object[] apply(NodeVerifyFail fail) throws Exception {
        InfoViewHelper.showFailToast(fail);
        return new Object[]{Boolean.FALSE,flowNode};
    }
}
