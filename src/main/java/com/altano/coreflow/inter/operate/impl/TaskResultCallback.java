/*
 * Callback for an activity launched through the rxresultx library; it keeps the InfoOperateHandler
 * as its target and calls its onDataChanged, while any other result code, cancel included, has no
 * effect.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Refreshes the data only when the launched activity returns RESULT_OK.
 */
public class TaskResultCallback implements RxResultCallback {
    public final InfoOperateHandler taskOperator;

    public TaskResultCallback(InfoOperateHandler taskOperator) {
        this.taskOperator = taskOperator;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            taskOperator.onDataChanged();

        }
    }
}
