/*
 * Shows and drives one workflow form instance. It reads the form's ids from a deep link or from
 * intent extras, registers per-form caches, and then either redirects to a web page when the app
 * config is custom or inflates the native node list once the location permission is answered.
 * Loading zips a node-detail request with a workflow-info request, and a separate field-monitor
 * request lets later calculation events replace the operate model. Submitting and saving run
 * RxJava chains of node, field and master-record checks before the save call. checkNodeAndSubmit
 * saves a node, and when the server asks for a password or SMS code it opens a dialog whose
 * confirm calls it again. Most state sits in public fields that helper functions and callbacks
 * read through the activity reference, and onDestroy removes the cache entries keyed by this form.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.CalculateButtonEvent;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.cache.FormDataCache;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.cache.key.FormCacheKey;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.cache.key.FormDataCacheKey;
import com.altano.coreflow.cache.key.FormKey;
import com.altano.coreflow.cache.model.FormCacheBean;
import com.altano.coreflow.cache.util.CacheUtil;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.detail.listener.impl.ConstantDetailValue;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.NameProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.DetailOperateParser;
import com.altano.coreflow.proce.interfImpl.FieldMonitorCacheLoader;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.NodeDetailParser;
import com.altano.coreflow.proce.interfImpl.StringResultParser;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.view.CodeDialog;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.view.OperateView;
import com.altano.coreflow.view.VerifyCodeDialog;
import com.altano.coreflow.workflow.adapter.FlowNodeAdapter;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.altano.permission.PermissionXUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SortField;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through ARouter at this path or by an explicit intent. The provider and key interfaces
 * are answered from the fields below: current node, all nodes, entId, workflowId and instanceId.
 */
