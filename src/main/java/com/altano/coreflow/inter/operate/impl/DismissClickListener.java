/*
 * Click listener whose only effect is to dismiss the alert dialog passed to its constructor,
 * closing it without running any operation.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.galveza.view.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(InfoListOperateHandler infoOperateHandler, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
