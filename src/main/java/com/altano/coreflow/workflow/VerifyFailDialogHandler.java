/*
 * Shows a toast for a node verification failure raised by the slave modify dialog's verifier and
 * emits false. The constructor argument is not kept.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class VerifyFailDialogHandler implements Function {

    public VerifyFailDialogHandler(FlowSlaveModifyDialogActivity.SubmitVerifier c) {
    }

    @Override
    public Object apply(Object fail) {
        NodeVerifyFail verifyFail = (NodeVerifyFail) fail;
        InfoViewHelper.showFailToast(verifyFail);
        return false;
    }
}
