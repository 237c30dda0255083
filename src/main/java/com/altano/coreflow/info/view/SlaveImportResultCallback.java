/*
 * Passes the import screen's result code and data Intent to the slave view's handleActivityResult,
 * whatever the code.
 */
package com.altano.coreflow.info.view;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class SlaveImportResultCallback implements RxResultCallback {
    public final InfoSlaveView slaveView;

    public SlaveImportResultCallback(InfoSlaveView slaveView) {
        this.slaveView = slaveView;
    }

    @Override
    public void onResult(RxResultInfo info) {
        slaveView.handleActivityResult(info.getResultCode(), info.getData());
    }
}
