/*
 * Exposes the item view's activity progress indicator as a ProgressDialogCallBack, so
 * SlaveSubmitCallback can show and hide it around the infoSlaveSubmit request.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class SlaveItemProgressCallback implements ProgressDialogCallBack {

    public final FlowSlaveItemView itemView;

    public SlaveItemProgressCallback(FlowSlaveItemView slaveItemView) {
        this.itemView = slaveItemView;
    }

    @Override
    public void hideProgressDialog() {
        itemView.activity.hideProgress();
    }

    @Override
    public void showProgressDialog() {
        itemView.activity.showProgress();
    }
    
}
