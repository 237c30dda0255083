/*
 * Click listener for a linked-app button shown in a dialog. On click it dismisses the dialog
 * first, then asks the InfoOperateHandler to open the linked app described by the button and link
 * beans. All four fields are set once, at construction.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.galveza.view.AlertDialog;

public class AppButtonClickListener implements View.OnClickListener {

    public final InfoAppButtonBean button;
    public final InfoLinkApp linkApp;
    public final InfoOperateHandler linkOperator;
    public final AlertDialog dialog;

    public AppButtonClickListener(InfoOperateHandler linkOperator, AlertDialog dialog, InfoAppButtonBean button, InfoLinkApp linkApp) {
        this.linkOperator = linkOperator;
        this.dialog = dialog;
        this.button = button;
        this.linkApp = linkApp;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        linkOperator.openLinkedApp(button, linkApp);
    }
}
