/*
 * Click listener that opens the get-back dialog for the handler held by its
 * OperateConfirmCallback, through the static FlowInstanceOperateHandler.showGetBackDialog.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class OperateLinkClickListener implements View.OnClickListener {

    public final OperateConfirmCallback holder;

    public OperateLinkClickListener(OperateConfirmCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FlowInstanceOperateHandler.showGetBackDialog(holder.handler);
    }
}