@Route(path = "/coreflow/flow/detail")
public class FlowDetailActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack,
        ParamProvider, FieldListProvider, FormKey, FormColorKey, LabelProvider, NameProvider, FormCacheKey, FormDataCacheKey {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Comes from the deep-link path or the "entId" extra. When it is still empty after that,
     * onCreate falls back to the entId of the user cached under "CacheKey_USER". It is passed to
     * each server call made in this class.
     */
    public String entId;

    public OperateView operateView;
    public OperateAdapter operateAdapter;
    public IconTextView moreButton;

    public RecyclerView recyclerView;
    public Button backButton;
    public Button submitButton;
    public LinearLayout operateLayout;


    /**
     * Built in initViews with formInfo, so it exists only after the native layout has been
     * inflated.
     */
    public FlowNodeAdapter<FragmentActivity> adapter;

    /**
     * When the extra is absent, onCreate normalizes this to "", like scId, nodeId, labelId and
     * labelName, so these fields do not start out null when handlers are constructed.
     */
    public String stepId = "";
    public String scId = "";
    /**
     * When non-empty, showResultToast can take its exit-or-restart dialog branch instead of a
     * plain toast.
     */
    public String fieldsParam;
    /**
     * In the extras branch this is replaced by the intent's string list, which Android returns as
     * null when that extra is missing. It is handed unchanged to each FlowInstanceOperateHandler.
     */
    public ArrayList<String> nodeIds = new ArrayList<>();

    /**
     * Button layout returned by the server. Click handling reads its show, main, secondary and
     * "more" operates. onEvent swaps in a recalculated model after a monitored field changes.
     */
    public DetailOperateModel operateModel;
    public TextView titleView;
    public ConstantDetailValue detailListener;
    public String instanceId;
    /**
     * Answer to the SMS-code challenge, which checkNodeAndSubmit sends with the node.
     * showPhoneDialog resets it to "" before each prompt.
     */
    public String verifyCode;
    public int retryCount;
    /**
     * Token from the password challenge dialog, sent by checkNodeAndSubmit. Cancelling that dialog
     * resets it to "".
     */
    public String inputReason;
    /**
     * When true, Back() finishes without setting RESULT_OK, even if the form changed.
     */
    public boolean backNeedDelete = false;
    /**
     * Passed as nodeName to every operate handler built in this class.
     */
    public String nodeKey;

    public RelativeLayout rootLayout;
    public LinearLayout bottomLayout;
    public TextView errorText;
    public LinearLayout errorLayout;
    public Button retryButton;
    public Button leftButton;
    public Button rightButton;

    public List<SortField> sortFields;
    public Operate currentOperate;
    public String resultMessage;
    public Disposable disposable;

    //流程特有
    public String labelId;
    public String workflowId;
    public String nodeId;
    public String labelName;
    /**
     * 1 means a new instance, which is created on the server during loading. 0 means editing. Any
     * other value means read-only display. It defaults to 2 when neither the deep link nor the
     * "action" extra sets it, and calculation events are handled only at 0.
     */
    public int actionTypeValue = 2;
    /**
     * Forwarded to each operate handler's constructor.
     */
    public String extraData = "";
    /**
     * Raw extra from the intent. When present and the form is not new, onCreate stores it in
     * UnwriteFieldCache under getFormKey(), and onDestroy removes that entry.
     */
    public String unwriteField;
    public View emptyView;
    public GridView gridView;
    public View footerView;
    // 是否为节点
    public boolean nodeJudge = false;
    /**
     * Nodes of the loaded instance. getCurrentNode picks the first one flagged as current,
     * getDisplayFields flattens all of them, and onDestroy clears the list.
     */
    public List<FlowNode> nodes = new ArrayList<>();

    /**
     * Passed to operate handlers as their rollbackNodeId.
     */
    public String operateMode = "0";

    public String lastInput = "";

    /**
     * When read from the intent, this is copied into FlowAgentRealHandlerCacheUtil. It is sent
     * with node saves, draft saves, button calculations and detail loading, and onDestroy clears
     * the util's cache.
     */
    public String realHandler = "";
    public boolean isSubmitting = false;
    public boolean isSaving = false;
    //是否已锁定
    public boolean isLocked = false;
    /**
     * Back() sets RESULT_OK on the way out only when this is true, the form is not new and
     * backNeedDelete is false.
     */
    public boolean hasChanged = false;
    public FormInfo formInfo;
    /**
     * Registered in FormCache under formCacheKey in onCreate and removed in onDestroy.
     */
    public FormCacheBean formCacheBean;
    public String formCacheKey;
    public String formDataKey;
    /**
     * Set wherever FlowCache.pushCache() runs. onDestroy clears and resets FlowCache only when
     * this is true, so a page that finished early or jumped to the web view leaves FlowCache
     * untouched.
     */
    private boolean flowCachePushed;
    public String extraDataValue = "";
    public String extraText = "";
    // 提交成功后显示进度，否则直接提示结果
    public boolean canShowProgress = true;

    /**
     * 计算字段变化后刷新操作按钮
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalculateButtonEvent event) {
        // Runs on the main thread for each CalculateButtonEvent posted while this activity is
        // registered, from onCreate until onDestroy. When the changed field is in the monitor
        // list, it sends every displayed field value to the calculateButton endpoint and stores
        // the returned operate model.
        String fieldID = event.fieldId;
        // Ignored unless the event names a field and the page is in edit mode (actionTypeValue 0).
        if (TextUtils.isEmpty(fieldID) || actionTypeValue != 0) {
            return;
        }

        // The monitor list comes from FlowCache. Each entry equal to the event's field id starts
        // its own request.
        List<String> fieldMonitor = FlowCache.getInstance().getFieldMonitorList();
        for (int i = 0; i < fieldMonitor.size(); i++) {
            if (fieldMonitor.get(i).equals(fieldID)) {
                String instanceId = this.instanceId;
                String nodeId = this.nodeId;
                String client = "app";
                String entId = this.entId;

                String realHandler = this.realHandler;

                // For this endpoint the workflow id serves as the label id and the app id is fixed
                // to "workflow", the same pair the field-monitor request in onPermissionResult
                // uses.
                String labelId = this.workflowId;
                String appId = "workflow";

                // Values from every node are sent, not only those of the current node.
                List<Field> fields = getDisplayFields();

                // On success the parsed model becomes operateModel, so the next button tap reads
                // the recalculated buttons.
                AyResponseCallback<DetailOperateModel> callback = new AyResponseCallback<DetailOperateModel>() {
                    @Override
                    public void onSuccess(DetailOperateModel model) {
                        super.onSuccess(model);
                        operateModel = model;
                    }
                };
                // Collects a table id wherever it differs from the previous field's. For example,
                // table ids A, A, B give [A, B], and A, B, A give [A, B, A]. A repeated id only
                // rebuilds the same map entry below, because the inner loop filters all fields by
                // table.
                List<String> tables = new ArrayList<>();
                for (int j = 0; j < fields.size(); j++) {
                    if (j == 0 || !fields.get(j).getTable_id()
                                              .equals(fields.get(j - 1).getTable_id())) {
                        tables.add(fields.get(j).getTable_id());
                    }
                }
                // tableValues ends up as table id → (schema id → field value). tablesMap only
                // carries that map under a single key for the query below.
                HashMap<String, Object> tablesMap = new HashMap<>();
                HashMap<String, Object> tableValues = new HashMap<>();
                for (String table : tables) {
                    HashMap<String, Object> fieldValues = new HashMap<>();
                    for (Field field : fields) {
                        if (!table.equals(field.getTable_id())) {
                            continue;
                        }
                        // Keyed by schema id, so two fields of one table with the same schema id
                        // keep only the later value.
                        fieldValues.put(field.getSchema()
                                      .getId(), field.getValue()
                                                     .getValue());
                    }
                    tableValues.put(table, fieldValues);
                    // The key is always "tablesMap"; every table's map is collected in the same
                    // entry, which is what gets sent.
                    tablesMap.put("tablesMap", tableValues);
                }

                // With no displayed fields, no table is found, tablesMap stays empty and formData
                // is sent as null.
                Map<String, Object> query = new HashMap<>();

                query.put("instanceId", instanceId);
                // The server's "nodeKey" parameter receives nodeId, not the nodeKey field.
                query.put("nodeKey", nodeId);
                query.put("realHandler", realHandler);
                query.put("formData", tablesMap.get("tablesMap"));
                query.put("client", client);
                // Serialized with fastjson into a UTF-8 JSON request body.
                RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(query));
                System.out.println(JSON.toJSONString(query));

                // DetailOperateParser is given realHandler to build the DetailOperateModel from
                // the reply.
                Rx.req(RetrofitManager.create(AppLabelApi.class)
                                      .calculateButton(entId, appId, labelId, body), new DetailOperateParser(realHandler))
                  .subscribe(callback);
            }
        }

    }

    /**
     * Finishes with RESULT_OK and a "delete" extra set to true. The operate handlers call it from
     * refresh().
     */
    public static void returnDeleted(FlowDetailActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("delete", true);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Like the setters below, it stores the flag on the given activity and returns the same value,
     * so a caller can assign and test it in one expression.
     */
    public static boolean setSaving(FlowDetailActivity activity, boolean value) {
        activity.isSaving = value;
        return value;
    }

    public static boolean setHasChanged(FlowDetailActivity activity, boolean value) {
        activity.hasChanged = value;
        return value;
    }

    public static boolean setNodeJudge(FlowDetailActivity activity, boolean value) {
        activity.nodeJudge = value;
        return value;
    }

    public static boolean setCanShowProgress(FlowDetailActivity activity, boolean value) {
        activity.canShowProgress = value;
        return value;
    }

    public static boolean setSubmitting(FlowDetailActivity activity, boolean value) {
        activity.isSubmitting = value;
        return value;
    }


    /**
     * Saves the node with the current verifyCode, realHandler and inputReason, then on the main
     * thread either reports success or opens the matching challenge dialog. It emits {true} after
     * success and {false} when a dialog was shown, and moves downstream work back to the IO
     * scheduler. The dialogs' confirm handlers call this again with the entered answer.
     */
    public final Observable<Object[]> checkNodeAndSubmit(FlowNode node) {
        return FlowDataRemoteApi.saveNodeJson(entId, node, this.verifyCode, this.realHandler, inputReason)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Object[], Object[]>() {
                                    @Override
                                    public Object[] apply(Object[] relts) {
                                        // relts[0] is the save flag. On failure, relts[1] is
                                        // either "isPassword", with relts[2] as the failed-attempt
                                        // count, or the phone number for the SMS challenge.
                                        if ((boolean) relts[0]) {
                                            if (canShowProgress) {
                                                showProgress(false);
                                                // After the progress view is shown, this emits 0 to
                                                // 4 at 0, 2, 4, 6 and 8 seconds to
                                                // NodeRequestObserver, five ticks in all.
                                                Observable.intervalRange(0L, 5L, 0L, 2L, TimeUnit.SECONDS)
                                                        .subscribe(new NodeRequestObserver(FlowDetailActivity.this));
                                            } else {
                                                // Without the progress view, the result-message path
                                                // runs at once.
                                                showResultToast(getString(CoreFlowStringResourceIds.submitSuccess));
                                            }
                                            return new Object[]{true};
                                        } else {
                                            if ("isPassword".equals(relts[1])) {
                                                // For example, relts = {false, "isPassword", 2}
                                                // opens the password dialog with a count of 2, which
                                                // shows the wrong-password toast.
                                                showPasswordDialog(node, (int) relts[2]);
                                            } else {
                                                // Any other reason string is treated as the phone
                                                // number. An empty one makes showPhoneDialog ask the
                                                // user to bind a phone instead.
                                                showPhoneDialog(node, (String) relts[1]);
                                            }
                                            return new Object[]{false};
                                        }
                                    }
                                })
                                .observeOn(Rx.createIOScheduler());
    }


    /**
     * PermissionX calls this with the location request's outcome. A refusal closes the page, and a
     * grant starts loading.
     */
    public final void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            // A new form (actionTypeValue 1) first creates an instance on the server and applies
            // it through NewFlowNodeApplier. Every other mode fetches the node operations of the
            // existing instance. Zip waits for both this request and the workflow-info request
            // before DetailFieldPrepareFunction combines them, and an error from either fails the
            // whole load. The combined result passes through FlowDetailLoader and ends in
            // FlowDetailLoadCallback on the main thread.
            Observable dataRequest;
            // 处理不同操作类型的数据加载
            if (actionTypeValue == 1) {
                // 新建
                dataRequest = Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).createFlowInstance(entId, workflowId))
                                .map(new NodeDetailParser())
                                .map(new NewFlowNodeApplier(this));
            } else {
                // 其他操作，直接加载详情数据
                dataRequest = InfoViewHelper.fetchNodeOperations(entId, workflowId, instanceId, nodeId, labelId, scId,
                        realHandler)
                                            .map(new FlowDetailDataFunction(this));
            }

            // 合并请求结果
            Observable.zip(dataRequest, InfoViewHelper.fetchWorkflowInfo(entId, workflowId)
                                            .map(new FlowDetailInfoFunction(this)), new DetailFieldPrepareFunction(this))
             .flatMap(new FlowDetailLoader(this))
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new FlowDetailLoadCallback(this, this));

            // 加载字段监控配置
            String entId = this.entId;
            // The field-monitor request runs alongside the detail load and does not wait for it.
            String labelId = this.workflowId;
            FlowDetailTextCallback callback = new FlowDetailTextCallback(this);
            Rx.req(RetrofitManager.create(AppLabelApi.class)
                                  .getFieldMonitor(entId, "workflow", labelId), new FieldMonitorCacheLoader())
              .subscribe(callback);
        } else {
            finish();
        }

    }

    /**
     * Reads the target form, fills defaults, registers the caches keyed by workflowId, and then
     * either redirects custom apps to a web page or inflates the native layout and asks for
     * location permission. The form comes from a deep link whose path starts with a "space-"
     * segment followed by "form", carrying "app" and "form" query parameters, or else from intent
     * extras. With no workflow id the page finishes without setting anything else up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the call on EventBus in onDestroy, which lets onEvent receive calculation events.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Uri intentData = getIntent().getData();
        if (intentData != null) {
            List<String> pathSegments = intentData.getPathSegments();
            // For example, segments "space-42" and "form" yield entId "42". Any other shape leaves
            // entId to the user fallback below.
            if (pathSegments.size() >= 2 && pathSegments.get(0).startsWith("space-") && "form".equals(pathSegments.get(1))) {
                entId = pathSegments.get(0).replace("space-", "");
            }
            workflowId = intentData.getQueryParameter("app");
            instanceId = intentData.getQueryParameter("form");
            // A deep link with an empty instance id opens a new form (1). Otherwise it shows an
            // existing one (2), so deep links never open edit mode.
            if (FormDataUtil.isEmptyInstanceId(instanceId)) {
                actionTypeValue = 1;
            } else {
                actionTypeValue = 2;
            }
        } else {
            workflowId = intent.getStringExtra("workflowId");
            instanceId = intent.getStringExtra("instanceId"); // 实例id
            nodeId = intent.getStringExtra("nodeId"); // 节点id
            // When the "action" extra is missing, the mode stays at the read-only default of 2.
            actionTypeValue = intent.getIntExtra("action", 2);  // 接受要进行的操作
            labelId = intent.getStringExtra("labelId");
            labelName = intent.getStringExtra("labelName");
            entId = intent.getStringExtra("entId");
            nodeJudge = intent.getBooleanExtra("nodeJudge", false); // 传递过来的类型是节点
            stepId = intent.getStringExtra("stepid");
            scId = intent.getStringExtra("scId");
            fieldsParam = intent.getStringExtra("fields");
            nodeIds = getIntent().getStringArrayListExtra("nodeIds");
            unwriteField = intent.getStringExtra("unwriteField");

            realHandler = intent.getStringExtra("real_handler");
            // The real handler is also published to FlowAgentRealHandlerCacheUtil, which onDestroy
            // clears.
            FlowAgentRealHandlerCacheUtil.setReal_handler(realHandler);
            backNeedDelete = intent.getBooleanExtra("backNeedDelete", false);
        }

        if (TextUtils.isEmpty(entId)) {
            entId = ((User) Cache.get("CacheKey_USER")).getEntId(); // entId 为空就使用当前用户的entId
        }

        if (nodeId == null) {
            nodeId = "";
        }

        if (labelId == null) {
            labelId = "";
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
        // New forms skip this registration. The key comes from getFormKey(), which includes
        // instanceId.
        if (actionTypeValue != 1 && !TextUtils.isEmpty(unwriteField)) {
            UnwriteFieldCache.get()
                             .add(getFormKey(), unwriteField);
        }

        boolean isValid = false;
        if (TextUtils.isEmpty(workflowId)) {
            // finish() does not return from onCreate. isValid stays false, so no cache or layout
            // is set up, while onDestroy still unregisters from EventBus.
            finish();
        } else {
            formInfo = new FormInfo();
            formInfo.setStatus(actionTypeValue);
            isValid = true;
        }
        if (isValid) {
            formCacheBean = new FormCacheBean();
            formCacheBean.setEntId(entId);
            formCacheBean.setAppId(workflowId);
            // Both cache keys are built from the fixed "workflow" type and workflowId alone, not
            // from instanceId.
            formCacheKey = CacheUtil.buildFormCacheKey("workflow", workflowId);
            FormCache.get()
                     .add(formCacheKey, formCacheBean);
            formDataKey = CacheUtil.buildFormDataKey("workflow", workflowId);
            // The DetailData carries "workflow", the workflow id and entId. It is stored under
            // "detail" in the MMKV instance named by formDataKey, the same key ConstantDetailValue
            // receives.
            DetailData detailData = new DetailData();
            detailData.dataId = "workflow";
            detailData.dataName = workflowId;
            detailData.dataStatus = entId;
            detailListener = new ConstantDetailValue(formDataKey);
            MMKV mkv = MMKV.mmkvWithID(formDataKey);
            mkv.encode("detail", detailData);

            // "add" for a new form. "edit" only for mode 0 when not opened as a node. "show" for
            // everything else, including mode 0 with nodeJudge true. The app-config request
            // receives this value.
            String operateType = "";
            if (actionTypeValue == 1) {
                operateType = "add";
            } else if (actionTypeValue == 0 && !nodeJudge) { //编辑
                operateType = "edit";
            } else {
                operateType = "show";
            }

            // A caller can pass false for "isNeedLoadAppInfo" to skip the config request and go
            // straight to the native layout.
            if (getIntent().getBooleanExtra("isNeedLoadAppInfo", true)) {
                FlowDataRemoteApi.loadInfoDataList(entId, "workflow", workflowId, "app", "form", instanceId, operateType, new AyResponseCallback<AppBaseConfig>() {
                    @Override
                    public void onSuccess(AppBaseConfig data) {
                        super.onSuccess(data);
                        // Custom apps are shown as a web page instead of the native form, and this
                        // activity then finishes without animation.
                        if (data.isCustom()) {
                            String subPageType = getIntent().getStringExtra("subPageType");
                            String url = data.getUrl();
                            // subPageType joins with "?" when the URL has no query yet, and with
                            // "&" otherwise.
                            if (!TextUtils.isEmpty(subPageType)) {
                                if (!url.contains("?")) {
                                    url = url + "?subPageType=" + subPageType;
                                } else {
                                    url = url + "&subPageType=" + subPageType;
                                }
                            }
                            // For the "directSkip" jump type, the flow service rewrites the URL
                            // using the instance id.
                            if ("directSkip".equals(data.getJumpType())) {
                                url = CoreFlowServiceUtil.getFlowService()
                                                         .directSkipUrlForDetail(url, instanceId);
                            }
                            // Only URLs under BaseInfo.URL get isEdit, and it is "1" only in edit
                            // mode (actionTypeValue 0). A URL that already ends in "&" gets
                            // "isEdit=0" in show mode with no second separator.
                            if (!TextUtils.isEmpty(url) && url.startsWith(BaseInfo.URL)) {
                                if (url.endsWith("&")) {
                                    url += ("isEdit=" + (actionTypeValue != 0 ? "0" : "1"));
                                } else {
                                    url += ("&isEdit=" + (actionTypeValue != 0 ? "0" : "1"));
                                }
                            }
                            WebBrowserParam obj = new WebBrowserParam();
                            obj.setUrl(url);

                            ARouter.getInstance()
                                        .build("/anyuan_android/WebBrowserActivity")
                                        .withParcelable("webBrowserParam", obj)
                                        .withTransition(0, 0)
                                        .navigation();
                            finishWithNoAnim();
                            overridePendingTransition(0, 0);
                        } else {
                            // Native path: layout, views, FlowCache push, then the permission
                            // request whose callback starts loading.
                            setContentView(R.layout.activity_flow_detail2);
                            initViews();
                            FlowCache.pushCache();
                            flowCachePushed = true;
                            requestLocationPermission();
                        }
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        super.onFail(apiException);
                        setContentView(R.layout.activity_flow_detail2);
                        initViews();
                        // This API code shows the error page with the server's message instead of
                        // loading. Any other failure still loads the native form.
                        if (apiException.code == 6140027) {
                            showErrorState(apiException.message);
                        } else {
                            FlowCache.pushCache();
                            flowCachePushed = true;
                            requestLocationPermission();
                        }
                    }
                });
            } else {
                setContentView(R.layout.activity_flow_detail2);
                initViews();
                FlowCache.pushCache();
                flowCachePushed = true;
                requestLocationPermission();
            }
        }
    }

    /**
     * Starts the page again from its own starting intent and finishes this instance, so the form
     * reloads from scratch.
     */
    private void restartActivity(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        Intent intent = getIntent();
        intent.setClass(this, FlowDetailActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * 显示提交成功或者保存成功的提示信息
     *
     * @param msg msg
     */
    public final void showResultToast(String msg) {
        // Takes one of three outcomes based on the cached "IS_XINGONG" flag and fieldsParam. With
        // the flag false, it toasts, returns RESULT_OK and finishes. With the flag true,
        // fieldsParam set and the activity still usable, it builds an exit-or-restart dialog.
        // Otherwise it toasts a non-empty message and sets RESULT_OK but keeps the page open.
        if (!(Boolean) Cache.get("IS_XINGONG")) {
            ToastUtil.getInstance().showToast(msg, ToastUtil.TOAST_TYPE.SUCCESS);
            setResult(RESULT_OK);
            finish();
        } else if (!TextUtils.isEmpty(fieldsParam) && ContextUtil.activityAvaliable(this)) {
            AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.setMessage(CoreFlowStringResourceIds.submitDialogMessage);
            // Exit sets RESULT_OK and finishes. Restart relaunches the page through
            // restartActivity.
            alertDialog.setPositiveButton(getString(CoreFlowStringResourceIds.exitText), v -> onConfirmExit(alertDialog, v));
            alertDialog.setNegativeButton(getString(CoreFlowStringResourceIds.restartText), v -> restartActivity(alertDialog, v));
        } else {
            if (!"".equals(msg)) {
                ToastUtil.getInstance().showToast(msg, ToastUtil.TOAST_TYPE.SUCCESS);
            }
            setResult(RESULT_OK);
        }
    }

    private void onConfirmExit(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Bound to the bt_submit view. After the double-tap guard it runs the full next-node
     * submission.
     */
    private void onSubmitClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        validateAndSubmit();
    }

    /**
     * Bound to the bt_save view. It runs the draft save with no callback, so failures appear as a
     * toast.
     */
    private void onSaveClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        submitFlow(null);
    }

    /**
     * 提交流程 -- 点击提交按钮的时候执行
     */
    public final void validateAndSubmit() {
        // Full submission. On IO threads it verifies the current node's next nodes and then its
        // slave tables, after which FlowNodeFieldCheckFunction and MasterRecordCheckFunc run, the
        // latter with true where submitFlow passes false. A passing node is then handed to
        // processNode on the main thread. The first stage emits {true, node}, and each later stage
        // receives the previous Object[].
        Observable.just(Boolean.TRUE)
         .subscribeOn(Rx.createIOScheduler())
         .observeOn(Rx.createIOScheduler())
         .flatMap(new Function() {
             @Override
             public Object apply(Object aBoolean) {
                 FlowNode currentNode = getCurrentNode();
                 Object[] result = InfoViewHelper.verifyNextNodes(currentNode);
                 // Slave tables are checked only when the next-node check passed. A failure goes
                 // through NodeVerifyFailMapper on the main thread before returning to IO.
                 if ((boolean) result[0]) {
                     result = InfoViewHelper.verifySlaves(currentNode.slaves);
                 }
                 // 0 --- 是否通过校验
                 if ((boolean) result[0]) {
                     return Observable.just(new Object[]{true, currentNode});
                 }
                 // 1 --- 无法通过校验的原因
                 return Observable.just((NodeVerifyFail) result[1])
                         .subscribeOn(Rx.createIOScheduler())
                         .observeOn(AndroidSchedulers.mainThread())
                         .map(new NodeVerifyFailMapper(this, currentNode))
                         .observeOn(Rx.createIOScheduler());
             }
         })
         .flatMap(new Function() {
             @Override
             public Object apply(Object relts) {
                 Observable observer = Observable.just((Object[]) relts);
                 return observer.subscribeOn(Rx.createIOScheduler())
                                .observeOn(Rx.createIOScheduler())
                                .flatMap(new FlowNodeFieldCheckFunction(FlowDetailActivity.this));
             }
         })
         .flatMap(new Function() {
             @Override
             public Object apply(Object relts) {
                 Observable observer = Observable.just((Object[]) relts);
                 return observer.subscribeOn(Rx.createIOScheduler())
                                .observeOn(Rx.createIOScheduler())
                                .flatMap(new MasterRecordCheckFunc(FlowDetailActivity.this, true));
             }
         })
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new AyResponseCallback<Object[]>(this) {
             @Override
             public void onSuccess(Object[] data) {
                 if ((boolean) data[0]) {
                     // The node step is posted with a 50 ms delay on a Handler created on the main
                     // thread, rather than called inline.
                     new Handler().postDelayed(() -> {
                         FlowNode currentNode = (FlowNode) data[1];
                         processNode(FlowDetailActivity.this, currentNode);
                     }, 50L);
                 }

             }

             @Override
             public void onFail(ApiException e) {
                 // A failure anywhere in the chain ends here as an error toast.
                 ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
             }
         });
    }

    /**
     * Loads slave fields and then runs the node submission step. The last observeOn before them is
     * the main thread, so both flatMaps run there. Errors go to FlowSubmitErrorCallback.
     */
    public static void processNode(FlowDetailActivity activity, FlowNode currentNode) {
        Observable.just(currentNode).subscribeOn(Rx.createIOScheduler())
         .observeOn(Rx.createIOScheduler())
         .observeOn(AndroidSchedulers.mainThread())
         .flatMap(new SlaveFieldLoader(activity))
         .flatMap(new FlowDetailNodeFunction(activity))
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new FlowSubmitErrorCallback(activity, activity));
    }

    /**
     * 获取当前节点
     *
     * @return
     */
    public final FlowNode getCurrentNode() {
        // Returns the first node flagged is_current_node, or null when nodes is empty or none is
        // flagged. getFields, getExtras, getUrl and both submit paths depend on it.
        FlowNode flowNode = null;
        for (FlowNode node : nodes) {
            if (node.is_current_node) {
                flowNode = node;
                break;
            }
        }
        return flowNode;
    }

    /**
     * Handles the SMS dialog's confirm. An empty code shows a toast and opens a fresh phone
     * dialog; otherwise the code becomes verifyCode and the node is submitted again.
     */
    public final void onPasswordConfirm(CodeDialog codeDialog, FlowNode node, String phone, View v) {
        String input = codeDialog.inputView.getText()
                                           .toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.getInstance()
                     .showShortToast(CoreFlowStringResourceIds.codeEmpty);
            showPhoneDialog(node, phone);
        } else {
            verifyCode = input;
            checkNodeAndSubmit(node).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new AyResponseCallback<Object[]>(FlowDetailActivity.this) {
                                        @Override
                                        public void onFail(ApiException e) {
                                            // Error code 1006 opens the prohibited-content dialog
                                            // with the server's message, and other errors show a
                                            // toast.
                                            boolean isContentProhibited = e.code == 1006;
                                            if (isContentProhibited) {
                                                FormDialogUtil.showProhibitedSubmit(FlowDetailActivity.this, e.message);
                                            } else {
                                                ToastUtil.getInstance()
                                                         .showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                            }
                                        }
                                    });
        }
    }

    public final void onInputConfirm(VerifyCodeDialog verifyDialog, FlowNode node, View v) {
        // The token must be set before checkNodeAndSubmit, which reads inputReason when it builds
        // the request.
        this.inputReason = verifyDialog.computeMd5Token();

        checkNodeAndSubmit(node).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AyResponseCallback<Object[]>(FlowDetailActivity.this) {
                                    @Override
                                    public void onFail(ApiException e) {
                                        boolean isContentProhibited = e.code == 1006;
                                        if (isContentProhibited) {
                                            FormDialogUtil.showProhibitedSubmit(FlowDetailActivity.this, e.message);
                                        } else {
                                            ToastUtil.getInstance()
                                                     .showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                        }

                                    }
                                });

        // The dialog closes right after the request starts, without waiting for its result.
        verifyDialog.dialog.dismiss();
    }

    /**
     * Password challenge with a countdown of 60 × 1000 ms. failCount 0 shows no warning, 1 or 2
     * shows a wrong-password toast, and 3 or more shows the too-many-attempts text inside the
     * dialog.
     */
    public final void showPasswordDialog(FlowNode node, int failCount) {
        VerifyCodeDialog.DialogConfig config = new VerifyCodeDialog.DialogConfig();
        config.context = FlowDetailActivity.this;
        config.title = getString(CoreFlowStringResourceIds.verifyTitle);
        config.hint = getString(CoreFlowStringResourceIds.passwordHint);
        config.message = getString(CoreFlowStringResourceIds.passwordMessage);
        config.messageColor = getResources().getColor(ColorIds.passwordMessageColor);
        config.countdownMillis = 60 * 1000;
        if (config.context == null) {
            throw new IllegalArgumentException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.contextRequired));
        }
        final VerifyCodeDialog verifyDialog = new VerifyCodeDialog(config);
        if (failCount > 0 && failCount < 3) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.passwordError);
        } else if (failCount >= 3) {// 输入错误次数过多
            verifyDialog.showMessage(getString(CoreFlowStringResourceIds.tooManyAttempts), getResources().getColor(ColorIds.errorMessageColor));
        }
        // Confirm resubmits with the computed token. Cancel clears inputReason so a later save
        // does not reuse it.
        verifyDialog.confirmListener = v -> onInputConfirm(verifyDialog, node, v);
        verifyDialog.cancelListener = v -> clearOperateNote(v);
        verifyDialog.show();
    }

    private void clearOperateNote(View v) {
        this.inputReason = "";
    }

    private void onExitClick(View v) {
        finish();
    }

    /**
     * 根据手机号显示对话框
     */
    public final void showPhoneDialog(FlowNode node, String phone) {
        // verifyCode is cleared first, so an earlier code is not sent again after this point.
        verifyCode = "";
        CodeDialog codeDialog;

        // With no phone on file, the dialog hides the code row and its confirm opens the
        // bind-phone page instead of submitting.
        if (TextUtils.isEmpty(phone)) {
            CodeDialog.Builder builder = new CodeDialog.Builder();
            builder.context = FlowDetailActivity.this;
            builder.title = getString(CoreFlowStringResourceIds.verifyTitle);
            builder.message = getString(CoreFlowStringResourceIds.bindPhoneMessage);
            builder.showCodeRow = false;
            codeDialog = builder.build();

            codeDialog.confirmListener = v -> {
                AyPrivateServiceUtil.navigateBindPhonePage("0", true);
            };
        } else {

            String message = getString(CoreFlowStringResourceIds.phoneCodeMessage);
            // An 11-character number is masked down to its first three and last four characters,
            // so "12345678901" becomes "123****8901". Any other length is shown in full.
            if (phone.length() == 11) {
                String p1 = phone.substring(0, 3);
                String p2 = phone.substring(7);
                String p3 = "****";
                message = String.format(message, p1 + p3 + p2);

            } else {
                message = String.format(message, phone);
            }
            CodeDialog.Builder builder = new CodeDialog.Builder();
            builder.context = FlowDetailActivity.this;
            builder.title = getString(CoreFlowStringResourceIds.verifyTitle);
            builder.message = message;
            builder.showCodeRow = true;
            builder.inputType = InputType.TYPE_CLASS_NUMBER;
            builder.countdownMillis = 60 * 1000;
            final CodeDialog phoneDialog = builder.build();
            phoneDialog.confirmListener = (v) -> {
                onPasswordConfirm(phoneDialog, node, phone, v);
            };

            // The send button requests the SMS, and the dialog's countdown starts only after the
            // server accepts.
            phoneDialog.sendListener = (v) -> {
                sendVerifyCode(phone, phoneDialog, v);
            };
            codeDialog = phoneDialog;

        }

        codeDialog.show();
    }

    public final void sendVerifyCode(String phone, CodeDialog codeDialog, View v) {
        String entId = this.entId;
        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class)
                                    .sendSafetySms(entId, phone))
          .map(new StringResultParser())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new AyResponseCallback<String>() {
              @Override
              public void onSuccess(String data) {
                  codeDialog.startCountdown();
              }

              @Override
              public void onFail(ApiException e) {
                  super.onFail(e);
                  ToastUtil.getInstance()
                           .showShortToast(CoreFlowStringResourceIds.sendCodeFailed);
              }
          });
    }

    /**
     * Back is handled before the double-tap guard because Back() has its own. The floating action
     * runs the model's show button. The more icon lists the extra operates, minus EXPORT, in a
     * popup. The left and right buttons run the secondary and main buttons.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.back) {
            Back();
        } else if (FastClickUtil.isFastDoubleClick()) {
            return;
        } else if (vId == R.id.iv_operate) {
            operateView.setActionVisible(false);
            // The action view is hidden before its operate runs.
            executeOperate(operateModel.getShowButton());
        } else if (vId == R.id.tv_more) {
            List<Operate> operates = FlowOperateUtil.getMoreOperate(operateModel);
            OperateUtil.removeOperate(operates, "EXPORT");
            // Maps operations onto this page. save and pay run submitFlow, with pay refused while
            // isLocked. next runs validateAndSubmit, refresh returns a delete result, close and
            // cancel finish with RESULT_OK, and comment opens the message center.
            FlowInstanceOperateHandler operateHandler = new FlowInstanceOperateHandler(labelName, workflowId, instanceId, nodeId, nodeIds,
                    stepId, extraData, null) {
                @Override
                public void save(Handler.Callback callback) {
                    submitFlow(callback);
                }

                @Override
                public void pay() {
                    if (isLocked) {
                        ToastUtil.getInstance()
                                 .showShortToast(CoreFlowStringResourceIds.lockedTip);
                        return;
                    }
                    submitFlow(null);
                }

                @Override
                public void next() {
                    validateAndSubmit();
                }

                @Override
                public void refresh() {
                    returnDeleted(FlowDetailActivity.this);
                }

                @Override
                public void onClose() {
                    reloadPage();
                }

                @Override
                public void onCancel() {
                    reloadPage();
                }

                @Override
                public void comment() {
                    navigateMsgCenter(FlowDetailActivity.this);
                }

                @Override
                public void reloadPage() {
                    setResult(RESULT_OK);
                    finish();
                }

            };


            // These fields are assigned after construction, before the popup can trigger any
            // operation.
            operateHandler.activity = FlowDetailActivity.this;
            operateHandler.entId = this.entId;
            operateHandler.rollbackNodeId = operateMode;
            operateHandler.realHandler = this.realHandler;
            operateHandler.nodeName = this.nodeKey;
            operateHandler.detailListener = detailListener;
            OperatePopupWindow popupWindow = new OperatePopupWindow(FlowDetailActivity.this, operates, true, operateHandler);
            popupWindow.showAt(v);
        } else if (vId == R.id.left_button) {
            executeOperate(operateModel.getSecondaryButton());
        } else if (vId == R.id.right_button) {
            executeOperate(operateModel.getMainButton());
        }

    }

    /**
     * Same handler wiring as the popup in onClick, but the given operate runs at once through
     * onOperate.
     */
    public final void executeOperate(Operate operate) {
        FlowInstanceOperateHandler operateHandler = new FlowInstanceOperateHandler(labelName, workflowId, instanceId, nodeId, nodeIds,
                stepId, extraData, null) {
            @Override
            public void save(Handler.Callback callback) {
                submitFlow(callback);
            }

            @Override
            public void pay() {
                if (isLocked) {
                    ToastUtil.getInstance()
                             .showShortToast(CoreFlowStringResourceIds.lockedTip);
                    return;
                }
                submitFlow(null);
            }

            @Override
            public void next() {
                validateAndSubmit();
            }

            @Override
            public void refresh() {
                returnDeleted(FlowDetailActivity.this);
            }

            @Override
            public void onClose() {
                reloadPage();
            }

            @Override
            public void onCancel() {
                reloadPage();
            }

            @Override
            public void comment() {
                navigateMsgCenter(FlowDetailActivity.this);
            }

            @Override
            public void reloadPage() {
                setResult(RESULT_OK);
                finish();

            }

        };


        operateHandler.activity = FlowDetailActivity.this;
        operateHandler.entId = this.entId;
        operateHandler.rollbackNodeId = operateMode;
        operateHandler.realHandler = this.realHandler;
        operateHandler.nodeName = this.nodeKey;
        operateHandler.detailListener = detailListener;
        operateHandler.onOperate(operate);
    }

    /**
     * Binds views and routes their clicks. The floating action, more icon, operate layout and
     * empty view start out hidden.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        operateView = findViewById(R.id.iv_operate);
        moreButton = findViewById(R.id.tv_more);
        findViewById(R.id.back).setOnClickListener(this);
        operateView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // backButton holds the bt_submit view and its click runs validateAndSubmit. submitButton
        // holds the bt_save view and its click runs submitFlow.
        backButton = findViewById(R.id.bt_submit);
        submitButton = findViewById(R.id.bt_save);
        operateLayout = (LinearLayout) findViewById(R.id.operate_layout);
        emptyView = findViewById(R.id.emptyView);
        gridView = findViewById(R.id.gridview);
        footerView = findViewById(R.id.ll_footerView);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        bottomLayout = findViewById(R.id.bottom_layout);
        errorLayout = findViewById(R.id.error_ll);
        retryButton = findViewById(R.id.bt_retry);
        rootLayout = findViewById(R.id.root);
        errorText = findViewById(R.id.error_text);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);

        adapter = new FlowNodeAdapter<>(this, formInfo);

        backButton.setOnClickListener(v -> onSubmitClick(v));
        submitButton.setOnClickListener(v -> onSaveClick(v));

        gridView.setOnItemClickListener((parent, view, position, id) -> onOperateItemClick(parent, view, position, id));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        operateView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Loading starts only from this permission callback, so the data requests wait until the
     * fine-location prompt is answered.
     */
    public final void requestLocationPermission() {
        PermissionXUtil.progressWithReason(this, "android.permission.ACCESS_FINE_LOCATION")
                       .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * Grid items run their operate directly, except the entry with the search type string, which
     * opens a dialog of the remaining "more" operates.
     */
    public final void onOperateItemClick(AdapterView parent, View view, int position, long id) {
        Operate operate = operateAdapter.operates.get(position);
        if ("搜索应用".equals(operate.type)) {
            List<Operate> operates = FlowOperateUtil.getMoreOperate(operateModel);
            // The first 5 more-operates are skipped, or the first 2 when a main or secondary
            // button exists. For example, 8 operates with a main button give subList(2, 8), six
            // entries, before the main and secondary types and EXPORT are removed. The list must
            // hold at least startIndex entries, or subList throws IndexOutOfBoundsException.
            int startIndex = 5;
            if (operateModel.getMainButton() != null || operateModel.getSecondaryButton() != null) {
                startIndex = 2;
            }
            List<Operate> moreOperateList = operates.subList(startIndex, operates.size());
            if (operateModel.getMainButton() != null) {
                OperateUtil.removeOperate(moreOperateList, operateModel.getMainButton().type);
            }
            if (operateModel.getSecondaryButton() != null) {
                OperateUtil.removeOperate(moreOperateList, operateModel.getSecondaryButton().type);
            }
            OperateUtil.removeOperate(moreOperateList, "EXPORT"); // 去除掉 “导出”按钮
            // FlowDetailOperateHandler also receives the activity in its constructor. The same
            // public fields are then set as on the other handlers.
            FlowInstanceOperateHandler operateHandler = new FlowDetailOperateHandler(FlowDetailActivity.this,
                    labelName, workflowId, instanceId, nodeId, nodeIds,
                    stepId, extraData, null);
            operateHandler.activity = FlowDetailActivity.this;
            operateHandler.entId = entId;
            operateHandler.rollbackNodeId = operateMode;
            operateHandler.realHandler = realHandler;
            operateHandler.nodeName = nodeKey;
            operateHandler.detailListener = this.detailListener;
            InfoViewHelper.showOperateDialog(FlowDetailActivity.this, moreOperateList, operateHandler);
        } else {
            executeOperate(operate);
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * A copy of the current node's fields. It is empty when no node is current or that node has no
     * fields.
     */
    @Override
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<>();
        Node node = getCurrentNode();
        if (node != null && node.fields != null) {
            fields.addAll(node.fields);
        }
        return fields;
    }

    /**
     * Fields of all nodes in node order. onEvent sends their values.
     */
    @Override
    public List<Field> getDisplayFields() {
        List<Field> fields = new ArrayList<>();
        for (Node node : nodes) {
            if (node.fields != null) {
                fields.addAll(node.fields);
            }
        }
        return fields;
    }

    /**
     * Default values are computed from the current node's instance id and fields, or from an empty
     * id and null fields when no node is current.
     */
    @Override
    public Map<String, Object> getExtras() {
        Node node = getCurrentNode();
        if (node == null) {
            return MasterTableInfoUtil.getDefaultValueInfo("", "", null);
        } else {
            return MasterTableInfoUtil.getDefaultValueInfo("", node.instance_id, node.fields);
        }
    }

    /**
     * LabelProvider is answered with entId, and NameProvider below with workflowId.
     */
    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public String getName() {
        return workflowId;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // No extra headers are supplied.
        return null;
    }

    /**
     * Answers with the current node's instance id, or "" when no node is current.
     */
    @Override
    public String getUrl() {
        Node node = getCurrentNode();
        if (node == null) {
            return "";
        } else {
            return node.instance_id;
        }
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
    public String getFormCacheKey() {
        return formCacheKey;
    }

    /**
     * workflowId "w1" gives the color key "wf_w1".
     */
    @Override
    public String getFormColorKey() {
        return "wf_" + workflowId;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataKey;
    }

    /**
     * workflowId "w1" and instanceId "i9" give "wf_w1_i9", and a null instanceId appears as
     * "null". onCreate and onDestroy each rebuild this key, so the removal matches only while both
     * fields keep their values.
     */
    @Override
    public String getFormKey() {
        return "wf_" + workflowId + "_" + instanceId;
    }

    /**
     * Opens the message-center detail for this instance with the app type "workflow".
     */
    public static void navigateMsgCenter(FlowDetailActivity activity) {
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage(activity, activity.workflowId, "", activity.instanceId,
                "workflow", activity.entId);
    }

    /**
     * 返回
     */
    @Override
    public void Back() {
        // Sets RESULT_OK only for an existing form that changed and is not marked backNeedDelete.
        // Otherwise the caller gets the default result.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        closeSoftKeyboard();
        if (actionTypeValue != 1 && !backNeedDelete && hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Draft save. When the current node has node_next_user, it verifies that node's specific
     * fields; otherwise it routes to CloseFlowDetailFunction. The same field check as
     * validateAndSubmit then runs, with the master-record check passed false. A passing node is
     * saved as a draft with "save", and the outcome goes to DetailSubmitCallback with the given
     * callback.
     */
    public final void submitFlow(Handler.Callback callback) {
        Observable.just(Boolean.TRUE)
         .subscribeOn(Rx.createIOScheduler())
         .observeOn(Rx.createIOScheduler())
         .flatMap(new Function() {
             @Override
             public Object apply(Object a) {
                 FlowNode currentNode = getCurrentNode();
                 Observable observer;
                 // This also covers a missing current node, which goes to the close function
                 // rather than to verification.
                 if (currentNode != null && currentNode.node_next_user != null) {
                     Object[] result = InfoViewHelper.verifySpecificNodeFields(currentNode);
                     // 0 --- 是否通过校验
                     if ((boolean) result[0]) {
                         return Observable.just(new Object[]{true, currentNode});
                     }

                     // 1 --- 无法通过校验的原因
                     observer = Observable.just((NodeVerifyFail) result[1])
                                 .subscribeOn(Rx.createIOScheduler())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .map(new NodeVerifyFailHandler(this, currentNode));
                 } else {
                     observer = Observable.just(Boolean.TRUE)
                                 .subscribeOn(Rx.createIOScheduler())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .map(new CloseFlowDetailFunction(FlowDetailActivity.this));
                 }
                 return observer.observeOn(Rx.createIOScheduler());
             }
         })
         .flatMap(new Function() {
             @Override
             public Object apply(Object relts) {
                 Observable observer = Observable.just((Object[]) relts);
                 return observer.subscribeOn(Rx.createIOScheduler())
                                .observeOn(Rx.createIOScheduler())
                                .flatMap(new FlowNodeFieldCheckFunction(FlowDetailActivity.this));
             }
         })
         .flatMap(new Function() {
             @Override
             public Object apply(Object relts) {
                 Observable observer = Observable.just((Object[]) relts);
                 return observer.subscribeOn(Rx.createIOScheduler())
                                .observeOn(Rx.createIOScheduler())
                                .flatMap(new MasterRecordCheckFunc(FlowDetailActivity.this, false));
             }
         })
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new AyResponseCallback<Object[]>(FlowDetailActivity.this) {
             @Override
             public void onSuccess(Object[] data) {
                 if ((boolean) data[0]) {
                     FlowNode currentNode = (FlowNode) data[1];
                     Observable observer = FlowDataRemoteApi.saveDraftNode(entId, realHandler, currentNode, "save", null)
                                                   .observeOn(AndroidSchedulers.mainThread());
                     observer.subscribe(new DetailSubmitCallback(FlowDetailActivity.this, FlowDetailActivity.this, callback));
                 }
             }

             @Override
             public void onFail(ApiException e) {
                 // The toast appears only when no callback was passed, as from the save button or
                 // pay().
                 if (callback == null) {
                     ToastUtil.getInstance()
                              .showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                 }
             }
         });
    }

    /**
     * Replaces the form with an error panel. It hides the bottom bar and the list, centers the
     * error title, shows the message, and makes the retry button close the page.
     */
    public final void showErrorState(String msg) {
        bottomLayout.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.removeRule(RelativeLayout.RIGHT_OF);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(CoreFlowStringResourceIds.errorTitle);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        TextView errorTV = findViewById(R.id.error_tip);
        errorTV.setText(msg);
        retryButton.setOnClickListener(v -> onExitClick(v));
    }

    /**
     * Releases what onCreate and loading registered: the form and form-data cache entries, the
     * node list, FlowCache (only when this page pushed it), the slave cache, the unwrite-field
     * entry, the real-handler cache, the form colors and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataKey);
        nodes.clear();
        if (flowCachePushed) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
        SlaveCache.getInstance().clear();
        UnwriteFieldCache.get().remove(getFormKey());
        FlowAgentRealHandlerCacheUtil.cleanCache();
        FormColorCache.get().remove();
        EventBus.getDefault().unregister(this);
    }
}
