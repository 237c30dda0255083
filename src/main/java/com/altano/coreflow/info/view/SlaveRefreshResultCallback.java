/*
 * Handles the associate-choose screen's result. Only RESULT_OK calls onSlaveChanged on the owner's
 * slave view; cancel and other codes are ignored.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class SlaveRefreshResultCallback implements RxResultCallback {
    public final AssociateChooseFunction owner;

    public SlaveRefreshResultCallback(AssociateChooseFunction owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK) {
            owner.slaveView.onSlaveChanged();
        }
    }
}
