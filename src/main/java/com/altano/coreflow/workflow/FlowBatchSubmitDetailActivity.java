/*
 * Lets one node form be filled once for several selected flow instances and hands the values to a
 * confirm page. onCreate reads the extras and the selected rows from the MMKV store named by
 * cacheKey, and closes the page if anything needed is missing. It registers form and detail caches
 * under keys built from appId, then loads the node's operations and the workflow info together,
 * and after that each node's form settings. On success showFields builds one provider view per
 * field. Providers report changes back through the listener interfaces, and this activity passes
 * them on to the other providers. onDestroy removes the caches that onCreate set up.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.key.FormKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.utils.JSONUtil;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.field.Field;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 批量填写：选中的流程实例停在同一节点，该节点的表单只填一次，确认后一起提交。
 * Extras: title, entId, appId, nodeId and cacheKey, the MMKV store holding the selected rows as
 * FlowData under "select0", "select1", ... The first row's instance gives the node form.
 */
public class FlowBatchSubmitDetailActivity extends BaseActivity implements View.OnClickListener,
        FieldChangeListener, FieldClickListener, FieldValuesListener, FieldTextListener, JsonResultListener,
        FieldRelationHandler, FieldListProvider, LabelProvider, ParamProvider, FormCacheKey, FormColorKey, FormDataCacheKey, FormKey {

    public String title;
    public String entId;
    public String appId;
    public String nodeId;
    public String cacheKey;
    public String instanceId;
    public String versionId;
    /**
     * The selected rows in store order; the first row's instance stands for all of them when the
     * form is loaded.
     */
    public List<FlowData> flowDatas = new ArrayList<>();
    public List<FlowNode> flowNodes = new ArrayList<>();
    public FormInfo formInfo;
    public FormCacheBean formCacheBean;
    public String formCacheKey;
    public String formDataKey;
    public ConstantDetailValue detailListener;
    /**
     * Only fields that got a view are keys here, so field events reach only those providers.
     */
    public Map<Field, AbstractFieldProvider> fieldViews = new HashMap<>();
    public LinearLayout fieldContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coreflow_activity_flow_batch_submit);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        nodeId = intent.getStringExtra("nodeId");
        cacheKey = intent.getStringExtra("cacheKey");
        if (!TextUtils.isEmpty(cacheKey)) {
            MMKV mmkv = MMKV.mmkvWithID(cacheKey);
            FlowData flowData;
            // Reads select0, select1 and so on until the first key that gives no row. Keys select0
            // to select2 give 3 rows, while a gap at select1 leaves only select0.
            for (int i = 0; (flowData = mmkv.decodeParcelable("select" + i, FlowData.class)) != null; i++) {
                flowDatas.add(flowData);
            }
        }
        // Without these ids or any row, the page closes before any view is set up or any request
        // is made.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(nodeId) || flowDatas.isEmpty()) {
            finish();
            return;
        }
        getTitleView().setText(title);
        fieldContainer = findViewById(R.id.coreflow_batch_field_container);
        findViewById(R.id.coreflow_batch_submit).setOnClickListener(this);
        instanceId = flowDatas.get(0).getInstance_id();

        formInfo = new FormInfo();
        // This one FormInfo, with status 0, is shared by every provider.
        formInfo.setStatus(0);
        formCacheBean = new FormCacheBean();
        formCacheBean.setEntId(entId);
        formCacheBean.setAppId(appId);
        // Both keys come from "workflow" and appId, and onDestroy removes the entries under the
        // same keys.
        formCacheKey = CacheUtil.buildFormCacheKey("workflow", appId);
        FormCache.get().add(formCacheKey, formCacheBean);
        formDataKey = CacheUtil.buildFormDataKey("workflow", appId);
        DetailData detailData = new DetailData();
        detailData.dataId = "workflow";
        detailData.dataName = appId;
        detailData.dataStatus = entId;
        detailListener = new ConstantDetailValue(formDataKey);
        // The detail record is stored under "detail" in the store named formDataKey, the same key
        // given to ConstantDetailValue.
        MMKV.mmkvWithID(formDataKey).encode("detail", detailData);

        showProgress();
        // zip waits for both requests and keeps only the first result. Then each node's form
        // settings are fetched, and toList waits for all of them. An error at any step reaches
        // onFail, which closes the page.
        Observable.zip(InfoViewHelper.fetchNodeOperations(entId, appId, instanceId, nodeId, "", "", "").map(new BatchSubmitDetailMapper(this)),
                        InfoViewHelper.fetchWorkflowInfo(entId, appId).map(new BatchDetailConfigMapper(this)),
                        (loaded, config) -> loaded)
                .flatMap(loaded -> Observable.fromIterable(flowNodes).flatMap(new NodeSchemaMapper()).toList().toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> schemas) {
                        hideProgress();
                        showFields();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        showToast(e.message);
                        finish();
                    }
                });
    }

    /**
     * The node's fields, editable, each with its provider's view.
     */
    public final void showFields() {
        for (FlowNode node : flowNodes) {
            // Every node is marked current and every field gets the status for action 0. Each
            // field's schema is replaced by the cached one for its table and schema id.
            node.is_current_node = true;
            for (Field field : node.fields) {
                field.setSchema(formCacheBean.getSchema(field.table_id, field.getSchema().getId()));
                field.status = FieldUtil.getFieldStatusByAction(0);
            }
        }
        // The nodes are shared through FlowCache until onDestroy clears it.
        FlowCache.getInstance().putField(flowNodes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (Field field : InfoDataUtils.sortByFormIndex(getFields())) {
            // Fields with no schema or of system type get no view and no provider, so the listener
            // methods never reach them.
            if (field.getSchema() == null || "system".equals(field.getSchema().getType())) {
                continue;
            }
            AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
            provider.parentListener = this;
            provider.focusListener = this;
            provider.relationListener = this;
            provider.clickListener = this;
            provider.changeListener = this;
            provider.detailListener = detailListener;
            provider.formInfo = formInfo;
            field.register(this);
            fieldViews.put(field, provider);
            View view = provider.createView(this, field);
            // A provider whose view is null stays registered in fieldViews and still receives
            // events.
            if (view != null) {
                fieldContainer.addView(view, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored, and nothing is submitted before any node has loaded.
        if (v.getId() == R.id.coreflow_batch_submit && !FastClickUtil.isFastDoubleClick() && !flowNodes.isEmpty()) {
            new SubmitAction().run();
        }
    }

    /**
     * Loads the form layout of one node's table and applies it to the node's fields.
     */
    public class NodeSchemaMapper implements Function<FlowNode, Observable<String>> {
        @Override
        public Observable<String> apply(FlowNode node) {
            // The form settings are looked up by the first field's belongs value, or by an empty
            // string when the node has no fields.
            String belongs = node.fields == null || node.fields.isEmpty() ? "" : node.fields.get(0).getSchema().getBelongs();
            return InfoViewHelper.fetchFormAppSetting(entId, "workflow", appId, versionId, belongs)
                    .map(new FlowFormLoader(this, belongs, node));
        }
    }

    /**
     * Checks the filled-in fields and hands the node's values to the confirm page, which submits
     * them for every selected instance; its RESULT_OK closes this page with RESULT_OK.
     */
    public class SubmitAction implements Runnable {
        @Override
        public void run() {
            // Only the first node's fields are checked and sent. If the check fails, the failure
            // goes through VerifyFailFunction and the confirm page is not opened.
            FlowNode node = flowNodes.get(0);
            Object[] checked = InfoViewHelper.verifyFields(node.fields);
            if (!(Boolean) checked[0]) {
                Observable.just((NodeVerifyFail) checked[1]).map(new VerifyFailFunction(this)).subscribe();
                return;
            }
            Intent intent = new Intent(FlowBatchSubmitDetailActivity.this, FlowBatchSubmitConfirmActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("entId", entId);
            intent.putExtra("appId", appId);
            intent.putExtra("nodeId", nodeId);
            intent.putExtra("cacheKey", cacheKey);
            // The node goes to the confirm page as JSON. cacheKey is passed on so that page reads
            // the same selection.
            intent.putExtra("data", JSONUtil.toJSONString(node, ""));
            RxResult.in(FlowBatchSubmitDetailActivity.this).start(intent, result -> {
                // Only RESULT_OK closes this page and passes RESULT_OK on; any other result leaves
                // the form open for more edits.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataKey);
        // FlowCache is cleared completely, not just for this page's nodes.
        FlowCache.getInstance().clear();
        FormColorCache.get().remove();
    }

    @Override
    public List<Field> getFields() {
        // Collects every node's fields in node order, skipping nodes whose list is null;
        // showFields, getDisplayFields and getExtras all use this list.
        List<Field> fields = new ArrayList<>();
        for (FlowNode node : flowNodes) {
            if (node.fields != null) {
                fields.addAll(node.fields);
            }
        }
        return fields;
    }

    @Override
    public List<Field> getDisplayFields() {
        return getFields();
    }

    @Override
    public void onFieldToggled(Field field, boolean value) {
        for (Field other : fieldViews.keySet()) {
            // A toggle goes only to label-type providers, and never back to the field that raised
            // it; fields are compared by schema id.
            if (!other.getSchema().getId().equals(field.getSchema().getId()) && "label".equals(other.getSchema().getType())) {
                fieldViews.get(other).onFieldToggled(field, value);
            }
        }
    }

    @Override
    public void onFieldChanged(Field field) {
        for (Field other : fieldViews.keySet()) {
            // A change goes to every provider except the one for the same schema id.
            if (!other.getSchema().getId().equals(field.getSchema().getId())) {
                fieldViews.get(other).onFieldChanged(field);
            }
        }
    }

    @Override
    public void onFieldClick(Field field) {
    }

    @Override
    public void updateFieldState(Field field, Field relatedField) {
    }

    @Override
    public void relateNextStep(Field field, Field relatedField) {
    }

    @Override
    public void onValuesChanged(Field changeField, List<String> list) {
        for (Field other : fieldViews.keySet()) {
            // A relation change reaches only fields of the same table whose schema id is in the
            // list.
            if (other.table_id.equals(changeField.table_id) && list.contains(other.getSchema().getId())) {
                fieldViews.get(other).onRelationChanged(changeField);
            }
        }
    }

    @Override
    public void onTextChanged(Field changeField, String origin, String changed) {
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // Each provider takes what it needs from the same JSON result.
        for (AbstractFieldProvider provider : fieldViews.values()) {
            provider.fillFromJson(jsonObject);
        }
    }

    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public String getUrl() {
        return instanceId;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Default values are built from the first instance and all fields of the loaded nodes.
        return MasterTableInfoUtil.getDefaultValueInfo("", instanceId, getFields());
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getFormCacheKey() {
        return formCacheKey;
    }

    @Override
    public String getFormColorKey() {
        // The color key depends on the app only, while the form key below also includes the first
        // instance.
        return "wf_" + appId;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataKey;
    }

    @Override
    public String getFormKey() {
        return "wf_" + appId + "_" + instanceId;
    }
}
