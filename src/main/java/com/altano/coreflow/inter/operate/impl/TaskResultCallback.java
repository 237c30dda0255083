package com.altano.coreflow.inter.operate.impl;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Refreshes the data only when the launched activity returns a result code of -1, which is
 * RESULT_OK.
 */
public class TaskResultCallback implements RxResultCallback {
    public final InfoOperateHandler taskOperator;

    public TaskResultCallback(InfoOperateHandler taskOperator) {
        this.taskOperator = taskOperator;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == -1) {
            taskOperator.onDataChanged();

        }
    }
}
