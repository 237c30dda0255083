/*
 * Screen for adding one slave-table record under a workflow node. onCreate checks the intent
 * extras, stores a copy of the slave detail in MMKV and starts a load chain built from helper
 * classes that are given this activity. The listener methods relay changes among the providers
 * held in fieldViews. Submitting runs local checks, a remote field check and an identifier-repeat
 * check in turn, and each passes false onward to stop the rest. Only a final true sends the save
 * request, after which the page reports whether to add another and finishes.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ParcelHelper;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.SimpleButtonsBinding;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.DefaultDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从表新增
 */
public class InfoSlaveNewActivity extends BaseActivity implements View.OnClickListener, FieldRelationHandler,
        FieldClickListener, FieldChangeListener, FieldValuesListener, FieldTextListener, JsonResultListener,
        SelectableChecker, FieldListProvider, LabelProvider, FormColorKey, ParamProvider, FormDataCacheKey {

    /**
     * Built in onCreate from the form data cache key; its value names the MMKV instance that holds
     * the copy of the slave detail.
     */
    public DetailValueSupplier detailListener;
    public SimpleButtonsBinding binding;
    public MainAppInfo mainAppInfo;
    public Node node;
    public Slave slave;
    public List<InfoBlock> infoBlocks;
    /**
     * Fields of the slave form; they are verified and submitted as a whole, and getFields and
     * getDisplayFields hand them out only as new lists.
     */
    public List<Field> fields = new ArrayList<>();
    /**
     * Provider for each field on screen; every relay method below walks this key set, so a field
     * missing here receives no relayed change.
     */
    public Map<Field, AbstractFieldProvider> fieldViews = new HashMap<>();
    public List<InfoBlockField> blockFields = new ArrayList<>();
    public int index = 0;
    public FormInfo formInfo;
    /**
     * Built from "slave" and the slave id; it keys the form data cache entry that onDestroy
     * removes.
     */
    public String formDataCacheKey;

    public static final int DEFAULT_INDEX = 0;


    @Override
    public void onFieldClick(final Field selected) {
        // Captured before the request so the response is dropped if the value changed while the
        // request was pending.
        final String originalValue = selected.getValue().getValue();
        InfoViewHelper.dataCompute(mainAppInfo.getEntId(), node.instance_id, "", "-1", slave.slaveId, new AyResponseCallback(){

            @Override
            public void onSuccess(Object object) {
                Map<String,String> expData = (Map<String, String>) object;
                //判断如果当前的字段值相等，说明当前引用值没有改变
                if (TextUtils.equals(originalValue, selected.getValue().getValue())) {
                    //解析出当前选中字段关联的字段
                    List<String> strings = JsonUtil.jsonToList(selected.getSchema().getExpression_fields());
                    String end = selected.getSchema().getBelongs();
                    for (Field field : fieldViews.keySet()) {
                        String id =  field.getSchema().getId();
                        if(field.getSchema().getBelongs().equals(end)){
                            if(strings.contains(id)){
                                if(expData.containsKey(id)){
                                    AbstractFieldProvider provider = fieldViews.get(field);
                                    if(provider != null){
                                        //刷新当前组件，value为当前查询到的值
                                        provider.onTextChanged(selected,id,expData.get(id));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public List<Field> getFields() {
        List<Field> fields1 = new ArrayList<>();
        if (fields != null) {
            fields1.addAll(fields);
        }
        return fields1;
    }

    @Override
    public List<Field> getDisplayFields() {
        List<Field> fields1 = new ArrayList<>();
        if (fields != null) {
            fields1.addAll(fields);
        }
        return fields1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SimpleButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        boolean canOperate = true;
        Intent intent = getIntent();
        this.mainAppInfo = intent.getParcelableExtra("mainAppInfo");
        this.node = intent.getParcelableExtra("node");
        this.slave = intent.getParcelableExtra("slave");
        DetailData detail = intent.getParcelableExtra("slaveDetail");
        //构建检查,关闭可以继续运行的可能
        if (!FormUtil.isMainInfoComplete(mainAppInfo)
                || node == null || TextUtils.isEmpty(node.workflow_id) || TextUtils.isEmpty(node.instance_id) || TextUtils.isEmpty(node.node_id)
                || slave == null || TextUtils.isEmpty(slave.slaveId)
                || detail == null || TextUtils.isEmpty(detail.dataId)
                || TextUtils.isEmpty(detail.dataName) || TextUtils.isEmpty(detail.dataType) || "-1".equals(detail.dataType)
                || TextUtils.isEmpty(detail.dataStatus) || TextUtils.isEmpty(detail.dataSource)) {
            canOperate = false;
            // finish() does not stop this method, so canOperate keeps the setup below from running
            // on missing data.
            finish();
        }
        if (canOperate) {
            initViews();
            // Set before DefaultDetailValue is built, because that object takes this key.
            this.formDataCacheKey = CacheUtil.buildFormDataKey("slave", this.slave.slaveId);
            formInfo = new FormInfo();
            formInfo.setStatus(1);
            DetailData detailCopy = ParcelHelper.copy(detail);
            detailListener = new DefaultDetailValue(formDataCacheKey);
            MMKV mmkv = MMKV.mmkvWithID(detailListener.getValue());
            //保存一份DetailData副本
            mmkv.encode("detail", detailCopy);
            // Passes the fetched setting through InfoSlaveNewBlockLoader, SlaveNewFieldsFunction
            // and SlaveNewFieldsMapper in that order, each given this activity, and delivers the
            // result to InfoSlaveNewLoadCallback on the main thread.
            showProgress();
            InfoViewHelper.fetchFormAppSetting(
                    mainAppInfo.getEntId(), "information", node.workflow_id, "0", slave.slaveId
            ).map(new InfoSlaveNewBlockLoader(this))
                    .flatMap(new SlaveNewFieldsFunction(this))
                    .map(new SlaveNewFieldsMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InfoSlaveNewLoadCallback(this));
        }


    }

    /**
     * 数据源为当前节点字段的控件,以该节点字段的当前值填充,并设为只读
     */
    public final void applyDatasourceValue(Field field, AbstractFieldProvider fieldProvider) {
        // The datasource is read as "<node id>_<field id>": it must split into exactly two parts
        // whose first equals this node's id, and the cached node field is then looked up as
        // "<field id>_<node id>". Example: "N1_F2" on node N1 looks up "F2_N1".
        String datasource = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(datasource) && datasource.contains("_")) {
            String[] args = datasource.split("_");
            if (args != null && args.length == 2 && node.node_id.equals(args[0])) {//是否是当前节点字段
                Field nodeField = FlowCache.getInstance().getField(args[1] + "_" + args[0]);
                if (nodeField != null) {
                    String fieldValue = PrimaryKeyUtils.valueFilter(nodeField.getValue().getValue());
                    String value = "";

                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {

                            MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            if ("radio".equals(metaDataMode.getCallType())) {
                                fieldValue = PrimaryKeyUtils.filterArr(fieldValue);
                                // A radio value is filtered first, then tagged as
                                // value#@N1_F2_<instance id> in the example's terms.
                                value = fieldValue + "#@" + args[0] + "_" + args[1] + "_" + node.instance_id;
                            } else if ("multiple".equals(metaDataMode.getCallType())) {

                                // Each element of a multiple value gets the same tag, and the list
                                // is stored as a JSON array string; no array or an empty one gives
                                // "[]", which skips the fallback below.
                                List<String> values = new ArrayList<>();
                                JSONArray jsonArray = JSON.parseArray(fieldValue);
                                if (jsonArray != null && !jsonArray.isEmpty()) {
                                    for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                        values.add(jsonArray.getString(i) + "#@" + args[0] + "_" + args[1] + "_" + node.instance_id);
                                    }
                                }
                                value = JSON.toJSONString(values);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached with no metadata, another call type or a parse failure: the raw
                    // value gets the same tag.
                    if (TextUtils.isEmpty(value)) {
                        value = fieldValue + "#@" + args[0] + "_" + args[1] + "_" + node.instance_id;
                    }

                    field.getValue().setValue(value);
                    // Set only when the node field was found in the cache.
                    fieldProvider.forceReadOnly = true;
                }
            }
        }
    }

    /**
     * Must run after the intent check, since the title reads slave.slaveName.
     */
    public final void initViews() {
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);

        TextView headRightView = (TextView) LayoutInflater.from(this).inflate(CoreFlowResourceIds.headRightText, null);
        headRightView.setText(CoreFlowStringResourceIds.backText);
        // The header's right text acts as back, calling Back() through onBackClick.
        headRightView.setOnClickListener((View view) -> onBackClick(view));
        setHeadRightView(headRightView);
        getTitleView().setText(slave.slaveName);
    }

    @Override
    public void onClick(View v) {
        // Both buttons are disabled after any click that is not a fast double click; they are
        // enabled again only when the check or the save fails. The buttons are the binding's (save_btn, cancel_btn):
        // they were looked up by the ids submit_button / submit_continue_button, which this page does not hold, so a
        // tap saved nothing and failed on a null view.
        if (!FastClickUtil.isFastDoubleClick()) {
            if (v == binding.confirmButton) {
                verifyAndSubmit(false);
            } else if (v == binding.cancelButton) {
                verifyAndSubmit(true);
            }
            binding.confirmButton.setEnabled(false);
            binding.cancelButton.setEnabled(false);
        }

    }

    private void onBackClick(View v) {
        Back();
    }

    /**
     * 验证并提交
     *
     * @param createAgain 是否连续添加
     */
    public final void verifyAndSubmit(final boolean createAgain) {
        showProgress(false);//不允许后退
        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean aBoolean) {
                        // verifyFields returns a pair: [0] is the pass flag and [1] is the
                        // NodeVerifyFail, read only when the flag is false.
                        Object[] verifyResult = InfoViewHelper.verifyFields(fields);
                        boolean verifyFlag = (boolean) verifyResult[0];
                        //本地校验未通过
                        if (!verifyFlag) {
                            // The failure toast is shown on the main thread, and
                            // VerifyFailFunction turns it into false.
                            return Observable.just((NodeVerifyFail) verifyResult[1])
                                    .subscribeOn(Rx.createIOScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new VerifyFailFunction(this));
                        } else {
                            return Observable.just(Boolean.TRUE);
                        }
                    }
                }).flatMap(new Function<Boolean, Observable<Boolean>>() {

            @Override
            public Observable<Boolean> apply(Boolean isOk) {

                // An empty field list skips the remote check and passes the flag on unchanged.
                if (isOk && !CollectionUtil.isEmpty(fields)) {
                    return FlowDataRemoteApi.checkFieldsAsync(mainAppInfo.getEntId(), "-1", fields)
                            .map(new TrueResultMapper(this));
                } else {
                    return Observable.just(isOk);
                }
            }
        }).flatMap(new SubmitHandler(createAgain) {
            // 检测各标识符
            @Override
            public Observable<Boolean> apply(Boolean isOk) {
                // Only identifier fields are sent, and with none the flag passes on unchanged;
                // IdentifierCheckMapper receives this handler, which carries the activity and
                // createAgain.
                if (isOk && !CollectionUtil.isEmpty(fields)) {
                    Map<String, String> identifierFieldMap = FieldFilterUtil.filterIdentifierFieldMap(fields);
                    if (!identifierFieldMap.isEmpty()) {
                        return FlowDataRemoteApi.validateIdentifierRepeat(
                                mainAppInfo.getEntId(), slave.slaveId, "-1", identifierFieldMap
                        ).map(new IdentifierCheckMapper(this));
                    }
                }
                return Observable.just(isOk);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Every step above emits a Boolean, so this cast holds.
                        boolean isOk = (boolean) o;
                        if (isOk) {
                            submit2(createAgain);
                        } else {
                            hideProgress();
                            binding.confirmButton.setEnabled(true);
                            binding.cancelButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        hideProgress();
                        binding.confirmButton.setEnabled(true);
                        binding.cancelButton.setEnabled(true);
                        showToast(e.message);
                    }
                });
    }


    /**
     * The identifier check step of a submit; IdentifierCheckMapper reads the screen and whether to
     * keep adding through it, to submit once the user goes on past a repeated identifier.
     */
    public abstract class SubmitHandler implements Function<Boolean, Observable<Boolean>> {
        /**
         * The enclosing activity, so code given only this handler can reach the screen.
         */
        public final InfoSlaveNewActivity outer = InfoSlaveNewActivity.this;
        /**
         * The createAgain flag of the submit this handler belongs to.
         */
        public final boolean data;

        SubmitHandler(boolean createAgain) {
            this.data = createAgain;
        }
    }

    /**
     * 提交数据
     */
    public void submit2(final boolean createAgain) {

        showProgress(false);//不允许后退
        String caption = "";
        FlowDataRemoteApi.submitSlaveRecord(mainAppInfo.getEntId(), node.workflow_id, node.instance_id, node.node_id, slave.slaveId, fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        showToast(getString(CoreFlowStringResourceIds.saveSuccess));
                        commitResult(createAgain);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        binding.confirmButton.setEnabled(true);
                        binding.cancelButton.setEnabled(true);
                        if (e.code == 1006) {
                            FormDialogUtil.showProhibitedSubmit(InfoSlaveNewActivity.this, e.message);
                        } else {
                            showToast(e.message);
                        }
                    }
                });
    }

    /**
     * 提交结果并关闭页面
     *
     * @param createAgain true为连续添加,false为返回
     */
    private void commitResult(boolean createAgain) {
        Intent intent = new Intent();
        intent.putExtra("continueAdd", createAgain);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FormDataCache.get().remove(this.formDataCacheKey);
        fields.clear();
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        for (Field field : fieldViews.keySet()) {
            AbstractFieldProvider provider = fieldViews.get(field);
            provider.fillFromJson(jsonObject);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void updateFieldState(Field f1, Field f2) {
    }

    @Override
    public void relateNextStep(Field f1, Field f2) {

    }

    @Override
    public Map<String, Object> getExtras() {
        return MasterTableInfoUtil.getDefaultValueInfo(this.node.workflow_id, this.node.instance_id, this.fields);
    }

    @Override
    public String getLabel() {
        return mainAppInfo.getEntId();
    }

    @Override
    public void onFieldToggled(Field field, boolean value) {
        String fieldId = field.getSchema().getId();
        for (Field field1 : fieldViews.keySet()) {
            if (!field1.getSchema().getId().equals(fieldId)) {
                if ("label".equals(field1.getSchema().getType())) {
                    AbstractFieldProvider abstractFieldView = fieldViews.get(field1);
                    abstractFieldView.onFieldToggled(field, value);
                }
            }
        }
    }

    @Override
    public void onValuesChanged(final Field changeField, final List<String> list) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field1 : fieldViews.keySet()) {
                    //table_id 不相等时为跨表,不处理
                    if (field1.table_id.equals(changeField.table_id)) {
                        for (String s : list) {
                            if (field1.getSchema().getId().equals(s)) {
                                fieldViews.get(field1).onRelationChanged(changeField);
                            }
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onTextChanged(Field changeField, String origin, String changed) {
        for (Field field1 : fieldViews.keySet()) {
            AbstractFieldProvider fieldView = fieldViews.get(field1);
            if (fieldView instanceof OrgSelectField) {
                if (!field1.getSchema().getId().equals(changeField.getSchema().getId())) {
                    fieldViews.get(field1).onTextChanged(changeField, origin, changed);
                }
            }
        }

    }

    @Override
    public void onFieldChanged(Field field) {
        String fieldId = field.getSchema().getId();
        for (Field field1 : fieldViews.keySet()) {
            if (!field1.getSchema().getId().equals(fieldId)) {
                fieldViews.get(field1).onFieldChanged(field);
            }
        }
    }

    @Override
    public String getFormColorKey() {
        return this.mainAppInfo.getFormColorKey();
    }


    @Override
    public String getFormDataCacheKey() {
        return this.formDataCacheKey;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }

    @Override
    public String getUrl() {
        return "";
    }
}
