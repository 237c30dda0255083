package com.altano.coreflow.inter.operate.impl;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class CommissionResultCallback implements RxResultCallback {

    public final OperateHandler owner;

    public CommissionResultCallback(OperateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        // -1 is Activity.RESULT_OK; any other result code is ignored.
        if (rxResultInfo.getResultCode() == -1) {
            owner.onFlowFinished();
        }
    }
}
