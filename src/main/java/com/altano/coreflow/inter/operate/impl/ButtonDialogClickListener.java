/*
 * Click handler for a dialog button tied to an InfoAppButtonBean: it dismisses the dialog first
 * and then asks the InfoOperateHandler to submit the linked app for that button.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.view.AlertDialog;

public class ButtonDialogClickListener implements View.OnClickListener {
    public final InfoAppButtonBean button;
    public final AlertDialog dialog;
    public final InfoOperateHandler taskOperator;

    public ButtonDialogClickListener(InfoOperateHandler taskOperator, AlertDialog dialog, InfoAppButtonBean button) {
        this.taskOperator = taskOperator;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        taskOperator.submitLinkedApp(button);
    }
}
