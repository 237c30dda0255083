/*
 * On click, opens the interrupt confirmation dialog through OperateHandler.showInvalidDialog,
 * using the operator held by the owning ResultDialogCallback.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

public class InvalidClickListener implements View.OnClickListener {
    public final ResultDialogCallback owner;

    public InvalidClickListener(ResultDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OperateHandler.showInvalidDialog(owner.operator);
    }
}
