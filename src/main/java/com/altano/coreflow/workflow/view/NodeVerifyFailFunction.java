/*
 * Shows a toast for a failed node verification through InfoViewHelper and maps it to false, so the
 * next step treats the verification as not passed.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

/**
 * Hands a failed node verification on and yields false.
 */
public class NodeVerifyFailFunction implements Function {
	public NodeVerifyFailFunction(Function verifyStep) {
	}

	@Override
	public Object apply(Object o) {
		NodeVerifyFail aFail = (NodeVerifyFail) o;
		InfoViewHelper.showFailToast(aFail);
		return false;
	}
}
