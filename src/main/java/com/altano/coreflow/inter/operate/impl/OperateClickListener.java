/*
 * Click listener that, on any click, rolls back the workflow through the presenter held by the
 * given ConfirmCallback.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class OperateClickListener implements View.OnClickListener {
    public final ConfirmCallback confirmCallback;

    public OperateClickListener(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        FlowInstanceOperateHandler.rollbackWorkflow(this.confirmCallback.presenter);
    }
}
