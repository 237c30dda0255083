/*
 * Shows one child workflow instance as a list of nodes with their fields and lets the user save,
 * submit or run operations on it. onCreate reads the ids from the intent and registers the form
 * cache and detail store keyed by workflowId. It then either forwards custom apps to a web page or
 * inflates the native layout and calls loadData. loadData zips the node request with the
 * workflow-info request, applies schemas, status and attachment config to every field in
 * flowNodes, then renders the text, the operation controls and the node list on the main thread.
 * Operations run through FlowInstanceOperateHandler, and submitFlow re-prompts for a password or
 * an SMS code when the server asks. onDestroy removes the cache entries created in onCreate.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.NodeDetailParser;
import com.altano.coreflow.proce.interfImpl.StringResultParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.CodeDialog;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.view.OperateView;
import com.altano.coreflow.view.VerifyCodeDialog;
import com.altano.coreflow.workflow.adapter.FlowNodeAdapter;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.inter.impl.NextUserPresenter;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SortField;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.RichTextUtil;
import com.galveza.fontlib.IconTextView;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path. The provider interfaces expose its keys, label and
 * fields to the mapper classes, callbacks and adapter that receive this instance.
 */
@Route(path = "/coreflow/flow/child/detail")
public class FlowChildDetailActivity extends BaseActivity implements View.OnClickListener,
        ProgressDialogCallBack, ParamProvider, FieldListProvider, FormColorKey, LabelProvider, FormCacheKey, FormDataCacheKey{

    public static final int ZERO = 0;

    /**
     * Both start empty but are overwritten from the intent in onCreate, which finishes the screen
     * when either is empty.
     */
    public String masterTableId = "";
    public String masterRecordId = "";
    /**
     * getStringArrayListExtra returns null when the extra is absent, so this initial empty list
     * can be replaced by null.
     */
    public ArrayList<String> tableIds = new ArrayList<>();
    public String entId;
    public String workflowId;
    public FormInfo formInfo;
    public String labelName;
    public String instanceId;
    public String contentHtml = "";
    public int commentCount;
    public String nodeId;
    /**
     * Selects the mode: 1 creates a new instance ("add"), 0 edits it ("edit"), and any other
     * value, including the default 2, only shows it ("show").
     */
    public int action = 2;
    public String stepId = "";
    public String scId = "";
    /**
     * The node list the whole screen works on. loadData decorates its fields, getCurrentNode and
     * the provider methods read it, and onDestroy clears it.
     */
    public List<FlowNode> flowNodes = new ArrayList<>();
    /**
     * Copied into every FlowNodeModel built when the list is rendered.
     */
    public String nodeVersion = "0";


    public TextView contentView;
    public OperateView operateView;
    public IconTextView moreIcon;
    public RecyclerView recyclerView;
    public Button saveButton;
    public Button confirmButton;
    public LinearLayout bottomLayout;
    public View bottomContainer;
    public GridView operateGrid;
    public View buttonBar;
    public Button secondaryButton;
    public Button mainButton;
    public LinearLayout contentLayout;
    public LinearLayout errorLayout;
    public Button retryButton;
    /**
     * Both are sent by submitFlow. password is reset when the SMS dialog opens and set from its
     * input; reason comes from the verify dialog's token and is emptied when that dialog is
     * cancelled.
     */
    public String password;
    public String reason;
    public FlowNodeAdapter flowNodeAdapter;
    /**
     * The render code in loadData and every click handler dereference this without a null check,
     * so the load chain must have set it before they run.
     */
    public DetailOperateModel operateModel;
    /**
     * Passed with flowNodes to FormDataUtil.setWFSlaveSortField at the start of the zip in
     * loadData.
     */
    public List<SortField> sortFields;
    public OperateAdapter operateAdapter;

    public FormCacheBean formCacheBean;
    public String formCacheKey;
    /**
     * Set only right after FlowCache.pushCache. onDestroy clears and resets FlowCache only when it
     * is true, so a screen that finished early or redirected to a web page leaves FlowCache alone.
     */
    private boolean flowCachePushed;
    public String formDataCacheKey;
    /**
     * Holds the ConstantDetailValue built from formDataCacheKey and is handed to flowNodeAdapter
     * before the adapter is attached.
     */
    public DetailValueSupplier detailListener;
    public String extraTitle = "";
    /**
     * Passed unchanged, with stepId and extraInfo, to each FlowInstanceOperateHandler built here.
     */
    public ArrayList<String> nodeIds = new ArrayList<>();
    public String extraInfo = "";

    /**
     * Order matters here: the intent values must be read and checked before the caches are keyed
     * by workflowId. Layout setup and loading happen only on the native path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        masterTableId = intent.getStringExtra("masterTableId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        tableIds = intent.getStringArrayListExtra("tableIds");
        workflowId = intent.getStringExtra("workflowId");
        instanceId = intent.getStringExtra("instanceId");
        nodeId = intent.getStringExtra("nodeId");
        action = intent.getIntExtra("action", 2);
        labelName = intent.getStringExtra("labelName");
        stepId = intent.getStringExtra("stepid");
        scId = intent.getStringExtra("scId");
        nodeIds = intent.getStringArrayListExtra("nodeIds");
        // The optional ids are normalized to empty strings. entId, workflowId and the master ids
        // get no default; they are checked right below instead.
        if (nodeId == null) {
            nodeId = "";
        }
        if (labelName == null) {
            labelName = "";
        }
        if (stepId == null) {
            stepId = "";
        }
        if (scId == null) {
            scId = "";
        }
        // Returns before any cache is registered or FlowCache is pushed, so flowCachePushed stays
        // false for this early finish.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(workflowId) || TextUtils.isEmpty(masterTableId) || TextUtils.isEmpty(masterRecordId)) {
            finish();
            return;
        }
        // Carries the action as status into FlowNodeAdapter, which is created in initViews.
        formInfo = new FormInfo();
        formInfo.setStatus(action);


        // 初始化缓存
        formCacheBean = new FormCacheBean();
        // The bean is registered under a key built from "workflow" and workflowId. loadData later
        // reads schemas and attachment config from it, and onDestroy removes it by the same key.
        formCacheBean.setEntId(entId);
        formCacheBean.setAppId(workflowId);
        formCacheKey = CacheUtil.buildFormCacheKey("workflow", workflowId);
        FormCache.get().add(formCacheKey, formCacheBean);

        // The detail record is stored with the key "detail" in the MMKV instance named by the
        // supplier's value. The same supplier later goes to the adapter.
        formDataCacheKey = CacheUtil.buildFormDataKey("workflow", workflowId);
        DetailData detailData = new DetailData();
        detailData.dataId = "workflow";
        detailData.dataName = workflowId;
        detailData.dataStatus = entId;

        ConstantDetailValue detailValue = new ConstantDetailValue(formDataCacheKey);
        detailListener = detailValue;
        MMKV.mmkvWithID(detailValue.getValue()).encode("detail", detailData);

        // Maps the mode for the config request. For example, action 1 gives "add", 0 gives "edit",
        // and the default 2 gives "show".
        String actionStr = (action == 1 ? "add" : (action == 0 ? "edit" : "show"));
        // Defaults to true. When a caller passes false, the app-config request is skipped and the
        // native form loads at once.
        boolean isNeedLoadAppInfo = getIntent().getBooleanExtra("isNeedLoadAppInfo", true);
        if (isNeedLoadAppInfo) {
            FlowDataRemoteApi.loadInfoDataList(entId, "workflow", workflowId, "app", "form", instanceId, actionStr, new AyResponseCallback<AppBaseConfig>() {
                @Override
                public void onSuccess(AppBaseConfig baseConfig) {
                    super.onSuccess(baseConfig);

                    // A custom app is shown as a web page instead of the native form, and this
                    // activity then finishes.
                    if (baseConfig.isCustom()) {
                        // 自定义应用
                        String baseUrl = baseConfig.getUrl();
                        String subPageType = getIntent().getStringExtra("subPageType");
                        // subPageType is appended with "?" when the URL has no query yet and with
                        // "&" when it has one. For example, "…/p" becomes "…/p?subPageType=x" and
                        // "…/p?a=1" becomes "…/p?a=1&subPageType=x".
                        if (!TextUtils.isEmpty(subPageType)) {
                            if (!baseUrl.contains("?")) {
                                baseUrl = baseUrl + "?subPageType=" + subPageType;
                            } else {
                                baseUrl = baseUrl + "&subPageType=" + subPageType;
                            }
                        }
                        // For the "directSkip" jump type, the flow service rewrites the URL using
                        // instanceId before the isEdit step runs.
                        if ("directSkip".equals(baseConfig.getJumpType())) {
                            baseUrl = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(baseUrl, instanceId);
                        }
                        // Only URLs under BaseInfo.URL get isEdit, which is 1 only for action 0
                        // (edit). For example, "…/page?a=1" becomes "…/page?a=1&isEdit=1" and
                        // "…/page" becomes "…/page?isEdit=1". A trailing "&" or "?" is reused.
                        if((!TextUtils.isEmpty(baseUrl)&&baseUrl.startsWith(BaseInfo.URL))){
                            baseUrl = baseUrl.endsWith("&")||baseUrl.endsWith("?")?baseUrl+"isEdit="+(action==0?"1":"0"):baseUrl+(baseUrl.contains("?")?"&":"?")+"isEdit="+(action==0?"1":"0");
                        }
                        WebBrowserParam param = new WebBrowserParam();
                        param.setUrl(baseUrl);
                        ARouter
                                .getInstance()
                                .build("/anyuan_android/WebBrowserActivity")
                                .withParcelable("webBrowserParam",param)
                            .withTransition(0,0)
                            .navigation();
                        // Finishing without animation, together with withTransition(0,0) on the
                        // navigation, means neither leaving this screen nor opening the web page
                        // animates.
                        finishWithNoAnim();
                        FlowChildDetailActivity.this.overridePendingTransition(0,0);

                    } else {
                        // 普通应用
                        setContentView(CoreFlowResourceIds.contentFlowChild);
                        initViews();
                        FlowCache.pushCache();
                        flowCachePushed = true;
                        loadData();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    // A failed config request still falls back to the native form, using the same
                    // sequence as the success path.
                    setContentView(CoreFlowResourceIds.contentFlowChild);
                    initViews();
                    FlowCache.pushCache();
                    flowCachePushed = true;
                    loadData();
                }
            });
        } else {
            setContentView(CoreFlowResourceIds.contentFlowChild);
            initViews();
            FlowCache.pushCache();
            flowCachePushed = true;
            loadData();
        }

    }

    /**
     * Binds every view loadData and the click handlers use. It hides all operation areas, and the
     * loaded operateModel later decides which ones become visible.
     */
    public final void initViews() {
        contentView = findViewById(ViewIds.flowContentTextView);
        operateView = findViewById(ViewIds.operateView);
        moreIcon = findViewById(ViewIds.moreIconTextView);

        findViewById(ViewIds.backIconTextView).setOnClickListener(this);
        operateView.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        recyclerView = findViewById(ViewIds.flowNodeRecyclerView);
        saveButton = findViewById(ViewIds.saveButton);
        confirmButton = findViewById(ViewIds.submitButton);
        bottomLayout = findViewById(ViewIds.flowBottomLayout);

        bottomContainer = findViewById(ViewIds.bottomContainer);
        operateGrid = findViewById(ViewIds.operateGrid);
        buttonBar = findViewById(ViewIds.buttonBar);
        secondaryButton = findViewById(ViewIds.secondaryButton);
        mainButton = findViewById(ViewIds.mainButton);

        contentLayout = findViewById(ViewIds.contentLayout);
        errorLayout = findViewById(ViewIds.errorLayout);
        retryButton = findViewById(ViewIds.retryButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created empty here and attached to recyclerView only after loadData has
        // filled its items.
        flowNodeAdapter = new FlowNodeAdapter(this,formInfo);
        // Save, submit and grid items use direct lambdas. The back icon, operate icon, more icon
        // and the two bottom buttons go through onClick.
        saveButton.setOnClickListener(v -> onSaveClick(v));
        confirmButton.setOnClickListener(v -> onSubmitClick(v));
        operateGrid.setOnItemClickListener((parent, view, position, id) -> onOperateItemClick(parent, view, position, id));
        secondaryButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        operateView.setVisibility(android.view.View.GONE);
        moreIcon.setVisibility(android.view.View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomContainer.setVisibility(android.view.View.GONE);
    }

    /**
     * Ignores rapid repeat taps. The three mapper steps run on an IO scheduler and the result is
     * delivered on the main thread to FlowChildDetailCallback, which also acts as the progress
     * callback.
     */
    public final void onSaveClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new ChildNodeVerifier(this))
                .flatMap(new ChildDetailRefreshMapper(this))
                .flatMap(new ChildDetailLoadMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowChildDetailCallback(this,this));
    }

    /**
     * Same threading and double-tap guard as onSaveClick, but with the verify, load and reload
     * steps used for submitting, ending in ChildSaveCallback.
     */
    public final void onSubmitClick(View view) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new ChildDetailVerifyFunc(this))
                .flatMap(new ChildDetailLoader(this))
                .flatMap(new ChildDetailReloadMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChildSaveCallback(this,this));
    }

    /**
     * Runs in two stages. The first zips the instance data with the workflow info and decorates
     * every field; the second loads slave and detail data and the parent data source before
     * rendering on the main thread.
     */
    public final void loadData() {

        Observable<Boolean> bodyRx;
        // Add mode creates a fresh instance on the server and parses its node detail. Every other
        // mode fetches the operations of the existing instance for nodeId and scId.
        if (action == 1) {
            bodyRx = Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).createFlowInstance(entId, workflowId))
                    .map(new NodeDetailParser())
                    .map(new FlowChildDetailLoadFunc(this));
        } else {
            bodyRx = InfoViewHelper.fetchNodeOperations(entId, workflowId, instanceId, nodeId, "", scId, "")
                    .map(new ChildDetailDataFunction(this));
        }
        // Runs alongside bodyRx, and its mapped string is the one value carried past the zip.
        Observable<String> fieldWithName = InfoViewHelper.fetchWorkflowInfo(entId, workflowId)
                .map(new ChildDetailInfoFunction(this));

        // The zip waits for both requests, ignores the Boolean from bodyRx and returns only the
        // info string. Its real work is decorating flowNodes in place.
        Observable.zip(bodyRx, fieldWithName, new BiFunction<Boolean, String, String>() {
            @Override
            public String apply(Boolean aBoolean, String s) {

                // Sort fields are applied first, then each field gets the cached schema matching
                // its table id and schema id, plus a status derived from action.
                FormDataUtil.setWFSlaveSortField(flowNodes, sortFields);

                for (FlowNode node : flowNodes) {
                    for (Field field : node.fields) {
                        field.setSchema(formCacheBean.getSchema(field.table_id, field.getSchema().getId()));
                        field.status = FieldUtil.getFieldStatusByAction(action);
                    }
                }
                // FlowCache receives the nodes only after their schemas and status have been set.
                FlowCache.getInstance().putField(flowNodes);


                // The same attachment config from the cache bean is applied to the field list of
                // every node.
                List<AttachSupportModel> attachConfig = formCacheBean.getAttachConfig();
                for (FlowNode node : flowNodes) {
                    FormUtil.setFieldAttachConfig(attachConfig, node.fields);
                }
                return s;
            }
        })
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String s) {
                        // Each node is run through the form-setting mapper on IO and the results
                        // are collected into one list, so slaveRx emits a single time.
                        Observable slaveRx = Observable.fromIterable(flowNodes)
                                .flatMap(new ChildDetailFormSettingMapper(FlowChildDetailActivity.this))
                                .toList().toObservable()
                                .subscribeOn(Rx.createIOScheduler());


                        Observable detailRx;
                        BiFunction combiner;
                        // Add mode loads field defaults with ChildFieldLoader and
                        // ChildListStringCombiner. Other modes load the stored detail with
                        // ChildDetailOnSubscribe and ChildDetailCombiner. Either pair is then
                        // zipped with slaveRx.
                        if (action == 1) {
                            detailRx = Observable.just("true").subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                                    .flatMap(new ChildFieldLoader(FlowChildDetailActivity.this));
                            combiner = new ChildListStringCombiner(FlowChildDetailActivity.this);
                        } else {
                            detailRx = Observable.create(new ChildDetailOnSubscribe(FlowChildDetailActivity.this)).subscribeOn(Rx.createIOScheduler());
                            combiner = new ChildDetailCombiner(FlowChildDetailActivity.this);
                        }

                        return Observable.zip(slaveRx, detailRx, combiner);

                    }
                })
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String s) {
                        // The combined string is passed to ParentDataSourceSubscriber as the last
                        // step before rendering.
                        return Observable.create(new ParentDataSourceSubscriber(FlowChildDetailActivity.this, s));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        // contentHtml is null-guarded before Html.fromHtml, and the converted text
                        // is filtered through RichTextUtil before display.
                        if (contentHtml == null) {
                            contentHtml = "";
                        }
                        CharSequence text = Html.fromHtml(contentHtml);
                        contentView.setText(RichTextUtil.filterValue(String.valueOf(text)));
                        // The "bottom" type puts operations in a grid plus a button bar at the
                        // bottom and hides the header icon, more icon and save/submit bar. Any
                        // other type uses the header controls.
                        if ("bottom".equals(operateModel.getType())) {
                            bottomContainer.setVisibility(android.view.View.VISIBLE);

                            // With a main or secondary button the grid has 3 columns. Three or
                            // more extra operations are cut to the first 2 plus a "more" cell, so
                            // 4 operations show as 2 operations and "more".
                            List<Operate> otherOperate = FlowOperateUtil.getMoreOperate(operateModel);
                            Operate mainOperate = operateModel.getMainButton();
                            Operate secondaryOperate = operateModel.getSecondaryButton();
                            if (mainOperate != null || secondaryOperate != null) {
                                if (otherOperate.size() >= 3) {
                                    otherOperate = otherOperate.subList(0, 2);
                                    otherOperate.add(new Operate("搜索应用",getString(StringIds.moreOperateTitle)));
                                }
                                operateAdapter = new OperateAdapter(FlowChildDetailActivity.this, otherOperate);
                                operateGrid.setNumColumns(3);
                                operateGrid.setAdapter(operateAdapter);
                                buttonBar.setVisibility(android.view.View.VISIBLE);

                                // Styles depend on which buttons exist. With both, the secondary
                                // gets the warning background and the main gets statusOperate.
                                // With main only, it gets mainOperate. With secondary only, it
                                // gets secondaryOperate and the main button is hidden.
                                if (mainOperate != null) {
                                    if (secondaryOperate != null) {
                                        secondaryButton.setVisibility(android.view.View.VISIBLE);
                                        secondaryButton.setBackgroundResource(DrawableIds.recordWarning);
                                        secondaryButton.setText(secondaryOperate.title);
                                        mainButton.setVisibility(android.view.View.VISIBLE);
                                        mainButton.setBackgroundResource(DrawableIds.statusOperate);
                                    } else {
                                        secondaryButton.setVisibility(android.view.View.GONE);
                                        mainButton.setVisibility(android.view.View.VISIBLE);
                                        mainButton.setBackgroundResource(DrawableIds.mainOperate);
                                    }
                                    mainButton.setText(mainOperate.title);
                                } else {
                                    // 只有次按钮
                                    secondaryButton.setVisibility(android.view.View.VISIBLE);
                                    secondaryButton.setBackgroundResource(DrawableIds.secondaryOperate);
                                    secondaryButton.setText(secondaryOperate.title);
                                    mainButton.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                // Without main or secondary buttons the grid has 6 columns. Six or
                                // more operations are cut to the first 5 plus "more", so 8
                                // operations show as 5 and "more" and the other 3 go to the
                                // dialog.
                                if (otherOperate.size() >= 6) {
                                    otherOperate = otherOperate.subList(0, 5);
                                    otherOperate.add(new Operate("搜索应用",getString(StringIds.moreOperateTitle)));
                                }
                                operateAdapter = new OperateAdapter(FlowChildDetailActivity.this, otherOperate);
                                operateGrid.setNumColumns(6);
                                operateGrid.setAdapter(operateAdapter);
                                buttonBar.setVisibility(android.view.View.GONE);
                                // With no extra operations and no buttons, the whole bottom
                                // container is hidden.
                                if (otherOperate.isEmpty()) {
                                    bottomContainer.setVisibility(android.view.View.GONE);
                                }
                            }
                            operateView.setVisibility(android.view.View.GONE);
                            moreIcon.setVisibility(android.view.View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            bottomContainer.setVisibility(android.view.View.GONE);

                            // Add mode never shows the header operate or more icon. Other modes
                            // show the more icon only when extra operations exist, and the operate
                            // icon only when a show button exists.
                            if (action != 1) {
                                List<Operate> operateList = FlowOperateUtil.getMoreOperate(operateModel);
                                if (operateList.isEmpty()) {
                                    moreIcon.setVisibility(android.view.View.GONE);
                                } else {
                                    moreIcon.setVisibility(android.view.View.VISIBLE);
                                }
                                Operate operate = operateModel.getShowButton();
                                if (operate == null) {
                                    operateView.setVisibility(android.view.View.GONE);
                                } else {
                                    operateView.setVisibility(android.view.View.VISIBLE);
                                    String iconText = FlowOperateUtil.getOperateIcon(operate);
                                    operateView.iconView.setText(iconText);
                                    boolean showRedDot = false;
                                    // The type is compared case-insensitively. The red dot appears
                                    // only for a comment operation with at least one comment; for
                                    // example, commentCount 3 shows it and 0 hides it.
                                    if ("COMMENT".equals(operate.type.toUpperCase())) {
                                        showRedDot = commentCount > 0;
                                    }
                                    operateView.setActionVisible(showRedDot);
                                }
                            } else {
                                operateView.setVisibility(View.GONE);
                                moreIcon.setVisibility(View.GONE);
                            }

                            // The save/submit bar is hidden in show mode 2 and visible for add
                            // (1), edit (0) and any other action value.
                            if (action == 2) {
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each node is wrapped with the shared nodeVersion, and the wrappers are
                        // appended to the adapter's existing items.
                        List<FlowNodeModel> nodeList = new ArrayList<>();
                        for (FlowNode flowNode : flowNodes) {
                            FlowNodeModel nodeModel = new FlowNodeModel();
                            nodeModel.setNode(flowNode);
                            nodeModel.setNodeVersion(nodeVersion);
                            nodeList.add(nodeModel);
                        }
                        flowNodeAdapter.getItems().addAll(nodeList);
                        // The detail supplier is set before setAdapter so it is in place when the
                        // adapter first binds.
                        flowNodeAdapter.detailValueSupplier = detailListener;
                        recyclerView.setAdapter(flowNodeAdapter);
                        NextUserPresenter nextUserPresenter = new NextUserPresenter(flowNodeAdapter);
                        nextUserPresenter.workflowId = entId;
                        // Next-node users load only when a current node exists and its node_id
                        // does not contain "-1".
                        Node currentNode = getCurrentNode();
                        if (currentNode != null && !currentNode.node_id.contains("-1")) {
                            nextUserPresenter.loadNextNodeUsers(currentNode);
                        }
                        // Scrolls to the last node in the list.
                        recyclerView.scrollToPosition(flowNodeAdapter.getItems().size() - 1);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Code 1007 keeps the screen open and shows the unauthorized state. Any
                        // other error shows a toast and closes the screen.
                        if (e.code == 1007) {
                            showEmptyView();
                        } else {
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                            finish();
                        }
                    }
                });

    }

    /**
     * Replaces the content with a centered unauthorized message. The text view's RIGHT_OF rule is
     * swapped for CENTER_IN_PARENT, and the retry button only closes the screen.
     */
    public final void showEmptyView() {
        contentLayout.setVisibility(android.view.View.GONE);

        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        textViewParams.removeRule(RelativeLayout.RIGHT_OF);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(StringIds.state_unauthorized);
        recyclerView.setVisibility(android.view.View.GONE);
        errorLayout.setVisibility(android.view.View.VISIBLE);
        retryButton.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * All listener-based clicks share one fast-click guard before they are dispatched by view id.
     */
    @Override
    public void onClick(View v) {

        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();

        if (id == ViewIds.backIconTextView) {
            finish();
        } else if (id == ViewIds.operateView) {
            // The red dot is cleared before the show-button operation runs.
            operateView.setActionVisible(false);
            executeOperate(operateModel.getShowButton());
        } else if (id == ViewIds.moreIconTextView) {
            List<Operate> operateList = FlowOperateUtil.getMoreOperate(operateModel);
            // EXPORT is removed from the popup list. Within the handler, comment opens the message
            // center and reloadPage returns RESULT_OK and closes this screen.
            OperateUtil.removeOperate(operateList, "EXPORT");
            FlowInstanceOperateHandler handler = new FlowInstanceOperateHandler(labelName, workflowId, instanceId, nodeId, nodeIds, stepId, extraInfo, null) {
                @Override
                public void comment() {
                    navigateToMsgCenter(FlowChildDetailActivity.this);
                }

                @Override
                public void reloadPage() {
                    FlowChildDetailActivity.this.setResult(RESULT_OK);
                    FlowChildDetailActivity.this.finish();
                }
            };
            handler.activity = this;
            handler.entId = entId;
            OperatePopupWindow window = new OperatePopupWindow(this, operateList, true, handler);
            window.showAt(v);
        } else {
            if (id == ViewIds.secondaryButton) {
                executeOperate(operateModel.getSecondaryButton());
            } else if (id == ViewIds.mainButton) {
                executeOperate(operateModel.getMainButton());
            }
        }
    }

    /**
     * A cell whose type equals the sentinel type is the "more" cell. Any other cell runs its
     * operation directly.
     */
    public final void onOperateItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Operate operate = operateAdapter.operates.get(i);
        if ("搜索应用".equals(operate.type)) {
            List<Operate> operateList = FlowOperateUtil.getMoreOperate(operateModel);

            // 只弹出底部未展示的操作
            operateList = operateModel.getMainButton() == null && operateModel.getSecondaryButton() == null ? operateList.subList(5, operateList.size()) : operateList.subList(2, operateList.size());
            if (operateModel.getMainButton() != null) {
                OperateUtil.removeOperate(operateList, operateModel.getMainButton().type);
            }
            if (operateModel.getSecondaryButton() != null) {
                OperateUtil.removeOperate(operateList, operateModel.getSecondaryButton().type);
            }
            OperateUtil.removeOperate(operateList, "EXPORT");
            FlowInstanceOperateHandler handler = new ChildFlowOperate(this, labelName, workflowId, instanceId, nodeId, nodeIds, stepId, extraInfo, null);
            handler.activity = this;
            handler.entId = entId;
            InfoViewHelper.showOperateDialog(this, operateList, handler);
        } else {
            executeOperate(operate);
        }
    }

    /**
     * Builds a handler with the same comment and reloadPage overrides as the more-icon popup, then
     * runs the given operation through it.
     */
    public final void executeOperate(Operate operate) {
        FlowInstanceOperateHandler handler = new FlowInstanceOperateHandler(labelName, workflowId, instanceId, nodeId, nodeIds, stepId, extraInfo, null) {
            @Override
            public void comment() {
                navigateToMsgCenter(FlowChildDetailActivity.this);
            }

            @Override
            public void reloadPage() {
                FlowChildDetailActivity.this.setResult(RESULT_OK);
                FlowChildDetailActivity.this.finish();
            }
        };
        handler.activity = this;
        handler.entId = entId;
        handler.onOperate(operate);
    }

    /**
     * Opens the message-center detail for this instance with an empty second argument and the
     * "workflow" type.
     */
    public static void navigateToMsgCenter(FlowChildDetailActivity activity) {
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage(activity,
                activity.workflowId,
                "",
                activity.instanceId,
                "workflow",
                activity.entId);
    }

    /**
     * count is the number of failed attempts reported by submitFlow. A count of 1 or 2 shows a
     * toast, 3 or more shows the limit message inside the dialog, and 0 shows neither. The dialog
     * counts down from 60 seconds.
     */
    public final void showVerifyDialog(FlowNode node, int count) {

        VerifyCodeDialog.DialogConfig config = new VerifyCodeDialog.DialogConfig();
        config.context = this;
        config.title = getString(StringIds.verifyTitle);
        config.hint = getString(StringIds.passwordVerifyDescribe);
        String getVerifyText = getString(StringIds.getVerifyCode);
        int getVerifyTextColor = getResources().getColor(ColorIds.verifyTextColor);
        config.message = getVerifyText;
        config.messageColor = getVerifyTextColor;
        config.countdownMillis = 60 * 1000L;
        if (config.context == null) {
            throw new IllegalArgumentException(AppResourceUtils.getResourceString(StringIds.contextNullError));
        }
        VerifyCodeDialog dialog = new VerifyCodeDialog(config);

        if (count > 0 && count < 3) {
            ToastUtil.getInstance().showShortToast(StringIds.verifyFailedTip);
        } else if (count >= 3) {
            dialog.showMessage(getString(StringIds.verifyLimitTip), getResources().getColor(ColorIds.alertTextColor));
        }
        // Confirm stores the dialog's token as reason and resubmits the node; cancel empties
        // reason.
        dialog.confirmListener = v -> onReasonConfirm(dialog, node, v);
        dialog.cancelListener = v -> clearReason(v);
        dialog.show();
    }

    /**
     * objects[0] tells whether the save succeeded. On success it toasts, returns RESULT_OK and
     * finishes. Otherwise objects[1] is either "isPassword", which opens the password dialog with
     * objects[2] as the count, or a phone string for the SMS dialog. The map runs on the main
     * thread because it touches the UI, and the chain then moves back to IO.
     */
    public final Observable<Object[]> submitFlow(FlowNode node) {
        return FlowDataRemoteApi.saveNodeJson(entId, node, password, "", reason)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object[], Object[]>() {
                    @Override
                    public Object[] apply(Object[] objects) {
                        Object[] result;
                        if ((boolean) objects[0]) {
                            ToastUtil.getInstance().showToast(getString(StringIds.submitSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
                            setResult(RESULT_OK);
                            finish();
                            result = new Object[]{true};
                        } else {
                            if ("isPassword".equals(objects[1])) {
                                showVerifyDialog(node, (int) objects[2]);
                            } else {
                                showPhoneVerifyDialog(node, (String) objects[1]);
                            }

                            result = new Object[]{false};
                        }
                        return result;
                    }
                })
                .observeOn(Rx.createIOScheduler());
    }

    /**
     * The dialog is dismissed right after subscribing, not when the result arrives. A 1006 error
     * opens the prohibited-submit dialog and any other error shows a toast.
     */
    public final void onReasonConfirm(VerifyCodeDialog dialog, FlowNode node, View view) {
        reason = dialog.computeMd5Token();
        submitFlow(node).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Object[]>(this) {
            @Override
            public void onFail(ApiException e) {
                if (e.code == 1006) {
                    FormDialogUtil.showProhibitedSubmit(FlowChildDetailActivity.this, e.message);
                } else {
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            }
        });
        dialog.dialog.dismiss();
    }


    private void clearReason(View view) {
        reason = "";
    }

    /**
     * password is reset before either dialog is shown. With no phone, the dialog has no code row
     * and confirm opens the bind-phone page; otherwise the user is asked for an SMS code.
     */
    public final void showPhoneVerifyDialog(FlowNode node, String phone) {
        password = "";
        CodeDialog dialog;
        if (TextUtils.isEmpty(phone)) {
            CodeDialog.Builder builder = new CodeDialog.Builder();
            builder.context = this;
            builder.title = getString(StringIds.verifyTitle);
            builder.message = getString(StringIds.bindPhoneTip);
            builder.showCodeRow = false;
            dialog = builder.build();
            dialog.confirmListener = v -> {
                AyPrivateServiceUtil.navigateBindPhonePage("0", true);
            };
        } else {
            String phoneText = getString(StringIds.phoneVerifyFormat);
            // 11位手机号中间四位打码显示
            String shownPhone = phone;
            // Only 11-character numbers are masked, keeping the first 3 and last 4 characters. For
            // example, "12345678901" becomes "123****8901"; other lengths are shown unchanged.
            if (phone.length() == 11) {
                shownPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            phoneText = String.format(phoneText, shownPhone);
            CodeDialog.Builder builder = new CodeDialog.Builder();
            builder.context = this;
            builder.title = getString(StringIds.verifyTitle);
            builder.message = phoneText;
            builder.showCodeRow = true;
            builder.inputType = 2;
            builder.countdownMillis = 60 * 1000L;
            CodeDialog codeDialog = builder.build();
            // Confirm submits the entered code; the send action requests an SMS for the unmasked
            // phone.
            codeDialog.confirmListener = v -> onPasswordConfirm(codeDialog, node, phone, v);
            codeDialog.sendListener = v -> sendVerifyCode(phone, codeDialog, v);
            dialog = codeDialog;
        }
        dialog.show();
    }

    /**
     * An empty code shows a toast and reopens a fresh SMS dialog. Otherwise the code becomes
     * password and the node is resubmitted, with the same 1006 handling as onReasonConfirm.
     */
    public final void onPasswordConfirm(CodeDialog dialog, FlowNode node, String phone, View view) {
        String password = dialog.inputView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showShortToast(StringIds.inputVerifyCodeHint);
            showPhoneVerifyDialog(node, phone);
        } else {
            this.password = password;
            submitFlow(node).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Object[]>(this) {
                @Override
                public void onFail(ApiException e) {
                    if (e.code == 1006) {
                        FormDialogUtil.showProhibitedSubmit(FlowChildDetailActivity.this, e.message);
                    } else {
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                }
            });
        }
    }

    /**
     * The dialog's countdown starts only after the server accepts the SMS request; a failure shows
     * a short toast instead.
     */
    public final void sendVerifyCode(String phone, CodeDialog dialog, View view) {
        WorkflowApi api = RetrofitManager.create(WorkflowApi.class);
        Rx.reqInBack(api.sendSafetySms(entId, phone))
                .map(new StringResultParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        dialog.startCountdown();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showShortToast(StringIds.sendCodeFailed);
                    }
                });
    }

    /**
     * Returns the first node flagged as current, or null when the list is empty or none is
     * flagged. loadData and the provider methods rely on this.
     */
    public final FlowNode getCurrentNode() {
        for (FlowNode flowNode : flowNodes) {
            if (flowNode.is_current_node) {
                return flowNode;
            }
        }
        return null;
    }

    /**
     * Loads the slave data and then the node for the given node, and reports the result to
     * ProhibitedSubmitCallback, which also receives progress events.
     */
    public static void loadChildFlowNode(FlowChildDetailActivity activity, FlowNode node) {
        Observable.just(node)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ChildNodeSlaveLoader(activity))
                .flatMap(new ChildNodeLoadFunction(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProhibitedSubmitCallback(activity, activity));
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
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Removes the form and form-data entries by the keys built in onCreate. FlowCache is cleared
     * and reset only if this screen pushed it, while SlaveCache is cleared every time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataCacheKey);
        flowNodes.clear();
        if (flowCachePushed) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
        SlaveCache.getInstance().clear();
    }

    @Override
    public String getLabel() {
        return entId;
    }

    /**
     * Namespaces the color key as "wfchild_" plus workflowId.
     */
    @Override
    public String getFormColorKey() {
        return "wfchild_" + workflowId;
    }

    /**
     * Flattens the fields of all nodes in order, skipping nodes whose field list is null.
     * getFields, by contrast, covers only the current node.
     */
    @Override
    public List<Field> getDisplayFields() {
        ArrayList<Field> fields = new ArrayList<>();
        for (FlowNode node : flowNodes) {
            List<Field> list = node.fields;
            if (list != null) {
                fields.addAll(list);
            }
        }
        return fields;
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
     * Returns the current node's instance_id, or an empty string when there is no current node.
     */
    @Override
    public String getUrl() {
        Node node = getCurrentNode();
        if (node == null) {
            return "";
        }
        return node.instance_id;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    /**
     * Builds default-value info from the current node's instance_id and fields, or from empty
     * values and null fields when there is no current node.
     */
    @Override
    public Map<String, Object> getExtras() {
        Node node = getCurrentNode();
        if (node == null) {
            return MasterTableInfoUtil.getDefaultValueInfo("", "", null);
        }
        return MasterTableInfoUtil.getDefaultValueInfo("", node.instance_id, node.fields);
    }

    /**
     * Returns a new list holding the current node's fields, or an empty list when there is no
     * current node or its fields are null.
     */
    @Override
    public List<Field> getFields() {
        ArrayList<Field> fields = new ArrayList<>();
        Node node = getCurrentNode();
        if (node != null && node.fields != null) {
            fields.addAll(node.fields);
        }
        return fields;
    }

}
