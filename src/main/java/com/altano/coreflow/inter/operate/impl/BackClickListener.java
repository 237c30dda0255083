/*
 * On click, opens the get-back node selection dialog through OperateHandler.showGetBackDialog,
 * using the operator held by the owning OperatorConfirmCallback.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final OperatorConfirmCallback owner;

    public BackClickListener(OperatorConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OperateHandler.showGetBackDialog(owner.operator);
    }
}
