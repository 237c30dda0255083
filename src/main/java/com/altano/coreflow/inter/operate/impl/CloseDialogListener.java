/*
 * Click listener whose only effect is to dismiss the alert dialog passed to its constructor.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.galveza.view.AlertDialog;

/**
 * 提示框关闭事件
 * */
public class CloseDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogListener(InfoOperateHandler host, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
