/*
 * Loads a sub-table's import candidates for one master record and lists them with checkboxes. It
 * then posts the checked ids with the master's current field values as one batch import. tableId
 * and datasourceTable come back from the load and are sent back in the import, so importChecked
 * relies on the load having answered. Master fields arrive through the shared TempCache.obj rather
 * than the intent.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.databinding.SwipeListButtonsBinding;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.info.adapter.SlaveImportAdapter;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.info.model.InfoSlaveImport;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.SlaveAddResultParser;
import com.altano.coreflow.util.FieldUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.Slave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Import of rows into a sub-table from its data source (started by the info and workflow slave
 * views with mainInfo (entId, appType, appId), masterTableId, masterRecordId, slave and, for a
 * workflow, instanceId and nodeId; the master fields come through TempCache.obj). The source rows
 * are listed through loadInfoConfigData; the checked ones are imported with the master's values and
 * SlaveImportCallback answers RESULT_OK, with "fail" holding the failure counts.
 */
public class InfoSlaveImportActivity extends BaseActivity implements ProgressDialogCallBack, LabelProvider {

    public SwipeListButtonsBinding binding;
    public MainAppInfo mainInfo;
    public String masterTableId;
    public String masterRecordId;
    public String instanceId;
    public String nodeId;
    public Slave slave;
    public List<Field> masterFields = new ArrayList<>();
    public String tableId = "";
    public String datasourceTable = "";
    public List<InfoSlaveImport> rows = new ArrayList<>();
    public SlaveImportAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SwipeListButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        mainInfo = intent.getParcelableExtra("mainInfo");
        masterTableId = intent.getStringExtra("masterTableId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        instanceId = intent.getStringExtra("instanceId");
        nodeId = intent.getStringExtra("nodeId");
        slave = intent.getParcelableExtra("slave");
        // Unchecked cast. When TempCache.obj is not a List, masterFields stays empty and
        // master_map is sent as an empty object.
        if (TempCache.obj instanceof List) {
            masterFields = (List<Field>) TempCache.obj;
        }
        // Leaves before the title, adapter and request, so the later code can use mainInfo and
        // slave without null checks.
        if (mainInfo == null || TextUtils.isEmpty(mainInfo.getEntId()) || slave == null) {
            finish();
            return;
        }
        getTitleView().setText(slave.slaveName);

        adapter = new SlaveImportAdapter(this, rows);
        // Starts with an empty list, so the adapter has field infos before the load answers.
        adapter.fieldInfos = new ArrayList<>();
        // A tap only flips the row's checked flag and redraws that row; nothing is sent until the
        // ok button is pressed.
        adapter.setOnItemClickListener((view, position, holder) -> {
            InfoSlaveImport row = rows.get(position);
            row.setChecked(!row.isChecked());
            adapter.notifyItemChanged(position);
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        binding.okButton.setText(CoreFlowStringResourceIds.slaveAddImport);
        binding.okButton.setOnClickListener(v -> importChecked());
        binding.cancelButton.setText(CoreFlowStringResourceIds.cancelText);
        binding.cancelButton.setOnClickListener(v -> finish());

        FlowDataRemoteApi.loadInfoConfigData(mainInfo.getEntId(), mainInfo.getAppType(), mainInfo.getAppId(),
                        masterTableId, masterRecordId, instanceId, nodeId, slave.slaveId, slave.slaveType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>(this) {
                    @Override
                    public void onSuccess(Object[] result) {
                        // {tableId, datasourceTable, count, fields, rows}
                        tableId = (String) result[0];
                        // Until this answer arrives, tableId and datasourceTable stay "".
                        // result[2], the count, is not read.
                        datasourceTable = (String) result[1];
                        adapter.fieldInfos = (List<ImportFieldInfo>) result[3];
                        rows.clear();
                        // rows is the list the adapter was built with, so it is refilled in place
                        // rather than replaced.
                        rows.addAll((List<InfoSlaveImport>) result[4]);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.message);
                    }
                });
    }

    /** The checked source rows go to the batch import with the master's field values. */
    public final void importChecked() {
        // Repeated taps inside FastClickUtil's window are dropped, so a double tap does not post
        // the batch twice.
        if (FastClickUtil.isFastDoubleClick()) return;
        ArrayList<String> ids = new ArrayList<>();
        // Ids keep list order. Example: of three rows, the first and third are checked, giving
        // recordIds ["id1","id3"] and count "2".
        for (InfoSlaveImport row : rows) {
            if (row.isChecked()) ids.add(row.getId());
        }
        if (ids.isEmpty()) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptySelectionTip);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tableId", tableId);
        params.put("datasourceTable", datasourceTable);
        params.put("count", String.valueOf(ids.size()));
        params.put("recordIds", JSON.toJSONString(ids));
        params.put("appType", mainInfo.getAppType());
        params.put("appId", mainInfo.getAppId());
        params.put("masterTableId", masterTableId);
        params.put("masterRecordId", masterRecordId);
        // Outside a workflow instanceId is null and is sent as "", while an empty nodeId is left
        // out of the request.
        params.put("instanceId", instanceId == null ? "" : instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            params.put("nodeId", nodeId);
        }
        JSONObject masterMap = new JSONObject();
        for (Field field : masterFields) {
            // Skips fields without a schema and those of type system. The rest are keyed by schema
            // id and given their current value through FieldUtil.
            if (field.getSchema() != null && !"system".equals(field.getSchema().getType())) {
                masterMap.put(field.getSchema().getId(), FieldUtil.getFieldValue(field));
            }
        }
        params.put("master_map", masterMap.toJSONString());
        // SlaveAddResultParser reads the answer, and SlaveImportCallback gets this activity both
        // as its screen and as its progress callback.
        Rx.req(RetrofitManager.create(AppLabelApi.class).importBatchData(mainInfo.getEntId(), params), new SlaveAddResultParser())
                .subscribe(new SlaveImportCallback(this, this));
    }

    @Override
    public String getLabel() {
        // The enterprise id serves as the label.
        return mainInfo.getEntId();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
