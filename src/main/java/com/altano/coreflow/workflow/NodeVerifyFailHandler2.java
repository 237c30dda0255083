/*
 * Turns a node verification failure into a fail toast and the result {false, node}. This matches
 * the {flag, node} shape that SlaveFieldLoader emits, so the stream continues with the failed
 * node.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

public class NodeVerifyFailHandler2 implements Function {

   public final FlowNode node;

   public NodeVerifyFailHandler2(ChildNodeVerifier verifier, FlowNode node) {
      this.node = node;
   }

   @Override
   public Object apply(Object o) {
      NodeVerifyFail nodeVerifyFail = (NodeVerifyFail) o;
      InfoViewHelper.showFailToast(nodeVerifyFail);
      return new Object[]{false, node};
   }

}
