/*
 * Shows a toast describing a node verification failure and maps it to false. The
 * NodeVerifyCheckFunc passed in is not stored.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class VerifyFailHandler implements Function {

    public VerifyFailHandler(NodeVerifyCheckFunc func) {
    }

    @Override
    public Object apply(Object fail) {
        NodeVerifyFail verifyFail = (NodeVerifyFail) fail;

        InfoViewHelper.showFailToast(verifyFail);

        return false;
    }
}
