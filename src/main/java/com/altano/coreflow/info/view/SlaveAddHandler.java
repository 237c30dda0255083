/*
 * Reacts to the choice made in the slave add dialog by type. Type 1 opens the sub-app detail. Type
 * 2 starts the import activity and routes its result back through SlaveResultCallback. Type 3
 * sends a batch import request built from the slave view's node and master field values, with
 * SlaveAddCallback handling the reply. Types 2 and 3 require the view's context to implement
 * LabelProvider, whose label is used as the entId.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.info.InfoSlaveImportActivity;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.SlaveAddResultParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.wkjack.rxresultx.RxResult;

import java.util.HashMap;
import java.util.List;

public class SlaveAddHandler implements SlaveAddDialog.OnSlaveSelectedListener {
    public final InfoSlaveView slaveView;

    @Override
    public void onSlaveSelected(SlaveAddModel selected) {
        int selectType = selected.getType();
        switch (selectType) {
            // Any type other than 1, 2 or 3 does nothing.
            case 1: {
                slaveView.openSubAppDetail();
                break;
            }
            case 2: {
                Context context = slaveView.getContext();
                MainAppInfo info = new MainAppInfo();
                info.setEntId(((LabelProvider) context).getLabel());
                info.setAppType("information");
                info.setAppId(slaveView.node.workflow_id);
                // The master field list is handed over through the static TempCache.obj instead of
                // the intent, so it must be set before the activity starts.
                TempCache.obj = slaveView.node.fields;
                Intent intent = new Intent(context, InfoSlaveImportActivity.class);
                intent.putExtra("mainInfo", info);
                intent.putExtra("masterTableId", slaveView.node.node_id);
                intent.putExtra("masterRecordId", slaveView.node.instance_id);
                // The slave is passed as a copy made by FormUtil.copySlave.
                intent.putExtra("slave", FormUtil.copySlave(slaveView.slave));
                // RxResult delivers the import activity's result to SlaveResultCallback, which
                // calls the view's handleActivityResult.
                RxResult.in(slaveView.activity).start(intent, new SlaveResultCallback(slaveView));
                break;
            }
            case 3: {
                String entId = ((LabelProvider) slaveView.getContext()).getLabel();
                // Progress is shown before the request; SlaveAddCallback hides it on both success
                // and failure.
                slaveView.activity.showProgress(false);
                Node node = slaveView.node;
                String workflowId = node.workflow_id;
                String nodeId = node.node_id;
                String instanceId = node.instance_id;
                // The values of lastSearch, listPosition and pageKey are sent as datasourceTable,
                // count and tableId.
                String datasourceTable = slaveView.lastSearch;
                int count = slaveView.listPosition;
                String tableId = slaveView.pageKey;
                String childAppId = slaveView.slave.childAppId;
                List<Field> fields = node.fields;
                SlaveAddCallback callback = new SlaveAddCallback(slaveView);
                HashMap<String, String> params = new HashMap<>();
                params.put("appId", workflowId);
                params.put("appType", "dataflow");
                params.put("masterTableId", nodeId);
                params.put("masterRecordId", instanceId);
                // instanceId is always sent as an empty string.
                params.put("instanceId", "");
                params.put("datasourceTable", datasourceTable);
                params.put("count", String.valueOf(count));
                params.put("type", "subapp");
                params.put("tableId", tableId);
                params.put("subAppId", childAppId);
                // 主表字段值（跳过系统字段）
                JSONObject masterMap = new JSONObject();
                // Fields whose schema type is "system" are skipped, and the rest are keyed by
                // schema id. For example, a system field plus a field with id "f1" and value "x"
                // gives {"f1":"x"}. A null or empty list sends "{}".
                if (fields != null && fields.size() > 0) {
                    for (Field field : fields) {
                        if ("system".equals(field.getSchema().getType())) {
                            continue;
                        }
                        masterMap.put(field.getSchema().getId(), FieldUtil.getFieldValue(field));
                    }
                }
                params.put("master_map", masterMap.toJSONString());
                Rx.req(RetrofitManager.create(AppLabelApi.class).importBatchData(entId, params), new SlaveAddResultParser()).subscribe(callback);
                break;
            }
        }
    }

    public SlaveAddHandler(final InfoSlaveView view) {
        super();
        this.slaveView = view;
    }
}
