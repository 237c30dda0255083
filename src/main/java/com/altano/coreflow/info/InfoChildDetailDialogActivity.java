/*
 * Shows a child information record as a bottom-sheet dialog for editing, under a parent (master)
 * record. onCreate reads the launch extras and continues only for action 0 with every id present.
 * It then registers a form cache entry and stores a DetailData snapshot in MMKV. It either sends
 * custom-configured apps to a web page or builds the native dialog and calls loadFormData.
 * loadFormData chains four requests: form config, parent data sources, block layout and record
 * detail. On success it fills the field list and operation buttons. Saving runs submitForm, then
 * readyToSubmit, an identifier duplicate check and saveInBackground, and onDestroy releases the
 * caches registered here.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormCache;
import com.altano.coreflow.cache.FormColorCache;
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
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.adapter.InfoRecordAdapter;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.OperateInfoProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.view.HeightLimitListener;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;

import app.icon.IconManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/coreflow/info/child/detail/dialog")
public class InfoChildDetailDialogActivity extends BaseActivity implements View.OnClickListener, SelectableChecker, ParamProvider
        , FieldListProvider, FormColorKey, OperateInfoProvider, LabelProvider, ProgressDialogCallBack, FormCacheKey
        , FormDataCacheKey {

    public String masterTableId = "";
    public String masterRecordId = "";
    public String appId = "";
    /**
     * Launch mode read from the "action" extra: 0 edit, 1 add, anything else view; onCreate only
     * continues when it is 0.
     */
    public int action = 2;
    public String instanceId = "";
    /**
     * Table id taken from the form config in loadFormData, as distinct from masterTableId, which
     * comes from the intent and names the parent table; it is blank until that first step has run.
     */
    public String materTableId = "";
    public String entId;

    /**
     * Built once in onCreate so onDestroy removes the same FormDataCache entry; detailListener
     * wraps it, and its value names the MMKV store.
     */
    public String formDataCacheKey;

    /**
     * Null until the load chain fills it; getFields, getExtras and getUrl guard for null, while
     * the operation and submit code dereference it directly.
     */
    public InfoNode infoNode;
    public FormInfo formInfo;
    /**
     * Scan-code entry operations parsed from the form config and handed out through getOperates.
     */
    public List<Operate> scanCodeOperates;

    public List<InfoBlockField> blockFields = new ArrayList<>();
    public InfoRecordAdapter fieldAdapter;

    public LinearLayout operateLayout;
    public RecyclerView fieldRecyclerView;
    public View bottomView;
    public Button cancelButton;
    public Button submitButton;

    public View bottomOperateBar;
    public GridView moreOperateGrid;
    public View buttonBar;
    public Button secondaryButton;
    public Button mainButton;

    /**
     * From the "deleteBtnVisible" extra; decides whether bindSlaveItems gets the delete icon or an
     * empty string.
     */
    public boolean deleteBtnVisible;

    public int pendingCount = 0;

    public static final int placeholderIndex = 0;

    /**
     * Rebuilt on every refreshOperateButtons call; the grid click handler looks up the tapped
     * operation by position in this adapter's list.
     */
    public OperateAdapter moreOperateAdapter;

    /**
     * Registered in FormCache under formCacheKey; loadFormData stores the parsed slave list here,
     * which is later copied into infoNode.slaves.
     */
    public FormCacheBean formCacheBean;
    /**
     * Dereferenced by refreshOperateButtons, the grid click handler and onClick, so it has to be
     * set before the load chain reaches its success callback.
     */
    public DetailOperateModel operateModel;

    /**
     * 从父级带过来的字段值集合
     */
    public List<SlaveItemField> slaveItemFields;

    public String formCacheKey;

    /**
     * Set only right after FlowCache.pushCache(), so onDestroy clears FlowCache only when this
     * instance pushed it. It stays false when onCreate finished early or redirected to the web
     * page.
     */
    private boolean flowCachePushed;

    public DetailValueSupplier detailListener;

    /**
     * ProgressDialogCallBack hooks mapped onto the base activity's progress indicator; submitForm
     * passes this activity into its response callback.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * The dialog layout has no base-activity title header.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        masterTableId = intent.getStringExtra("masterTableId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        appId = intent.getStringExtra("appId");
        action = intent.getIntExtra("action", 2);
        instanceId = intent.getStringExtra("instanceId");
        entId = intent.getStringExtra("entId");
        // Field values carried over from the parent record; they may be null, which the loop below
        // and bindSlaveItems receive as is.
        slaveItemFields = intent.getParcelableArrayListExtra("slaveItemValueList");
        deleteBtnVisible = intent.getBooleanExtra("deleteBtnVisible",false);

        if (slaveItemFields != null && !slaveItemFields.isEmpty()) {
            //清除从父级携带过来字段的警告状态
            for (SlaveItemField f : slaveItemFields) {
                f.setWarn(false);
            }
        }

        boolean canCreate = true;

        // Edit mode needs the entity, app, parent table, parent record and a non-empty instance
        // id; otherwise the activity closes and nothing below is registered.
        if (action != 0 || TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(masterTableId) || TextUtils.isEmpty(masterRecordId)
                || FormDataUtil.isEmptyInstanceId(instanceId)) {
            finish();
            canCreate = false;
        }
        else {
            formInfo = new FormInfo();
            formInfo.setStatus(action);
        }

        if (canCreate) {
            //form cache
            formCacheBean = new FormCacheBean();

            // The same "information"+appId key is used by getFormCacheKey and by onDestroy to
            // remove the entry.
            formCacheKey = CacheUtil.buildFormCacheKey("information",appId);
            FormCache.get().add(formCacheKey, formCacheBean);

            //form data cache
            formDataCacheKey = CacheUtil.buildFormDataKey("information", appId);

            // Context snapshot persisted for other components that read it through detailListener;
            // the success path of loadFormData later adds materTableId→instanceId to its extras.
            DetailData detailData = new DetailData();
            detailData.dataId = "information";
            detailData.dataName = appId;
            detailData.dataType = instanceId;
            detailData.dataStatus = entId;

            detailListener = new ConstantDetailValue(formDataCacheKey);

            // The store id comes from detailListener so that readers holding the same supplier
            // open the same MMKV file.
            MMKV kv = MMKV.mmkvWithID(detailListener.getValue());

            // 保存数据
            kv.encode("detail", detailData);

            // action is 0 here, so entry resolves to "edit"; the branches keep the mapping for 1
            // ("add") and other values ("show").
            String entry;
            if (action == 1) {
                entry = "add";
            } else if (action == 0) {
                entry = "edit";
            } else {
                entry = "show";
            }
             // The extra defaults to true; when false, the config request is skipped and the
             // native dialog is built straight away.
             if (getIntent().getBooleanExtra("isNeedLoadAppInfo", true)) {
                 InfoViewHelper.fetchAppBaseConfig(entId,"information",appId,"app","form",instanceId,entry).subscribe(new AyResponseCallback<AppBaseConfig>() {
                     @Override
                     public void onSuccess(AppBaseConfig result) {
                         super.onSuccess(result);

                         // A custom app replaces this dialog with a web page, and the activity
                         // then closes without animation.
                         if (result.isCustom()) {
                             String subPageType = getIntent().getStringExtra("subPageType");

                             String url = result.getUrl();
                             if (!TextUtils.isEmpty(subPageType)) {
                                 // A query separator is chosen by whether one exists: "…/x"
                                 // becomes "…/x?subPageType=a", while "…/x?k=1" becomes
                                 // "…/x?k=1&subPageType=a".
                                 if (!url.contains("?")) {
                                     url = url + "?subPageType=" + subPageType;
                                 }
                                 else {
                                     url = url + "&subPageType=" + subPageType;
                                 }
                             }
                             if ("directSkip".equals(result.getJumpType())) {
                                 url = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(url,instanceId);
                             }
                             // Only URLs under BaseInfo.URL get the edit flag; a trailing "&" is
                             // reused, so "…?a=1&" becomes "…?a=1&isEdit=1" when action is 0.
                             if (!TextUtils.isEmpty(url) && url.startsWith(BaseInfo.URL)) {
                                 if (url.endsWith("&")) {
                                     url += "isEdit=" + (action == 0 ? "1" : "0");
                                 }
                                 else {
                                     url += "&isEdit=" + (action == 0 ? "1" : "0");
                                 }
                             }
                             WebBrowserParam param = new WebBrowserParam();
                             param.setUrl(url);

                             ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                     .withParcelable("webBrowserParam", param)
                                     .withTransition(0,0)
                                     .navigation();

                             // finishWithNoAnim plus a zero transition closes silently, whereas
                             // the overridden finish would play the dialog exit animation.
                             finishWithNoAnim();
                             overridePendingTransition(0, 0);
                         }
                         else {
                             // Full width, content height and bottom gravity make the window sit
                             // as a sheet at the screen bottom.
                             setContentView(LayoutIds.infoChildDetailDialog);

                             getWindow().setLayout(
                                     ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT);
                             getWindow().setGravity(Gravity.BOTTOM);

                             initViews();
                             // pushCache precedes loadFormData, which writes the field list into
                             // FlowCache on success; the flag lets onDestroy undo this.
                             FlowCache.pushCache();
                             flowCachePushed = true;

                             loadFormData();
                         }
                     }

                     @Override
                     public void onFail(ApiException e) {
                         // A failed config request falls back to the native form instead of
                         // closing the dialog.
                         super.onFail(e);

                         setContentView(LayoutIds.infoChildDetailDialog);
                         getWindow().setLayout(
                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         getWindow().setGravity(Gravity.BOTTOM);

                         initViews();
                         FlowCache.pushCache();
                         flowCachePushed = true;

                         loadFormData();
                     }
                 });


             }
             else {
                 setContentView(LayoutIds.infoChildDetailDialog);

                 getWindow().setLayout(
                         ViewGroup.LayoutParams.MATCH_PARENT,
                         ViewGroup.LayoutParams.WRAP_CONTENT);
                 getWindow().setGravity(Gravity.BOTTOM);

                 initViews();
                 FlowCache.pushCache();
                 flowCachePushed = true;

                 loadFormData();
             }
        }
    }

    public final void initViews() {
        // The height listener caps the body at 80% of the display height, for example 1600px on a
        // 2000px screen.
        getBodyParent().setBackgroundColor(getResources().getColor(ColorIds.dialogBackground));
        getBodyParent().getViewTreeObserver().addOnGlobalLayoutListener(
                new HeightLimitListener(getBodyParent(),
                        (int) (DensityUtil.getDisplayHeight(this) * 0.8)));

        operateLayout = (LinearLayout) findViewById(ViewIds.operateLayout);
        fieldRecyclerView = (RecyclerView) findViewById(ViewIds.fieldRecyclerView);
        bottomView = findViewById(ViewIds.bottomView);

        cancelButton = (Button) findViewById(ViewIds.cancelButton);
        submitButton = (Button) findViewById(ViewIds.submitButton);

        bottomOperateBar = findViewById(ViewIds.bottomOperateBar);

        moreOperateGrid = (GridView) findViewById(ViewIds.moreOperateGrid);

        buttonBar = findViewById(ViewIds.buttonBar);

        secondaryButton = (Button) findViewById(ViewIds.secondaryButton);
        mainButton = (Button) findViewById(ViewIds.mainButton);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Shows the parent's carried-over fields; the click handler is a delete action that asks
        // for confirmation first.
        InfoViewHelper.bindSlaveItems(operateLayout, slaveItemFields, deleteBtnVisible
                ? IconManager.resetLoader().getIcon("DELETEWORKFLOW")
                : "", v -> {
            if (!FastClickUtil.isFastDoubleClick()) {
                final AlertDialog dialog = new AlertDialog(InfoChildDetailDialogActivity.this);
                dialog.setTipTextGravity(Gravity.CENTER);
                dialog.setMessage(StringIds.deleteConfirmMessage);
                // The positive button is labelled cancel and only dismisses; the negative button,
                // labelled confirm, performs the delete.
                dialog.setPositiveButton(getString(StringIds.cancel), cancelButton -> dialog.dismiss());
                dialog.setNegativeButton(getString(StringIds.confirm), (View.OnClickListener) confirmButton -> {
                    dialog.dismiss();

                    // Deletes only this record, by its instance id, in the table materTableId
                    // named by the form config.
                    final ArrayList<String> ids = new ArrayList<>();
                    ids.add(instanceId);

                    FlowDataRemoteApi.deleteInfoData(entId,
                            appId, materTableId,
                            ids, new InfoChildDetailDialogCallback(InfoChildDetailDialogActivity.this, this));

                });
            }
        }, null);

        // A tap on the "搜索应用" entry opens a dialog with the operations left out of the grid; any
        // other entry runs directly.
        moreOperateGrid.setOnItemClickListener((parent, view, position, id) -> {
            Operate operate = moreOperateAdapter.operates.get(position);

            // “搜索应用”为折叠后剩余操作的入口
            if ("搜索应用".equals(operate.type)) {
                final List<Operate> operateList = FlowOperateUtil.getMoreOperate(operateModel);

                // The overflow starts where the grid cut off. With no main or secondary button the
                // grid shows five, so 8 operations leave indices 5–7; with buttons it shows two,
                // leaving 2–7.
                final List<Operate> toRemoved =
                        operateModel.getMainButton() == null && operateModel.getSecondaryButton() == null
                                ? operateList.subList(5, operateList.size())
                                : operateList.subList(2, operateList.size());

                // Operations already shown as the main or secondary button, and EDIT while
                // editing, are dropped from the overflow dialog.
                if (operateModel.getMainButton() != null) {
                    OperateUtil.removeOperate(toRemoved, operateModel.getMainButton().type);
                }

                if (operateModel.getSecondaryButton() != null) {
                    OperateUtil.removeOperate(toRemoved, operateModel.getSecondaryButton().type);
                }

                if (action == 0) {
                    OperateUtil.removeOperate(toRemoved, "EDIT");
                }

                // Overflow operations use InfoChildDetailOperateListener, while grid and button
                // taps go through performOperate's anonymous handler; both get the same ids.
                InfoOperateHandler infoOperateHandler = new InfoChildDetailOperateListener(this);
                infoOperateHandler.activity = this;
                infoOperateHandler.entityId = entId;
                infoOperateHandler.appId = appId;
                infoOperateHandler.tableId = materTableId;
                infoOperateHandler.recordId = infoNode.instance_id;
                infoOperateHandler.infoTitle = "";
                InfoViewHelper.showOperateDialog(InfoChildDetailDialogActivity.this, toRemoved, infoOperateHandler);
            }
            else {
                performOperate(operate);
            }


        });

        secondaryButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        fieldRecyclerView.setLayoutManager(linearLayoutManager);

        bottomView.setVisibility(View.GONE);
        bottomOperateBar.setVisibility(View.GONE);
    }

    public final void refreshOperateButtons() {
        // The "bottom" layout uses the operation grid and buttons; any other type falls back to
        // the plain cancel/submit bar in bottomView.
        if ("bottom".equals(operateModel.getType())) {
            bottomOperateBar.setVisibility(View.VISIBLE);

            // In edit mode the model is adjusted before the operation list and buttons are read
            // from it.
            if (action == 0) {
                FlowOperateUtil.setEditOperate(operateModel);
            }

            final List<Operate> operateList = FlowOperateUtil.getMoreOperate(operateModel);

            final Operate mainOp = operateModel.getMainButton();
            final Operate secOp = operateModel.getSecondaryButton();

            // Without buttons the grid has six columns: 7 operations show five plus the "more"
            // entry, and 5 show all five without it.
            if (mainOp == null && secOp == null) {
                List<Operate> operates;
                if (operateList.size() >= 6) {
                    operates = operateList.subList(0, 5);
                    operates.add(new Operate("搜索应用", getString(StringIds.more)));
                }
                else {
                    operates = operateList;
                }

                moreOperateAdapter = new OperateAdapter(this, operates);
                moreOperateGrid.setNumColumns(6);
                moreOperateGrid.setAdapter(moreOperateAdapter);

                buttonBar.setVisibility(View.GONE);

                // With no operations at all the whole bar is hidden.
                if (operates.isEmpty()) {
                    bottomOperateBar.setVisibility(View.GONE);
                }
            }
            else {
                // With buttons the grid has three columns: three or more operations show two plus
                // "more", which matches the overflow cut at index 2 in the grid click handler.
                List<Operate> operates;
                if (operateList.size() >= 3) {
                    operates = operateList.subList(0, 2);

                    operates.add(new Operate("搜索应用", getString(StringIds.more)));
                }
                else {
                    operates = operateList;
                }

                moreOperateAdapter = new OperateAdapter(this, operates);
                moreOperateGrid.setNumColumns(3);
                moreOperateGrid.setAdapter(moreOperateAdapter);

                buttonBar.setVisibility(View.VISIBLE);

                // At least one of mainOp and secOp is non-null here. A lone button uses the
                // single-button background, and two buttons use the paired backgrounds.
                if (mainOp == null) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setBackgroundResource(DrawableIds.singleSecondaryButtonBackground);
                    secondaryButton.setText(secOp.title);
                    mainButton.setVisibility(View.GONE);
                }
                else {
                    if (secOp == null) {
                        secondaryButton.setVisibility(View.GONE);
                        mainButton.setVisibility(View.VISIBLE);
                        mainButton.setBackgroundResource(DrawableIds.singleMainButtonBackground);
                    }
                    else {
                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setBackgroundResource(DrawableIds.secondaryButtonBackground);
                        secondaryButton.setText(secOp.title);

                        mainButton.setVisibility(View.VISIBLE);
                        mainButton.setBackgroundResource(DrawableIds.mainButtonBackground);
                    }

                    mainButton.setText(mainOp.title);
                }
            }

            // Only one of the two bottom bars is visible at a time.
            bottomView.setVisibility(View.GONE);
        }
        else {
            bottomOperateBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<Field> getFields() {
        // A new list is returned each time, so callers that change it do not change
        // infoNode.fields; it is empty before the node is loaded.
        List<Field> fields = new ArrayList<>();

        if (infoNode != null) {
            if (infoNode.fields != null) {
                fields.addAll(infoNode.fields);
            }
        }

        return fields;
    }

    @Override
    public boolean isSelectable() {
        // True for edit and add, false for view mode.
        return action == 0 || action == 1;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Before the node is loaded, default values are built with no record id and no fields.
        if (infoNode == null) {
            return MasterTableInfoUtil.getDefaultValueInfo("", "", null);
        }

        return MasterTableInfoUtil.getDefaultValueInfo("", infoNode.instance_id, infoNode.fields);
    }

    @Override
    public List<Field> getDisplayFields() {
        List<Field> fields = new ArrayList<>();

        if (infoNode != null) {
            if (infoNode.fields != null) {
                fields.addAll(infoNode.fields);
            }
        }

        return fields;
    }

    @Override
    public String getWorkflowId() {
        return appId;
    }

    /**
     * Each step waits for the one before it through flatMap, because later requests use
     * materTableId set by the first; any failure goes straight to onFail.
     */
    public final void loadFormData() {
        // 表单配置
        Observable<String> ob1 = CoreFlowServiceUtil.getFlowService().getUIEngineConfig(entId, "information", appId,
                "form")
                .map(jsonObject -> {

                    //表单颜色
                    List<ColorValue> colorValues = InfoDataUtils.
                            parseFormColor(jsonObject.getJSONObject("expend_config"));
                    // Stored under "dfchild_"+appId, the same key getFormColorKey returns to field
                    // views.
                    FormColorCache.get().add(getFormColorKey(), colorValues);

                    // 主表的标识
                    materTableId = FlowConfigUtil.getMaterTableId(jsonObject);

                    // 获取表单中扫码录入配置的字段
                    scanCodeOperates = FormDataUtil.parseScanCodeOperate(jsonObject);

                    // Kept on formCacheBean until the success callback copies it into
                    // infoNode.slaves.
                    formCacheBean.setSlaveList(FormDataUtil.parseSlaveListForDF(jsonObject));

                    // Runs after materTableId is assigned, since that id is passed in.
                    FormDataUtil.parseBaseData(jsonObject.getJSONObject("schema"), materTableId);

                    return "";
                });

        // 主表数据源
        Observable<String> ob2 = ob1.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String ss) throws Exception {
                final ArrayList<String> tableIds = new ArrayList<>();
                tableIds.add(materTableId);

                return FlowDataRemoteApi.getDataSources(entId,
                        masterTableId, masterRecordId, tableIds).map(new ParentDataSourceSaver2(InfoChildDetailDialogActivity.this));
            }
        });

        // 块布局
        Observable<String> ob3 = ob2.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String ss) throws Exception {
                return InfoViewHelper.fetchFormAppSetting(
                        entId, "information", appId, "0", materTableId)
                        .map(new InfoBlockLoadFunction(InfoChildDetailDialogActivity.this, ss));
            }
        });

        // Fetches and parses this child record's detail as the last step of the chain.
        Observable<String> ob5 = ob3.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return FlowDataRemoteApi.getInfoRecordDetail(materTableId, instanceId, appId, entId)
                        .map(new InfoChildParseFunction(InfoChildDetailDialogActivity.this));
            }
        });

        // The result is observed on the main thread because the callback touches views and the
        // adapter.
        ob5.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The decoded snapshot is a separate object, so the added extra persists only
                // after it is encoded back.
                MMKV kv = MMKV.mmkvWithID(detailListener.getValue());

                DetailData detailData = kv.decodeParcelable("detail", DetailData.class);
                detailData.extras.put(materTableId, instanceId);

                kv.encode("detail",detailData);

                // The node gets its record id and slaves before FlowCache, the buttons and the
                // adapter read it.
                infoNode.instance_id = instanceId;
                infoNode.slaves = formCacheBean.getSlaveList();

                FlowCache.getInstance().putFieldList(infoNode.fields, materTableId);

                // Buttons are refreshed only now, because the operation handlers read
                // infoNode.instance_id.
                refreshOperateButtons();

                //加载表单数据
                fieldAdapter = new InfoRecordAdapter(infoNode,
                        InfoChildDetailDialogActivity.this,formInfo, detailListener);

                fieldRecyclerView.setAdapter(fieldAdapter);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

                // Error code 1007 closes the dialog; other failures only show a toast and keep it
                // open.
                if (e.code == 1007) {
                    finish();
                }
            }
        });
    }

    public final void performOperate(Operate operate) {
        // Save starts the submit flow, a refresh rebuilds the buttons, and a successful delete
        // returns RESULT_OK with operate=delete to the caller; edit does nothing because the
        // dialog is already editing.
        InfoOperateHandler infoOperateHandler = new InfoOperateHandler() {
            @Override
            public void onSaveClick() {
                submitForm();
            }

            @Override
            public void onFieldsRefreshed() {
                refreshOperateButtons();
            }

            @Override
            public void onDeleteSuccess() {
                Intent intent = new Intent();
                intent.putExtra("operate", "delete");

                InfoChildDetailDialogActivity.this.setResult(RESULT_OK, intent);

                InfoChildDetailDialogActivity.this.finish();
            }

            @Override
            public void onEditClick() {
            }
        };

        infoOperateHandler.activity = this;
        infoOperateHandler.entityId = entId;
        infoOperateHandler.appId = appId;
        infoOperateHandler.tableId = materTableId;
        infoOperateHandler.recordId = infoNode.instance_id;
        infoOperateHandler.infoTitle = "";
        infoOperateHandler.onOperate(operate);
    }

    public final void submitForm() {
        // readyToSubmit emits true only when the node and its slaves pass checks; false skips the
        // duplicate check and the save.
        readyToSubmit().flatMap(new Function<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Map<String, String> fieldMap = FieldFilterUtil.filterIdentifierFieldMap(infoNode.fields);

                    if (!fieldMap.isEmpty()) {
                        // This local holds materTableId, so the check gets the table id first and
                        // the record id second.
                        String instanceId = materTableId;

                        // The duplicate check switches to the main thread so
                        // FieldIdentifierCheckFunction can update the UI, then returns to an IO
                        // thread.
                        return FlowDataRemoteApi.validateIdentifierRepeat(entId, instanceId, infoNode.instance_id, fieldMap)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new FieldIdentifierCheckFunction(InfoChildDetailDialogActivity.this))
                                .observeOn(Rx.createIOScheduler());
                    }
                }

                // Reached when verification failed or when no identifier fields exist, passing the
                // flag through unchanged.
                return Observable.just(aBoolean);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Boolean>(this) {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }

            @Override
            public void onSuccess(Boolean result) {
                // The save runs only when every check emitted true.
                if (result) {
                    saveInBackground();
                }
            }
        });
    }

    public final void saveInBackground() {

        // ChildDetailEditMapper builds and sends the save on an IO thread; InfoChildSubmitCallback
        // handles the outcome on the main thread.
        Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new ChildDetailEditMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoChildSubmitCallback(InfoChildDetailDialogActivity.this,this));

    }

    private Observable<Boolean> readyToSubmit() {
        return Observable.just(Boolean.TRUE)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean s) throws Exception {
                        // verifyNodeWithSlaves returns a pair: index 0 is the Boolean result, and
                        // index 1 holds the NodeVerifyFail when it is false.
                        Object[] result = InfoViewHelper.verifyNodeWithSlaves(infoNode);

                        // On failure, VerifyFailFunction runs on the main thread to report the
                        // problem, and its Boolean result becomes the emitted value.
                        return (Boolean) result[0]
                                ? Observable.just(Boolean.TRUE)
                                : Observable.just((NodeVerifyFail) result[1])
                                .subscribeOn(Rx.createIOScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new VerifyFailFunction(InfoChildDetailDialogActivity.this))
                                .observeOn(Rx.createIOScheduler());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored; the main and secondary buttons run whatever operations
        // the model assigned to them.
        if (!FastClickUtil.isFastDoubleClick()) {
            if (v.getId() == ViewIds.cancelButton) {
                finish();
            }
            else if (v.getId() == ViewIds.submitButton) {
                submitForm();
            }
            else if (v.getId() == ViewIds.secondaryButton) {
                performOperate(operateModel.getSecondaryButton());
            }
            else if (v.getId() == ViewIds.mainButton) {
                performOperate(operateModel.getMainButton());
            }
        }
    }

    @Override
    public void finish() {
        // Every finish call in this class, including the early exit in onCreate, closes without
        // the default animation and plays the dialog exit animation.
        super.finishWithNoAnim();
        overridePendingTransition(0, AnimIds.dialogExit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the entries registered in onCreate using the same keys.
        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataCacheKey);

        // FlowCache is cleared and reset only if this activity pushed it, so activities that
        // closed early leave it alone.
        if (flowCachePushed) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
    }

    @Override
    public String getFormColorKey() {
        // Matches the key under which loadFormData stored the parsed form colours.
        return "dfchild_" + appId;
    }

    @Override
    public String getFormCacheKey() {
        return formCacheKey;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    @Override
    public String getInstanceId() {
        // The provider's instance id is the child table id from the form config, not the record's
        // instance id.
        return materTableId;
    }

    @Override
    public String getUrl() {
        // Returns the loaded record's instance id, or "" before the node exists.
        if (infoNode == null) {
            return "";
        }

        return infoNode.instance_id;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public List<Operate> getOperates() {
        return scanCodeOperates;
    }

    @Override
    public String getLabel() {
        return entId;
    }
}
