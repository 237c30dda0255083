/*
 * Handles the confirm button of a delete dialog for a list: unless the first node id is the marker
 * "none", it asks FlowDataRemoteApi to delete the selected records for the host's entId, appId and
 * tableId, then closes the dialog.
 */
package com.altano.coreflow.inter.operate.impl;

import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;

public class ConfirmSubmitClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final InfoListOperateHandler host;
    public final String[] nodeIds;
    public final ArrayList selectedNodes;

    public ConfirmSubmitClickListener(InfoListOperateHandler host, String[] nodeIds, ArrayList selectedNodes, AlertDialog dialog) {
        this.host = host;
        this.nodeIds = nodeIds;
        this.selectedNodes = selectedNodes;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // nodeIds must hold at least one element, since index 0 is read without a length check.
        if (!"none".equals(nodeIds[0])) {
            FlowDataRemoteApi.deleteInfoData(host.entId, host.appId, host.tableId, selectedNodes, new AyResponseCallback<String>(host) {

                @Override
                public void onSuccess(String s) {
                    String result = s;
                    ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.deleteSuccessTip, ToastUtil.TOAST_TYPE.SUCCESS);

                    host.refresh(3);
                }

                @Override
                public void onFail(ApiException e) {
                    // A failure only toasts the server message and the host is not refreshed.
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        }
        // The dialog closes right away without waiting for the delete result, and also in the
        // "none" case.
        dialog.dismiss();
    }
}
