/*
 * Wraps an OptionListCallback as a RollbackDialog.RollbackCallback and keeps it in the final host
 * field.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.coreflow.view.dialog.RollbackDialog;

public class DialogCallbackHolder implements RollbackDialog.RollbackCallback {

    public final OptionListCallback host;

    public DialogCallbackHolder(OptionListCallback optionListCallback) {
        this.host = optionListCallback;
    }
}
