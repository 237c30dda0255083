/*
 * Refreshes the InfoListOperateHandler with refresh(4) when the started page returns RESULT_OK;
 * any other result code is ignored.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class OperateResultListener implements RxResultCallback {

    public final InfoListOperateHandler presenter;

    public OperateResultListener(InfoListOperateHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(RxResultInfo result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenter.refresh(4);
        }
    }
}
