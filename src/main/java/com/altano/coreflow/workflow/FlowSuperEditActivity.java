/*
 * Opens a workflow instance for a form-wide super edit. It checks the three ids from the intent
 * and registers a form cache entry. It then either sends custom apps to a web page or inflates the
 * native form. loadData zips the node-operation and workflow-schema requests, gives each node's
 * fields a schema, a status and an attachment config, and maps every node on an IO scheduler
 * before filling a SuperNodeAdapter on the main thread. The mapper classes receive the activity
 * itself, and later stages read flowNodes, formCacheBean and sortFields from it. The provider
 * methods flatten the same flowNodes list for other components, and onDestroy releases the caches.
 */
package com.altano.coreflow.workflow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.databinding.CoreflowMainBinding;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.adapter.SuperNodeAdapter;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SortField;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own provider for params, fields, labels and cache keys, so every helper built with
 * `this` reads this one instance's state.
 */
public class FlowSuperEditActivity extends BaseActivity implements View.OnClickListener , ProgressDialogCallBack, ParamProvider, FieldListProvider, FormColorKey, LabelProvider, FormCacheKey, FormDataCacheKey {
    /**
     * Action index passed to FieldUtil.getFieldStatusByAction for every field in the loadData
     * combiner.
     */
    public static final int ZERO_INDEX = 0;
    public SuperNodeAdapter<FragmentActivity> adapter;

    public String entId;
    public String workflowId;
    public String instanceId;
    public String appId;

    /**
     * Added to FormCache under formCacheKey in onCreate and removed in onDestroy; the combiner
     * looks field schemas and attachment config up in it.
     */
    public FormCacheBean formCacheBean;
    public String formCacheKey;
    public String formDataCacheKey;
    public DetailValueSupplier detailListener;

    public FormInfo formInfo;

    public List<FlowNode> flowNodes = new ArrayList<>();
    /**
     * Starts at "0" and is copied into each FlowNodeModel built when loading succeeds.
     */
    public String nodeVersion = "0";

    public CoreflowMainBinding binding;
    public List<SortField> sortFields;// 明细表显示字段排序信息
    public String emptyText = "";

    @Override
    public void showProgressDialog() {
        this.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        this.hideProgress();
    }

    /**
     * Hides the soft keyboard before finishing.
     */
    @Override
    public void Back() {
        closeSoftKeyboard();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        workflowId = intent.getStringExtra("workflowId");
        instanceId = intent.getStringExtra("instanceId");
        intent.getStringExtra("nodeId");
        intent.getStringExtra("real_handler");

        // All three ids feed the cache keys and the remote queries, so a missing one closes the
        // screen before any cache entry is registered.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(workflowId) || TextUtils.isEmpty(instanceId)) {
            finish();
            return;
        }

        formInfo = new FormInfo();
        formInfo.setStatus(0);

        formCacheBean = new FormCacheBean();
        formCacheBean.setEntId(entId);
        formCacheBean.setAppId(workflowId);

        formCacheKey = CacheUtil.buildFormCacheKey("workflow", workflowId);
        // getFormCacheKey exposes this same key, and onDestroy removes the entry under it.
        FormCache.get().add(formCacheKey, formCacheBean);

        formDataCacheKey = CacheUtil.buildFormDataKey("workflow", workflowId);

