/*
 * Click listener that shows the invalid-confirm prompt for the FlowInstanceOperateHandler held by
 * its ConfirmDialogCallback, through the static showInvalidConfirm.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class OperateActionClickListener implements View.OnClickListener {

    public final ConfirmDialogCallback holder;

    public OperateActionClickListener(ConfirmDialogCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FlowInstanceOperateHandler.showInvalidConfirm(holder.operate);
    }
}
