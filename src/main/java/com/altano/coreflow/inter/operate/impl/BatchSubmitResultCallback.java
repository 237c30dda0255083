/*
 * Receives the batch-fill screen's result and asks the owning handler to reload when that screen
 * finished with RESULT_OK.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class BatchSubmitResultCallback implements RxResultCallback {

    /**
     * This must be a subclass that overrides reloadPage, because the base reloadPage throws.
     */
    public final FlowInstanceOperateHandler operate;

    public BatchSubmitResultCallback(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void onResult(RxResultInfo info) {
        // Reloads only when the result code is RESULT_OK.
        if (info.getResultCode() == Activity.RESULT_OK) {
            operate.reloadPage();
        }
    }
}
