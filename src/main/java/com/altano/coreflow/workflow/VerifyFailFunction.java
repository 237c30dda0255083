/*
 * Shows the node verification failure toast for a NodeVerifyFail and maps it to false; the
 * constructor argument is not used.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class VerifyFailFunction implements Function {
    /**
     * @param o NodeVerifyFail
     * @return Boolean(false)
     */
    @Override
    public Object apply(Object o) {
        InfoViewHelper.showFailToast((NodeVerifyFail)o);
        return false;
    }

    public VerifyFailFunction(FlowBatchSubmitDetailActivity.SubmitAction action){
    }
}
