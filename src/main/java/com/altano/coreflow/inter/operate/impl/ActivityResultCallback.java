package com.altano.coreflow.inter.operate.impl;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Closes the flow when the launched activity returns.
 */
public class ActivityResultCallback implements RxResultCallback {
    public final OperateHandler2 flow;

    public ActivityResultCallback(OperateHandler2 flow) {
        this.flow = flow;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        // -1 is the result code for RESULT_OK; any other result, such as a cancel, leaves the flow
        // open.
        if (-1 == rxResultInfo.getResultCode()) {
            flow.onClose();
        }
    }
}
