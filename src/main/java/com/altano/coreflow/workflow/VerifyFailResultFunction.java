/*
 * RxJava function that shows a failure toast for the NodeVerifyFail it receives and always maps it
 * to false, so downstream sees a failed verification.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

public class VerifyFailResultFunction implements Function {

    public VerifyFailResultFunction(FlowSlaveNewActivity.VerifyCallback callback) {
    }

    @Override
    public Object apply(Object nodeVerifyFail) {
        InfoViewHelper.showFailToast((NodeVerifyFail) nodeVerifyFail);
        return false;
    }
}
