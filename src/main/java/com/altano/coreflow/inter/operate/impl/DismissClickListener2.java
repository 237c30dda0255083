/*
 * Click listener that dismisses the AlertDialog it was constructed with, whichever view is
 * clicked.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.galveza.view.AlertDialog;

public class DismissClickListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener2(InfoOperateHandler infoOperateHandler, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so any view sharing this listener closes the same
        // dialog.
        dialog.dismiss();
    }
}
