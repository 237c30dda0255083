/*
 * Failure branch of SlaveVerifier: shows the failure toast and emits false. It runs on the main
 * thread because SlaveVerifier switches there first, and its constructor argument is unused.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import io.reactivex.functions.Function;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

public class VerifyFailHandler implements Function<NodeVerifyFail,Boolean> {
    @Override
    public Boolean apply(NodeVerifyFail nodeVerifyFail) throws Exception {
        InfoViewHelper.showFailToast(nodeVerifyFail);
        return false;
    }

    public VerifyFailHandler(SlaveVerifier slaveVerifier) {

    }
}
