package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import h.a.e0.n_2;

public class VerifyFailFunction implements n_2 {
    /**
     * @param o NodeVerifyFail
     * @return Boolean(false)
     */
    @Override
    public Object apply(Object o) {
        // The failure is displayed, and false is returned to stop the following steps.
        InfoViewHelper.handleVerifyFail((NodeVerifyFail)o);
        return false;
    }

    public VerifyFailFunction(FlowBatchSubmitDetailActivity.SubmitAction action){
    }
}
