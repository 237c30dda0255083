package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Closes the flow when the launched activity returns.
 */
public class ActivityResultCallback implements RxResultCallback {
    public final FlowInstanceOperateHandler flow;

    public ActivityResultCallback(FlowInstanceOperateHandler flow) {
        this.flow = flow;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        // Any result other than RESULT_OK, such as a cancel, leaves the flow open.
        if (Activity.RESULT_OK == rxResultInfo.getResultCode()) {
            flow.onClose();
        }
    }
}
