/*
 * Forwards the result code and data of the slave import activity to the slave view's
 * handleActivityResult.
 */
package com.altano.coreflow.info.view;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class SlaveResultCallback implements RxResultCallback {
    public final InfoSlaveView slaveView;

    @Override
    public void onResult(final RxResultInfo resultInfo) {
        this.slaveView.handleActivityResult(resultInfo.getResultCode(), resultInfo.getData());
    }

    public SlaveResultCallback(final InfoSlaveView view) {
        super();
        this.slaveView = view;
    }
}