        DetailData detailData = new DetailData();
        detailData.dataId = "workflow";
        detailData.dataName = workflowId;
        detailData.dataStatus = entId;
        // The same supplier later becomes the adapter's listener, so the value used as the MMKV id
        // here is the one the adapter sees.
        ConstantDetailValue detailValue = new ConstantDetailValue(formDataCacheKey);
        detailListener = detailValue;
        // Stores the DetailData under key "detail" in the MMKV instance whose id is the supplier's
        // value.
        MMKV.mmkvWithID((detailValue.getValue())).encode("detail", detailData);
        // The extra defaults to true, so a caller must pass false to skip the app-config request
        // and go straight to the native form.
        if (getIntent().getBooleanExtra("isNeedLoadAppInfo", true)) {
            FlowDataRemoteApi.loadInfoDataList(entId, "workflow", workflowId, "app", "form", instanceId,
                    "edit", new AyResponseCallback<AppBaseConfig>() {
                        @Override
                        public void onSuccess(AppBaseConfig model) {
                            super.onSuccess(model);
                            // A custom app is shown in the web browser screen instead of the
                            // native form, and this activity finishes without animation.
                            if (model.isCustom()) {
                                String url = model.getUrl();
                                if ("directSkip".equals(model.getJumpType())) {
                                    url = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(url, instanceId);
                                }
                                // isEdit=1 is added only to URLs under BaseInfo.URL, and the
                                // joiner depends on how the URL ends: "…/a?x=1" becomes
                                // "…/a?x=1&isEdit=1", "…/a?" and "…/a?x=1&" get plain "isEdit=1",
                                // and "…/a" gets "?isEdit=1".
                                if (!TextUtils.isEmpty(url) && url.startsWith(BaseInfo.URL)) {
                                    if (url.endsWith("&") || url.endsWith("?")) {
                                        url += "isEdit=1";
                                    } else if (url.contains("?")) {
                                        url += "&isEdit=1";
                                    } else {
                                        url += "?isEdit=1";
                                    }
                                }
                                WebBrowserParam webBrowserParam = new WebBrowserParam();
                                webBrowserParam.setUrl(url);
                                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                        .withParcelable("webBrowserParam", webBrowserParam)
                                        .withTransition(0, 0)
                                        .navigation();
                                finishWithNoAnim();
                                overridePendingTransition(0, 0);
                            } else {
                                // binding must be set before initViews, which dereferences it for
                                // every view it touches.
                                binding = CoreflowMainBinding.inflate(getLayoutInflater());
                                setContentView(binding.getRoot());
                                initViews();
                                loadData();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            // A failed config request falls back to the native form instead of
                            // closing the screen.
                            binding = CoreflowMainBinding.inflate(getLayoutInflater());
                            setContentView(binding.getRoot());
                            initViews();
                            loadData();
                        }
                    });
        } else {
            binding = CoreflowMainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            initViews();
            loadData();
        }
    }

    /**
     * Both action buttons stay hidden until loading succeeds. The adapter is created here but only
     * attached to the RecyclerView once data arrives.
     */
    public final void initViews() {
        binding.operateRow.iconView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.confirmButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.operateRow.avatarView.setVisibility(View.GONE);
        binding.operateRow.operateView.setVisibility(View.GONE);
        binding.confirmButton.setVisibility(View.GONE);
        binding.saveButton.setVisibility(View.GONE);
        adapter = new SuperNodeAdapter<>(this, formInfo);
    }

