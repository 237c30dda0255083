/*
 * Answers a dialog click by sending a cancel request for the operation held by the given
 * FlowOperateCallback.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class CancelEntrustClick implements FormDialogUtil.DialogClick {
    public final FlowOperateCallback host;

    public CancelEntrustClick(FlowOperateCallback flowOperateCallback) {
        this.host = flowOperateCallback;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        // The dialog argument is not read; only host.operate is passed on.
        FlowInstanceOperateHandler.cancelRequest(host.operate);
    }
}
