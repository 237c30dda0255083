/*
 * Runs the screen for editing one slave-table row. onCreate reads the intent extras and the
 * SlaveCache entry and checks them; if they pass, it stores a copy of the row detail under a
 * per-slave key, builds a SlaveFieldCenter and loads the form settings through mappers and a
 * callback that each get this activity. If the checks fail, the screen finishes. Both buttons run
 * submitModify, which does local field verification, a remote field check and an identifier check,
 * in that order. The provider-interface methods read slaveItem, node and mainAppInfo, so they need
 * onCreate to have passed its checks, and the static resolveLinkedValue carries a main-table value
 * into a slave field.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.ButtonPairLayoutBinding;
import com.altano.coreflow.datacenter.AbstractFieldCenter;
import com.altano.coreflow.datacenter.SlaveFieldCenter;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoSlaveModifyActivity extends BaseActivity implements View.OnClickListener, SelectableChecker, ParamProvider, FieldListProvider, FormColorKey, LabelProvider, FormDataCacheKey {

    /**
     * Fallback for slaveItemId when the intent has no "getSlaveItemId" extra.
     */
    public static final int DEFAULT_ID = 0;

    public ButtonPairLayoutBinding binding;
    public MainAppInfo mainAppInfo;
    public Node node;
    /**
     * Key into SlaveCache for both the SlaveItem and its Slave.
     */
    public int slaveItemId;
    /**
     * Set from FormUtil.copySlaveItem on the cached item; every field accessor and check below
     * reads this object.
     */
    public SlaveItem slaveItem;
    public Slave slave;
    /**
     * Built from "slave" and the slave id; names the MMKV store holding the detail and the
     * FormDataCache entry removed in onDestroy.
     */
    public String formDataKey;
    public boolean modifyNext = false;
    /**
     * Assigned only when onCreate's checks pass.
     */
    public AbstractFieldCenter dataCenter;
    public FormInfo formInfo;

    /**
     * DefaultDetailValue bound to formDataKey, the same key whose MMKV store receives the detail
     * copy.
     */
    public DetailValueSupplier detailListener;

    /**
     * 暂时没用到
     */
    public List<InfoBlock> infoBlocks = new ArrayList<>();

    @Override
    public List<Field> getDisplayFields() {
        // Returns a new list, empty when the row has no fields, so callers can change it without
        // touching slaveItem.fields.
        List<Field> fields = new ArrayList<>();
        if (slaveItem.fields != null) fields.addAll(slaveItem.fields);
        return fields;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ButtonPairLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        node = intent.getParcelableExtra("node");
        slaveItemId = intent.getIntExtra("getSlaveItemId", DEFAULT_ID);
        modifyNext = intent.getBooleanExtra("modifyNext", false);

        // Tracks whether the checks passed; finish() does not stop onCreate, so this flag is what
        // keeps initViews and the load from running.
        boolean b = true;

        SlaveItem item = SlaveCache.getInstance().getSlaveItem(slaveItemId);
        slave = SlaveCache.getInstance().getSlave(slaveItemId);

        DetailData detail = intent.getParcelableExtra("slaveDetail");

        String rowId;
        // All identifiers must be non-empty, and "-1" counts as missing for dataType and rowId;
        // rowId is the extra whose key is dataSource's value, e.g. dataSource "src" reads
        // getExtra("src").
        if (FormUtil.isMainInfoComplete(mainAppInfo)
                && node != null
                && !TextUtils.isEmpty(node.workflow_id)
                && !TextUtils.isEmpty(node.instance_id)
                && !TextUtils.isEmpty(node.node_id)
                && item != null
                && detail != null
                && !TextUtils.isEmpty(detail.dataId) && !TextUtils.isEmpty(detail.dataName)
                && !TextUtils.isEmpty(detail.dataType) && !"-1".equals(detail.dataType)
                && !TextUtils.isEmpty(detail.dataStatus)
                && !TextUtils.isEmpty(detail.dataSource)
                && !TextUtils.isEmpty(rowId = detail.getExtra(detail.dataSource)) && !"-1".equals(rowId)
        ) {
            slaveItem = FormUtil.copySlaveItem(item);
            formDataKey = CacheUtil.buildFormDataKey("slave", slave.slaveId);
            formInfo = new FormInfo();
            formInfo.setStatus(0);

            DetailData detail_copy = ParcelHelper.copy(detail);
            detailListener = new DefaultDetailValue(formDataKey);
            // The detail copy is stored under "detail" in the MMKV store named formDataKey, which
            // DefaultDetailValue was given.
            MMKV mmkv = MMKV.mmkvWithID(formDataKey);
            mmkv.encode("detail", detail_copy);

        } else {
            b = false;
            finish();
        }

        if (b) {
            initViews();

            // 将从表字段注册到流程缓存
            FlowCache.getInstance().putFieldList(this.slaveItem.fields, this.slave.slaveId);
            // This local shadows the field and is assigned to it below once configured with the
            // entity id and slave id.
            SlaveFieldCenter dataCenter = new SlaveFieldCenter(node, slaveItem);
            dataCenter.flowId = mainAppInfo.getEntId();
            dataCenter.taskId = this.slave.slaveId;
            this.dataCenter = dataCenter;

            // Progress is shown before the async form-setting load; the load callback receives
            // this activity through its constructor.
            showProgress();

            // 加载从表表单
            InfoViewHelper
                    .fetchFormAppSetting(mainAppInfo.getEntId(),
                            "information", node.workflow_id, "0", slave.slaveId)
                    .map(new InfoSlaveModifyLoader(this))
                    .map(new InfoSlaveModifyTitleMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InfoSlaveModifyLoadCallback(this));
        }

    }

    @Override
    public void onClick(View v) {

        // Drops rapid repeat taps so one submission is not started twice.
        if (FastClickUtil.isFastDoubleClick()) return;

        int id = v.getId();

        // The negative button passes true and the positive button passes false; the value becomes
        // SlaveModifyHolder.saveAndNext.
        if (id == ViewIds.negativeButton) {
            submitModify(true);

        } else if (id == ViewIds.positiveButton) {
            submitModify(false);
        }
    }

    @Override
    public boolean isSelectable() {
        // Rows on this screen are always selectable.
        return true;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Default values are computed from the node's workflow and instance and the row's current
        // fields.
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, slaveItem.fields);
    }

    @Override
    public String getLabel() {
        return mainAppInfo.getEntId();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Headers carry the "information" type with the node's instance and workflow ids.
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }

    @Override
    public String getUrl() {
        // Returns the slave item id as the URL value.
        return slaveItem.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // formDataKey is null here when onCreate finished early.
        FormDataCache.get().remove(formDataKey);
    }

    @Override
    public String getFormColorKey() {
        return mainAppInfo.getFormColorKey();
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataKey;
    }

    private void onBackClick(View v) {
        Back();
    }

    /**
     * Sets the title to the slave name, adds a head-right back label, and routes both buttons to
     * onClick.
     */
    public final void initViews() {
        getTitleView().setText(slaveItem.slaveName);

        @SuppressLint("InflateParams") TextView item = (TextView) LayoutInflater.from(this).inflate(CoreFlowResourceIds.headRightText, null);
        item.setText(CoreFlowStringResourceIds.headRightBackLabel);
        item.setOnClickListener(this::onBackClick);

        setHeadRightView(item);
        binding.positiveButton.setOnClickListener(this);
        binding.negativeButton.setOnClickListener(this);
    }

    /**
     * 校验字段后提交修改
     */
    /**
     * The check's answer handler; SlaveModifyCheckCallback reads the screen and whether to go on to
     * the next row through it.
     */
    public abstract class SlaveModifyHolder extends AyResponseCallback {
        /**
         * Lets callbacks built from this holder reach the enclosing activity.
         */
        public final InfoSlaveModifyActivity activity = InfoSlaveModifyActivity.this;
        public final boolean saveAndNext;

        SlaveModifyHolder(boolean saveAndNext) {
            this.saveAndNext = saveAndNext;
        }
    }

    /**
     * The pipeline emits a Boolean at each stage; false at any point ends it without the
     * identifier check, and errors reach onFail.
     */
    public final void submitModify(boolean direct) {

        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {

                        // verifyFields returns a pair: index 0 is the pass flag and index 1 is the
                        // NodeVerifyFail when it fails.
                        Object[] result = InfoViewHelper.verifyFields(slaveItem.fields);

                        if ((!(boolean) result[0])) {
                            // On failure the error goes to NodeVerifyFailHandler2 on the main
                            // thread; its mapped result flows into the next stage, which casts it
                            // to Boolean.
                            return Observable.just((NodeVerifyFail) result[1])
                                    .subscribeOn(Rx.createIOScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new NodeVerifyFailHandler2(this));
                        }
                        return Observable.just(Boolean.TRUE);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // Cast from the previous stage, which emits TRUE or the failure handler's
                        // result.
                        Boolean b = (Boolean) o;
                        if (b) {
                            List<Field> fields = slaveItem.fields;
                            // An empty or missing field list skips the remote check and passes the
                            // flag along unchanged.
                            if (!CollectionUtil.isEmpty(fields)) {
                                // Remote field check for this row; InfoSlaveModifyTrueMapper turns
                                // its response into the Boolean used below.
                                return FlowDataRemoteApi
                                        .checkFieldsAsync(mainAppInfo.getEntId(), slaveItem.id, fields)
                                        .map(new InfoSlaveModifyTrueMapper(this));
                            }
                        }
                        return Observable.just(b);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveModifyHolder(direct) {
                    @Override
                    public void onSuccess(Object o) {

                        // Only a true result goes on; false ends the submission here with no
                        // message from this callback.
                        if ((boolean) o) {
                            // The identifier check runs with a progress dialog;
                            // SlaveModifyCheckCallback gets this holder, and so the activity and
                            // saveAndNext.
                            IdentifierCheckUtil.checkIdentifier(
                                    InfoSlaveModifyActivity.this, mainAppInfo.getEntId(),
                                    slave.slaveId,
                                    slaveItem.id,
                                    slaveItem.fields,
                                    new SlaveModifyCheckCallback(this),
                                    new ProgressDialogDelegate(InfoSlaveModifyActivity.this));
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        super.onFail(ex);
                        // Shows the API exception's message after the base handling.
                        showToast(ex.message);
                    }
                });
    }

    @Override
    public List<Field> getFields() {
        // Same independent copy as getDisplayFields, served to FieldListProvider callers.
        List<Field> fields = new ArrayList<>();
        if (slaveItem.fields != null) fields.addAll(slaveItem.fields);
        return fields;
    }

    public final void resolveLinkedValue(Field field, AbstractFieldProvider provider) {
        // Uses this screen's node.
        resolveLinkedValue(node, field, provider);
    }

    /** Also used by the row edit dialog (InfoSlaveModifyDialogActivity) for its node. */
    public static void resolveLinkedValue(Node node, Field field, AbstractFieldProvider provider) {
        // A linked datasource has the form "<nodeId>_<fieldKey>".
        String datasource = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(datasource) && datasource.contains("_")) {
            String[] split = datasource.split("_");
            // Exactly two parts, and the first must be this node's id; e.g. "n1_f2" on node "n1"
            // passes, "n2_f2" does not.
            if (split != null && split.length == 2 && node.node_id.equals(split[0])) {
                // FlowCache keys reverse the order: "n1_f2" looks up "f2_n1".
                Field mf = FlowCache.getInstance().getField(split[1] + "_" + split[0]);
                if (mf != null) {
                    //主表字段的值带入从表字段
                    String fv = PrimaryKeyUtils.valueFilter(mf.getValue().getValue());
                    // Holds the composed value for radio or multiple call types; empty means the
                    // plain suffix is used below.
                    String callType = "";
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode tmd = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            // Radio: the value is filtered, then suffixed, e.g. "v" on instance
                            // "i9" becomes "v#@n1_f2_i9".
                            if ("radio".equals(tmd.getCallType())) {
                                fv = PrimaryKeyUtils.filterArr(fv);
                                callType = fv + "#@" + split[0] + "_" + split[1] + "_" + node.instance_id;
                            } else if ("multiple".equals(tmd.getCallType())) {
                                List<String> values = new ArrayList<>();
                                JSONArray array = JSON.parseArray(fv);
                                if (array != null && !array.isEmpty()) {
                                    for (int index = 0, size = array.size(); index < size; index++) {
                                        values.add(array.getString(index) + "#@" + split[0] + "_" + split[1] + "_" + node.instance_id);
                                    }
                                }
                                callType = JSON.toJSONString(values);
                            }
                        }
                    } catch (Exception e) {
                        // Metadata or value parse errors are only printed; callType may stay empty
                        // and the fallback applies.
                        e.printStackTrace();
                    }
                    // Reached when there is no metadata, the call type is neither radio nor
                    // multiple, or parsing failed.
                    if (TextUtils.isEmpty(callType)) {
                        fv = fv + "#@" + split[0] + "_" + split[1] + "_" + node.instance_id;
                    } else {
                        fv = callType;
                    }
                    field.getValue().setValue(fv);
                    // The carried-over main-table value is locked against editing in this field's
                    // provider.
                    provider.forceReadOnly = true;
                }
            }
        }
    }
}
