/*
 * Edits one sub-table row and submits it to the server. onCreate validates the intent, reads the
 * node and row from TempCache, edits a copy of the row and stores a copy of the detail data in
 * MMKV under the form data key. It then builds a SlaveFieldCenter and loads the sub-table through
 * SlaveFindFunction, SlaveRequestMapper and SlaveModifyWorkflowLoader into SlaveModifyCallback.
 * Both bottom buttons run submit3, which chains local verification, a remote field check, a
 * duplicate-identifier check and the update, passing a Boolean on at each stage. On success
 * finishWithResult leaves the edited row in TempCache and returns RESULT_OK.
 */
package com.altano.coreflow.workflow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.DualActionBarBinding;
import com.altano.coreflow.datacenter.AbstractFieldCenter;
import com.altano.coreflow.datacenter.SlaveFieldCenter;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.model.FlowSlave;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowSlaveModifyActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack, SelectableChecker, ParamProvider,
        FieldListProvider, FormColorKey, LabelProvider, FormDataCacheKey {
    public static final int DEFAULT_FLAG = 0;

    public DualActionBarBinding binding;
    public MainAppInfo mainAppInfo;
    public String formCacheKey;
    public String formDataCacheKey;
    public FormCacheBean formCache;
    /**
     * Built in onCreate as a SlaveFieldCenter over the node and the edited copy of the row.
     */
    public AbstractFieldCenter dataCenter;
    /**
     * Bound to formDataCacheKey, the same key used for the MMKV store and the FormDataCache entry.
     */
    public DetailValueSupplier listener;

    /**
     * Read by bindMasterRelation, which compares the datasource prefix with its masterId.
     */
    public FlowSlave flowSlave;
    public String slaveId;
    public SlaveItem slaveItem;//被编辑的slaveItem
    /**
     * Taken from the intent; true when the detail screen found a later editable row.
     */
    public boolean modifyNext = false;
    public Node node;
    public FormInfo formInfo;

    /**
     * Sends the edited copy, not the original row, with the workflow, instance and node ids and
     * the sub-table id. The response is mapped by SlaveModifyPassFunction; submit3 calls this only
     * after every check has passed.
     */
    public static Observable submitSlaveItem(FlowSlaveModifyActivity activity) {
        String entId = activity.mainAppInfo.getEntId();
        SlaveItem slaveItem = activity.slaveItem;
        Node node = activity.node;
        return FlowDataRemoteApi.updateSlaveItem(entId, slaveItem, node.workflow_id, node.instance_id, node.node_id, activity.slaveId)
                .map(new SlaveModifyPassFunction(activity));
    }

    /**
     * The edited row replaces whatever TempCache held, so the launching screen can read it from
     * there. With next set, the result carries the modifyNext extra and the toast depends on it.
     * Otherwise a plain RESULT_OK is returned with no data.
     */
    public static void finishWithResult(FlowSlaveModifyActivity activity, boolean next) {
        TempCache.obj = activity.slaveItem;
        if (next) {
            if (activity.modifyNext) {
                activity.showToast(activity.getString(StringIds.submitSuccess));
            } else {
                activity.showToast(StringIds.submitSuccessToast);
            }
            Intent intent = new Intent();
            intent.putExtra("modifyNext", activity.modifyNext);
            activity.setResult(RESULT_OK, intent);
        } else {
            activity.showToast(activity.getString(StringIds.submitSuccess));
            activity.setResult(RESULT_OK);
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated without a parent, then each required view is looked up. A missing
        // view throws a NullPointerException naming its resource.
        View rootView = inflater.inflate(LayoutIds.dualActionBar, null, false);
        int idLeftPanel = ViewIds.leftPanel;
        LinearLayout leftPanel = rootView.findViewById(idLeftPanel);
        if(leftPanel == null){
            String resourceName = rootView.getResources().getResourceName(idLeftPanel);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        int idLeftButton = ViewIds.leftButton;
        Button leftButton = rootView.findViewById(idLeftButton);
        if(leftButton == null){
            String resourceName = rootView.getResources().getResourceName(idLeftButton);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        int idRightButton = ViewIds.rightButton;
        Button rightButton = rootView.findViewById(idRightButton);
        if(rightButton == null){
            String resourceName = rootView.getResources().getResourceName(idRightButton);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new DualActionBarBinding((LinearLayout) rootView, leftPanel, leftButton, rightButton);
        setContentView(binding.getRoot());

        Intent intent = getIntent();

        formCacheKey = intent.getStringExtra("formCacheKey");
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        slaveId = intent.getStringExtra("slaveId");
        modifyNext = intent.getBooleanExtra("modifyNext", false);
        DetailData slaveDetail = intent.getParcelableExtra("slaveDetail");

        // Expects the (node, row) array left by FlowSlaveDetailActivity.startModify.
        Object[] args = (Object[]) TempCache.obj;
        node = (Node) args[0];
        SlaveItem item = (SlaveItem) args[1];

        boolean state = true;
        // The same completeness rules as the detail screen, plus a required slaveId.
        if (TextUtils.isEmpty(formCacheKey) || !FormUtil.isMainInfoComplete(mainAppInfo) || TextUtils.isEmpty(slaveId) || slaveDetail == null
                || TextUtils.isEmpty(slaveDetail.dataId) || TextUtils.isEmpty(slaveDetail.dataName) || TextUtils.isEmpty(slaveDetail.dataType)
                || "-1".equals(slaveDetail.dataType)
                || TextUtils.isEmpty(slaveDetail.dataStatus) || TextUtils.isEmpty(slaveDetail.dataSource)) {
            finish();
            state = false;
        } else {
            // The detail extras must hold the row id under the key named by dataSource; an empty
            // value or "-1" ends the activity.
            String dataSourceId = slaveDetail.getExtra(slaveDetail.dataSource);
            if (TextUtils.isEmpty(dataSourceId) || "-1".equals(dataSourceId)) {
                finish();
                state = false;
            }
        }
        if (state) {
            //复制一份slaveItem进行编辑
            slaveItem = FormUtil.copySlaveItem(item);

            // Status 0 is set on a fresh FormInfo before any form data loads.
            formInfo = new FormInfo();
            formInfo.setStatus(0);

            // One key, built from "slave" and slaveId, names the DefaultDetailValue, the MMKV
            // store and the FormDataCache entry removed in onDestroy.
            formDataCacheKey = CacheUtil.buildFormDataKey("slave", slaveId);
            formCache = FormCache.get().get(formCacheKey);

            DetailData detailData = ParcelHelper.copy(slaveDetail);
            listener = new DefaultDetailValue(formDataCacheKey);

            MMKV mmkv = MMKV.mmkvWithID(formDataCacheKey);
            // Stores the copy of the detail data under "detail" in the MMKV instance named by that
            // key.
            mmkv.encode("detail", detailData);
        }

        if (state) {
            // flowId is set to the entity id and taskId to the sub-table id.
            SlaveFieldCenter slaveFieldCenter = new SlaveFieldCenter(node, slaveItem);
            slaveFieldCenter.flowId = mainAppInfo.getEntId();
            slaveFieldCenter.taskId = slaveId;
            dataCenter = slaveFieldCenter;

            setupHeader();

            // The node id is sent only when the node is the current one; otherwise an empty string
            // is passed to both the request and SlaveRequestMapper.
            String curNodeId = "";
            if (node.is_current_node) {
                curNodeId = node.node_id;
            }
            FlowDataRemoteApi.getFlowSlaves(
                    mainAppInfo.getEntId(), node.workflow_id,
                    node.instance_id, curNodeId, slaveId)
                    .map(new SlaveFindFunction(this))
                    .flatMap(new SlaveRequestMapper(this, curNodeId))
                    .flatMap(new SlaveModifyWorkflowLoader(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SlaveModifyCallback(this, this));
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Default values are derived from the workflow and instance ids plus the edited row's
        // fields.
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, slaveItem.fields);
    }

    @Override
    public String getUrl() {
        // The row id serves as the URL value for this provider.
        return slaveItem.id;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return MasterTableInfoUtil.masterInfo("workflow", node.instance_id, node.workflow_id);
    }

    /**
     * Returns a new list on each call, empty when the row has no fields. Adding to or removing
     * from it leaves the row's own list unchanged, though the Field objects are shared.
     */
    @Override
    public List<Field> getFields() {
        ArrayList<Field> list = new ArrayList<>();
        List<Field> fields = slaveItem.fields;
        if (fields != null) {
            list.addAll(fields);
        }
        return list;
    }

    @Override
    public List<Field> getDisplayFields() {
        // Holds the same contents as getFields, because every field of the row is displayed.
        ArrayList<Field> list = new ArrayList<>();
        List<Field> fields = slaveItem.fields;
        if (fields != null) {
            list.addAll(fields);
        }
        return list;
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public String getLabel() {
        return mainAppInfo.getEntId();
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    /**
     * The header's right text view runs Back and never submits; only the two bottom buttons reach
     * onClick and submit3.
     */
    public final void setupHeader() {
        TextView rightView = (TextView) LayoutInflater.from(this).inflate(LayoutIds.commitTextView, null);
        rightView.setText(StringIds.headerBack);
        rightView.setOnClickListener(this::onHeadRightClick);

        setHeadRightView(rightView);

        ViewUtil.showOrHideDivider(binding.leftPanel, true);
        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
    }

    private void onHeadRightClick(View view) {
        Back();
    }

    public final void submit3(boolean next) {
        // Verification and the network steps run on IO schedulers; only the failure mapping and
        // the final callback hop to the main thread.
        Observable.just(Boolean.TRUE)
                .observeOn(Rx.createIOScheduler())
                .subscribeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // verifyFields returns a pair: element 0 is a Boolean pass flag, element 1
                        // is the NodeVerifyFail used when it is false.
                        Object[] result = InfoViewHelper.verifyFields(FlowSlaveModifyActivity.this.slaveItem.fields);
                        // A failed check is mapped on the main thread by NodeVerifyFailFunction,
                        // then processing moves back to IO for the next stage.
                        return !((Boolean) result[0]).booleanValue()
                                ? Observable.just((NodeVerifyFail) result[1]).subscribeOn(Rx.createIOScheduler()).observeOn(AndroidSchedulers.mainThread())
                                .map(new com.altano.coreflow.workflow.view.NodeVerifyFailFunction(this)).observeOn(Rx.createIOScheduler())
                                : Observable.just(Boolean.TRUE);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        Boolean data = (Boolean) o;
                        if (data) {
                            List<Field> fields = FlowSlaveModifyActivity.this.slaveItem.fields;
                            // The remote check runs only when local verification passed and the
                            // row has fields. A row with no fields passes its true value straight
                            // on.
                            if (!CollectionUtil.isEmpty(fields)) {
                                return FlowDataRemoteApi.checkFieldsAsync(FlowSlaveModifyActivity.this.mainAppInfo.getEntId(),
                                        FlowSlaveModifyActivity.this.slaveItem.id, fields).map(new ConfirmFunction(this));
                            }
                        }
                        return Observable.just(data);
                    }
                })
                .flatMap(new SlaveFieldFilterFunction(this, next))
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        Boolean data = (Boolean) o;
                        // The update is sent only when every earlier stage yielded true; otherwise
                        // false flows on to onSuccess.
                        return data.booleanValue() ? FlowSlaveModifyActivity.submitSlaveItem(FlowSlaveModifyActivity.this) : Observable.just(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // False means a stage stopped the submit, so the screen stays open.
                        if (aBoolean) {
                            FlowSlaveModifyActivity.finishWithResult(FlowSlaveModifyActivity.this, next);
                        }
                    }

                    @Override
                    public void onFail(ApiException errorMsg) {
                        // Error code 1006 shows the prohibited-submit dialog with the server
                        // message; any other error shows the message as a toast.
                        if (errorMsg.code == 1006) {
                            FormDialogUtil.showProhibitedSubmit(FlowSlaveModifyActivity.this, errorMsg.message);
                        } else {
                            FlowSlaveModifyActivity.this.showToast(errorMsg.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A second tap within the fast-click window is ignored, so only one submit chain starts.
        if (FastClickUtil.isFastDoubleClick()) return;

        int id = v.getId();
        boolean next;
        // The right button sets next=true, which finishWithResult turns into a modifyNext result;
        // the left button saves and returns without it.
        if (id == ViewIds.rightButton) {
            next = true;
        } else if (id == ViewIds.leftButton) {
            next = false;
        } else {
            return;
        }
        submit3(next);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the form data kept under this screen's key once the activity is destroyed.
        FormDataCache.get().remove(formDataCacheKey);
    }

    public final void bindMasterRelation(Field field, AbstractFieldProvider fieldProvider) {
        bindMasterRelation(flowSlave, node, field, fieldProvider);
    }

    public static void bindMasterRelation(FlowSlave flowSlave, Node node, Field field, AbstractFieldProvider fieldProvider) {
        // The datasource must look like "A_B", with exactly one underscore, where A equals
        // flowSlave.masterId; anything else leaves the field untouched. For example, "m1_f2" with
        // masterId "m1" matches and looks up "f2_m1" in FlowCache.
        String relationSlaveId = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(relationSlaveId) && relationSlaveId.contains("_")) {
            String[] split = relationSlaveId.split("_");
            if (split != null && split.length == 2 && split[0].equals(flowSlave.masterId)) {
                //从FlowCache里面取出要关联字段的value
                Field masterRelation = FlowCache.getInstance().getField(split[1] + "_" + split[0]);
                if (masterRelation != null) {
                    String value = PrimaryKeyUtils.valueFilter(masterRelation.getValue().getValue());
                    String val = "";
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metaData = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);

                            // Radio: the value is reduced by filterArr and suffixed once. With
                            // value "x", parts "m1"/"f2" and master record "r9", the result is
                            // "x#@m1_f2_r9".
                            if ("radio".equals(metaData.getCallType())) {  // 数据呼叫单选时
                                value = PrimaryKeyUtils.filterArr(value);
                                val = value + "#@" + split[0] + "_" + split[1] + "_" + node.getMasterRecordId();
                            } else if ("multiple".equals(metaData.getCallType())) { // 数据呼叫多选
                                ArrayList<String> list = new ArrayList<>();
                                JSONArray v = JSON.parseArray(value);
                                if (v != null && !v.isEmpty()) {
                                    int size = v.size();
                                    for (int i = 0; i < size; i++) {
                                        list.add(v.getString(i) + "#@" + split[0] + "_" + split[1] + "_"
                                                + node.getMasterRecordId());
                                    }
                                }
                                val = JSON.toJSONString(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no metadata, another call type, or a parse failure, val stays empty and
                    // the single-suffix form of value is used.
                    String result = TextUtils.isEmpty(val) ? value + "#@" + split[0] + "_" + split[1] + "_" + node.getMasterRecordId()
                            : val;
                    field.getValue().setValue(result);
                    // The bound value must not be edited, so the field provider is forced
                    // read-only.
                    fieldProvider.forceReadOnly = true;
                }
            }
        }
    }

}
