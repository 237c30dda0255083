/*
 * Receives an activity result through RxResultCallback and, on RESULT_OK, calls onFlowFinished on
 * the owning OperateHandler.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class CommissionResultCallback implements RxResultCallback {

    public final OperateHandler owner;

    public CommissionResultCallback(OperateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        // Any result code other than RESULT_OK is ignored.
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            owner.onFlowFinished();
        }
    }
}