    /**
     * zip waits for both requests. Each stream is first mapped by a helper given this activity,
     * and the combiner runs only after both have emitted. After that, flowNodes, formCacheBean and
     * sortFields are read as they stand.
     */
    public final void loadData() {
        Observable.zip(InfoViewHelper.fetchNodeOperations(entId, workflowId, instanceId, "", "", "", "").map(new SuperEditMapper(this)),
                        InfoViewHelper.fetchWorkflowInfo(entId, workflowId).map(new FlowSchemaParser(this)),
                        new BiFunction<Boolean, String, String>() {
                            @Override
                            public String apply(Boolean aBoolean, String s) {
                                // 设置的wfSlave字段排序重新设置给flowNodes
                                FormDataUtil.setWFSlaveSortField(flowNodes, sortFields);
                                // Nodes with no fields are skipped. Every other field gets the
                                // schema cached in formCacheBean for its table and schema id, plus
                                // the status for ZERO_INDEX.
                                for (FlowNode vNode : flowNodes) {
                                    if (CollectionUtil.isEmpty(vNode.fields)) {
                                        continue;
                                    }
                                    for (Field field : vNode.fields) {
                                        field.setSchema(formCacheBean.getSchema(field.table_id, field.getSchema().getId()));
                                        field.status = FieldUtil.getFieldStatusByAction(ZERO_INDEX);
                                    }
                                }

                                // FlowCache receives the nodes after schemas and statuses are set
                                // but before attachment config is applied.
                                FlowCache.getInstance().putField(flowNodes);

                                List<AttachSupportModel> models = formCacheBean.getAttachConfig();
                                for (FlowNode flowNode : flowNodes) {
                                    FormUtil.setFieldAttachConfig(models, flowNode.fields);
                                }

                                // Only the schema stream's string continues; the Boolean from the
                                // node-operation stream is dropped here.
                                return s;
                            }
                        })
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String s) {
                        // Every node goes through SuperEditFlowMapper on an IO scheduler, and the
                        // results are gathered into one list. ListToEmptyMapper turns that list
                        // into the single string handed to onSuccess.
                        return Observable.fromIterable(flowNodes)
                                .flatMap(new SuperEditFlowMapper(FlowSuperEditActivity.this))
                                .toList()
                                .toObservable()
                                .subscribeOn(Rx.createIOScheduler())
                                .map(new ListToEmptyMapper(FlowSuperEditActivity.this));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String dataList) {
                        // The title and buttons appear only on success, and each node is wrapped
                        // in a FlowNodeModel that carries nodeVersion.
                        binding.operateRow.labelView.setText(CoreFlowStringResourceIds.superEditTitle);
                        binding.confirmButton.setVisibility(View.VISIBLE);
                        binding.saveButton.setVisibility(View.VISIBLE);
                        List<FlowNodeModel> list = new ArrayList<>();
                        for (FlowNode model : flowNodes) {

                            FlowNodeModel flowNodeModel = new FlowNodeModel();
                            flowNodeModel.setNode(model);
                            flowNodeModel.setNodeVersion(nodeVersion);
                            list.add(flowNodeModel);
                        }
                        adapter.items.addAll(list);
                        // The listener is set before setAdapter, so bound items already see the
                        // detail supplier.
                        adapter.listener = detailListener;
                        binding.recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        // Error code 1007 closes the screen. Any other failure leaves it open with
                        // only the toast, and the buttons stay hidden.
                        if (e.code == 1007) {
                            finish();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps, so a double tap on confirm does not start a second
        // verify-and-submit chain.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // The three clickable views initViews() listens to (the layout's icon, save and confirm buttons) are
        // back, cancel and submit; the ids compared here were mended to theirs (ViewIds.back/cancel/submit are not
        // in this layout, so no tap did anything).
        if (id == binding.operateRow.iconView.getId()) {
            finish();
        } else if (id == binding.saveButton.getId()) {
            // The save button leaves with RESULT_CANCELED, and the icon leaves with no result set.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == binding.confirmButton.getId()) {
            // Verify and submit run on IO schedulers in order, so the submit function only
            // receives what the verify mapper emits. The callback then runs on the main thread.
            Observable.just(true)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(Rx.createIOScheduler())
                    .flatMap(new SuperEditVerifyMapper(FlowSuperEditActivity.this))
                    .flatMap(new SuperEditSubmitFunction(FlowSuperEditActivity.this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuperEditSubmitCallback(FlowSuperEditActivity.this, FlowSuperEditActivity.this));
        }
    }

    @Override
    public String getUrl() {
        // The instance id is what ParamProvider consumers receive as the URL.
        return instanceId;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    /**
     * Builds a new list on each call from every node's fields in node order, skipping nodes whose
     * field list is null.
     */
    @Override
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<>();
        for (FlowNode flowNode : flowNodes) {
            if (flowNode.fields != null) {
                fields.addAll(flowNode.fields);
            }
        }
        return fields;
    }

    /**
     * Returns the same flattening as getFields, also as a new list on each call.
     */
    @Override
    public List<Field> getDisplayFields() {
        List<Field> fields = new ArrayList<>();
        for (FlowNode flowNode : flowNodes) {
            if (flowNode.fields != null) {
                fields.addAll(flowNode.fields);
            }
        }
        return fields;
    }

    @Override
    public Map<String, Object> getExtras() {

        List<Field> mFields = new ArrayList<>();
        for (FlowNode flowNode : flowNodes) {
            if (flowNode.fields != null) {
                mFields.addAll(flowNode.fields);
            }
        }

        // Default values come from the instance id and all fields, with an empty string as the
        // first argument.
        return MasterTableInfoUtil.getDefaultValueInfo("", instanceId, mFields);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public String getFormColorKey() {
        // The color key is the workflow id with a "wf_" prefix, e.g. "wf_42" for workflow id "42".
        return "wf_" + workflowId;
    }

    @Override
    public String getFormCacheKey() {
        return formCacheKey;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    /**
     * Removes both cache entries and empties flowNodes and FlowCache. This also runs after an
     * early finish from onCreate, when the keys may never have been built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataCacheKey);
        flowNodes.clear();
        FlowCache.getInstance().clear();
        FlowCache.reset();
    }
}
