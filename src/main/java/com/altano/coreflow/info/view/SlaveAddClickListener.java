/*
 * Acts on the option picked in SlaveAddDialog by its type code. 1 adds a blank slave item, 2
 * starts the import screen, 3 asks the server to add items from data flow, and 4 opens the
 * scan-code route after a camera permission request. Each path reads the slave view's node and the
 * host context, which must implement LabelProvider, and also OperateInfoProvider for scanning.
 * Results come back through SlaveImportResultCallback, SlaveAddResponseCallback or startScanCode's
 * callback, and each of these calls back into the slave view.
 */
package com.altano.coreflow.info.view;

import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.info.InfoSlaveImportActivity;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.OperateInfoProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.altano.permission.PermissionXUtil;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.Node;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.List;

public class SlaveAddClickListener implements SlaveAddDialog.OnSlaveSelectedListener {
    public final InfoSlaveView slaveView;
    public final Operate scanConfig;

    public SlaveAddClickListener(InfoSlaveView slaveView, Operate scanConfig) {
        this.slaveView = slaveView;
        this.scanConfig = scanConfig;
    }

    @Override
    public void onSlaveSelected(SlaveAddModel slave) {
        // A code outside 1 to 4 matches no case, so nothing happens.
        switch (slave.getType()) {
            case 1:
                slaveView.addSlaveItem();
                break;
            case 2: {
                Context context = slaveView.getContext();
                MainAppInfo info = new MainAppInfo();
                info.setEntId(((LabelProvider) context).getLabel());
                info.setAppType("information");
                info.setAppId(slaveView.node.workflow_id);
                // The node's fields are passed through the static TempCache slot rather than
                // through the Intent, and each import overwrites it.
                TempCache.obj = slaveView.node.fields;
                Intent intent = new Intent(context, InfoSlaveImportActivity.class);
                intent.putExtra("mainInfo", info);
                intent.putExtra("masterTableId", slaveView.node.node_id);
                intent.putExtra("masterRecordId", slaveView.node.instance_id);
                intent.putExtra("slave", FormUtil.copySlave(slaveView.slave));
                RxResult.in(slaveView.activity).start(intent, new SlaveImportResultCallback(slaveView));
                break;
            }
            case 3: {
                String entId = ((LabelProvider) slaveView.getContext()).getLabel();
                Node node = slaveView.node;
                // Reuses the paging key, last search and list position stored by
                // SlaveActionChooseFunction, so that step must run first. The slave view is also
                // passed as the progress dialog callback.
                FlowDataRemoteApi.addSlaveItems(entId, slaveView.pageKey, slaveView.lastSearch, slaveView.listPosition, "dataflow",
                        node.workflow_id, node.instance_id, null, node.instance_id, node.node_id, node.fields,
                        new SlaveAddResponseCallback(slaveView, slaveView));
                break;
            }
            case 4:
                // The app id and master-table id come from the host provider. The record id is the
                // node's instance id, replaced by "-1" when FormDataUtil reports it empty, as for
                // a new record.
                OperateInfoProvider infoProvider = (OperateInfoProvider) slaveView.getContext();
                String appId = infoProvider.getWorkflowId();
                String masterTableId = infoProvider.getInstanceId();
                String id = slaveView.node.instance_id;
                if (FormDataUtil.isEmptyInstanceId(slaveView.node.instance_id)) {
                    id = "-1";
                }
                String entId = ((LabelProvider) slaveView.getContext()).getLabel();
                Postcard postcard = ARouter.getInstance()
                        .build("/coreflow/scanCode")
                        .withString("entId", entId)
                        .withString("appId", appId)
                        .withString("masterTableId", masterTableId)
                        .withString("recordId", id)
                        .withParcelable("scanConfig", scanConfig);
                // The route opens only after the camera permission request completes.
                // startScanCode receives the outcome of the request.
                PermissionXUtil.progressWithReason(slaveView.activity, new String[]{Manifest.permission.CAMERA})
                        .request((allGranted, grantedList, deniedList) -> startScanCode(postcard, allGranted, grantedList, deniedList));
                break;
        }
    }

    /**
     * Does nothing unless every requested permission was granted. On RESULT_OK from the scan
     * screen it calls the slave view's onSlaveChanged, and ignores any other result code.
     */
    private void startScanCode(Postcard postcard, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            RxResult.in(slaveView.activity)
                    .start(postcard, new RxResultCallback() {
                        @Override
                        public void onResult(RxResultInfo info) {
                            if (info.getResultCode() == Activity.RESULT_OK) {
                                slaveView.onSlaveChanged();
                            }
                        }
                    });
        }
    }

}
