/*
 * Shows, and lets the user create or edit, one child-table record that belongs to a master record
 * named by intent extras. onCreate checks the extras and registers per-screen caches. It then
 * either sends the user to a configured web page, or inflates the native layout and runs
 * loadDetailConfig. That chain loads the UI engine config, the parent data sources, the block list
 * and then the record (or a blank new one); on success init fills the title, the action buttons
 * and the record list. Helper functions and adapters are given the activity itself, and shared
 * state lives in its public fields, FlowCache, FormCache, FormColorCache and an MMKV store named
 * by detailListener, which onDestroy releases.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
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
import com.altano.coreflow.info.adapter.InfoRecordAdapter;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.NodeProvider;
import com.altano.coreflow.inter.OperateInfoProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.view.OperateView;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.galveza.fontlib.IconTextView;
import com.tencent.mmkv.MMKV;

import app.icon.IconManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/coreflow/info/child/detail")
public class InfoChildDetailActivity extends BaseActivity implements View.OnClickListener,
        SelectableChecker, ParamProvider, NodeProvider, FieldListProvider, FormColorKey, OperateInfoProvider, LabelProvider, ProgressDialogCallBack, FormCacheKey, FormDataCacheKey {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Both master ids come from intent extras, must be non-empty or onCreate finishes, and are
     * sent with the data source request for the parent record.
     */
    public String masterTableId = "";
    public String masterRecordId = "";

    public String appId = "";
    public int action = 2; // 0 编辑， 1 新建 ，2查看
    /**
     * Record id from the intent for viewing; onCreate replaces it with "-1" for a new record.
     */
    public String instanceId = "";
    public String entId;
    public String title = "";
    /**
     * Schema id of the field whose value init turns into the screen title; filled from the
     * expend_config of the UI engine config.
     */
    public String keyColumnNum = "";
    /**
     * Table id parsed from the UI engine config in the first step of loadDetailConfig; the later
     * steps of that chain read it, so it must be set before they run.
     */
    public String tableId = "";

    /**
     * Set only on the native-layout paths, after FlowCache.pushCache(), so onDestroy resets
     * FlowCache only for a screen that pushed it.
     */
    private boolean flowCachePushed;

    public FormInfo formInfo;


    public InfoNode infoNode;

    public Button refreshButton;
    public View buttonBar;
    public Button secondaryButton;
    public Button mainButton;

    public OperateAdapter moreAdapter;
    /**
     * Scan-code operations parsed from the UI engine config and returned by getOperates.
     */
    public List<Operate> operates;

    //详情的按钮操作
    public DetailOperateModel operateModel;
    // 当前模块包含的所有字段 信息
    public List<InfoBlockField> blockFields = new ArrayList<>();

    public LinearLayout errorLayout;
    public FrameLayout contentFrame;
    public LinearLayout retryLayout;
    public Button retryButton;
    public int loadFlag = 0;
    /**
     * Read only by refreshOperateButtons, where a value above zero shows the badge on a COMMENT
     * show button.
     */
    public int commentCount; //评论数量
    public TextView titleText;
    public OperateView operateView;
    public IconTextView moreIcon;
    public RecyclerView recyclerView;
    public View bottomBar;
    public GridView moreGrid;
    public IconTextView editButton;

    /**
     * Per-screen form cache registered in FormCache under formCacheKey; loadDetailConfig stores
     * the slave list here and init copies it onto infoNode.
     */
    public FormCacheBean formCache;
    public String formCacheKey;
    /**
     * Its getValue() names the MMKV store that holds the DetailData written in onCreate and
     * updated after a successful load.
     */
    public DetailValueSupplier detailListener;

    public String formDataCacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isFinishActivity = false;
        masterTableId = intent.getStringExtra("masterTableId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        appId = intent.getStringExtra("appId");
        action = intent.getIntExtra("action", 2);
        instanceId = intent.getStringExtra("instanceId");
        entId = intent.getStringExtra("entId");
        // Only view (2) and new (1) are accepted on entry, and the entity, app and both master ids
        // must be present, otherwise the screen closes at once; edit mode is reached only later
        // through switchToEdit.
        if ((action != 2 && action != 1) || TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(masterTableId) || TextUtils.isEmpty(masterRecordId)) {
            isFinishActivity = true;
            finish();
        } else {
            if (action == 1) {
                // A new record has no server id yet, so "-1" is used as its instance id in the
                // cache data and the config request.
                instanceId = "-1";
            } else {
                // Viewing needs a real instance id; when FormDataUtil reports it empty the screen
                // finishes instead of loading.
                if (FormDataUtil.isEmptyInstanceId(instanceId)) {
                    isFinishActivity = true;
                    finish();
                }
            }

            // isFinishActivity guards the rest of onCreate, because finish() does not stop this
            // method from running on.
            if (!isFinishActivity) {
                formInfo = new FormInfo();

                formInfo.setStatus(action);
            }
        }


        if (!isFinishActivity) {
            formCache = new FormCacheBean();
            // The keys are built from the constant "information" and appId, so the same key must
            // be used to remove the entries in onDestroy.
            formCacheKey = CacheUtil.buildFormCacheKey("information", appId);
            FormCache.get().add(formCacheKey, formCache);

            formDataCacheKey = CacheUtil.buildFormDataKey("information",appId);

            // Descriptor of this record kept in MMKV under "detail"; onSuccess of loadDetailConfig
            // reads it back and adds the tableId to instanceId pair to its extras.
            DetailData detailData = new DetailData();
            detailData.dataId = "information";
            detailData.dataName = appId;
            detailData.dataType = instanceId;
            detailData.dataStatus= entId;

            detailListener = new ConstantDetailValue(formDataCacheKey);
            MMKV mmkv = MMKV.mmkvWithID(detailListener.getValue());
            mmkv.encode("detail",detailData);

            // Maps action to the operation sent with the app config request: 1 gives "add", 0
            // gives "edit", any other value gives "show".
            String operation = "show";
            if (action == 1) {
                operation = "add";
            } else if (action == 0) {
                operation = "edit";
            }
            // With the extra absent or true, the app base config is fetched first to decide
            // between a web page and the native screen; with false the native screen is built
            // directly.
            if (getIntent().getBooleanExtra("isNeedLoadAppInfo", true)) {
                InfoViewHelper.fetchAppBaseConfig(entId, "information", appId, "app", "form", instanceId, operation).subscribe(new AyResponseCallback<AppBaseConfig>() {
                    @Override
                    public void onSuccess(AppBaseConfig appBaseConfig) {
                        super.onSuccess(appBaseConfig);
                        // A custom app opens its configured URL in the web browser screen and this
                        // activity finishes without an animation.
                        if (appBaseConfig.isCustom()) {
                            String subPageType = getIntent().getStringExtra("subPageType");
                            String url = appBaseConfig.getUrl();
                            if (!TextUtils.isEmpty(subPageType)) {
                                // The subPageType extra is added as a query parameter with the
                                // right separator; for example "page" with subPageType "a" becomes
                                // "page?subPageType=a", while "page?x=1" becomes
                                // "page?x=1&subPageType=a".
                                if (!url.contains("?")) {
                                    url += "?subPageType=" + subPageType;
                                } else {
                                    url += "&subPageType=" + subPageType;
                                }
                            }
                            if ("directSkip".equals(appBaseConfig.getJumpType())) {
                                url = CoreFlowServiceUtil.getFlowService().directSkipUrlForDetail(url, instanceId);
                            }
                            if (!TextUtils.isEmpty(url)) {
                                // Only URLs under BaseInfo.URL get isEdit, "1" when action is 0
                                // and "0" otherwise; a URL ending in "&" gets no extra separator.
                                if (url.startsWith(BaseInfo.URL)) {
                                    url += url.endsWith("&") ? ("isEdit=" + (action == 0 ? "1" : "0")) : ("&isEdit=" + (action == 0 ? "1" : "0"));
                                }
                            }
                            WebBrowserParam webBrowserParam = new WebBrowserParam();
                            webBrowserParam.setUrl(url);
                            ARouter.getInstance()
                                    .build("/anyuan_android/WebBrowserActivity")
                                    .withParcelable("webBrowserParam", webBrowserParam)
                                    .withTransition(0, 0)
                                    .navigation();
                            finishWithNoAnim();
                            overridePendingTransition(0, 0);
                        } else {
                            // Building the layout and binding views must come before
                            // loadDetailConfig, whose callbacks write to titleText, recyclerView
                            // and the button views.
                            setContentView(R.layout.activity_info_detail);
                            bindViews();

                            FlowCache.pushCache();
                            flowCachePushed = true;
                            loadDetailConfig();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        setContentView(R.layout.activity_info_detail);
                        bindViews();

                        FlowCache.pushCache();
                        flowCachePushed = true;
                        loadDetailConfig();
                    }
                });
            } else {
                setContentView(R.layout.activity_info_detail);
                bindViews();
                FlowCache.pushCache();
                flowCachePushed = true;
                loadDetailConfig();
            }
        }
    }

    /**
     * Binds the header, list and bottom bar views and wires their listeners, then hides every
     * action view until refreshOperateButtons decides what to show.
     */
    public final void bindViews() {

        titleText = findViewById(R.id.tv_title);
        operateView = findViewById(R.id.ov_send);
        moreIcon = findViewById(R.id.itv_more);
        findViewById(R.id.iv_back).setOnClickListener(this);
        operateView.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_info);
        refreshButton = findViewById(R.id.btn_refresh);
        editButton = findViewById(R.id.itv_edit);
        bottomBar = findViewById(R.id.ll_bottom);
        moreGrid = findViewById(R.id.gv_more);
        buttonBar = findViewById(R.id.ll_button);
        secondaryButton = findViewById(R.id.btn_second);
        mainButton = findViewById(R.id.btn_main);
        errorLayout = findViewById(R.id.ll_lost_box);
        contentFrame = findViewById(R.id.fl_content);
        retryLayout = findViewById(R.id.ll_network_error);
        retryButton = findViewById(R.id.btn_retry);

        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Operate operate = moreAdapter.operates.get(position);
                // "搜索应用" is the overflow cell that refreshOperateButtons appends when the grid is
                // full; clicking it opens a dialog with the operations that did not fit.
                if ("搜索应用".equals(operate.type)) {
                    List<Operate> moreOperates = FlowOperateUtil.getMoreOperate(operateModel);
                    List<Operate> operates;
                    // The offsets match refreshOperateButtons, which shows the first 5 operations
                    // when there is no main or secondary button and the first 2 otherwise. The
                    // overflow cell exists only when the list had at least 6 or 3 entries, so
                    // subList always has a valid start.
                    if (operateModel.getMainButton() == null && operateModel.getSecondaryButton() == null) {
                        operates = moreOperates.subList(5, moreOperates.size());
                    } else {
                        operates = moreOperates.subList(2, moreOperates.size());
                    }

                    // Operations already shown as the main or secondary button, and EDIT while
                    // editing, are removed from the dialog list.
                    if (operateModel.getMainButton() != null) {
                        OperateUtil.removeOperate(operates, operateModel.getMainButton().type);
                    }
                    if (operateModel.getSecondaryButton() != null) {
                        OperateUtil.removeOperate(operates, operateModel.getSecondaryButton().type);
                    }
                    if (action == 0) {
                        OperateUtil.removeOperate(operates, "EDIT");
                    }
                    // The handler is built with the activity and also gets the same ids that
                    // executeOperate sets, so actions in the dialog apply to this record.
                    InfoOperateHandler handler = new InfoChildOperateListener(InfoChildDetailActivity.this);
                    handler.activity = InfoChildDetailActivity.this;
                    handler.entityId = entId;
                    handler.appId = appId;
                    handler.tableId = tableId;
                    handler.recordId = infoNode.instance_id;
                    handler.infoTitle = "";
                    InfoViewHelper.showOperateDialog(InfoChildDetailActivity.this, operates, handler);
                } else {
                    executeOperate(operate);
                }
            }
        });

        secondaryButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }

                reloadDetail(InfoChildDetailActivity.this);
            }
        });
        editButton.setText(IconManager.resetLoader().getIcon("编辑3"));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }

                switchToEdit(InfoChildDetailActivity.this);
            }
        });

        // All action views start hidden, so nothing can be clicked before operateModel and
        // infoNode exist.
        operateView.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Loads everything the screen needs in one reactive chain, each step starting after the one
     * before it, and calls init on the main thread once the record data is ready.
     */
    public final void loadDetailConfig() {
        CoreFlowServiceUtil.getFlowService().
                getUIEngineConfig(entId, "information", appId, "form").
                map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonData) {
                        // The first step parses the config into fields and caches and returns an
                        // empty string only to pass control on; the title set here is the fallback
                        // if init finds no key column field.
                        JSONObject expendConfig = jsonData.getJSONObject("expend_config");

                        //保存颜色数据
                        List<ColorValue> formColors = InfoDataUtils.parseFormColor(expendConfig);
                        // Colors are stored under getFormColorKey(), so readers using that same
                        // key find them.
                        FormColorCache.get().add(getFormColorKey(), formColors);
                        //主表表名
                        title = FormDataUtil.getInfoTitle(jsonData);
                        keyColumnNum = FormDataUtil.getKeyColnum(expendConfig);
                        //从jsonData中获取table_id
                        tableId = FlowConfigUtil.getMaterTableId(jsonData);

                        operates = FormDataUtil.parseScanCodeOperate(jsonData);
                        formCache.setSlaveList(FormDataUtil.parseSlaveListForDF(jsonData));
                        JSONObject schema = jsonData.getJSONObject("schema");
                        FormDataUtil.parseBaseData(schema, tableId);
                        return "";
                    }
                }).
                flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String s) {
                        //获取数据源列表
                        ArrayList<String> tabIds = new ArrayList<>();
                        // Data sources are requested for the parent record, limited to this child
                        // table.
                        tabIds.add(tableId);
                        return FlowDataRemoteApi.getDataSources(entId, masterTableId, masterRecordId, tabIds).map(new ParentDataSourceSaver(this));
                    }
                }).
                flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(String s) {

                        //获取区块列表
                        return InfoViewHelper.fetchFormAppSetting(entId, "information", appId, "0", tableId).map(new InfoChildDetailBlockLoader(InfoChildDetailActivity.this, s));
                    }
                }).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) {
                //获取子表数据
                return (action == 1 ?
                        //新建
                        Observable.just("true").
                                subscribeOn(Rx.createIOScheduler()).
                                observeOn(Rx.createIOScheduler()).
                                flatMap(new MasterFieldsFunction(InfoChildDetailActivity.this)).
                                map(new FormTitleMapper(InfoChildDetailActivity.this)).
                                map(new InfoChildDetailNewDataMapper(InfoChildDetailActivity.this)) :
                        //查看编辑
                        FlowDataRemoteApi.getInfoRecordDetail(tableId, instanceId, appId, entId).
                                map(new InfoChildDetailDataMapper(InfoChildDetailActivity.this)).
                                flatMap(new ChildDetailLoadFunction(InfoChildDetailActivity.this)));

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        // Adds the tableId to instanceId pair to the stored DetailData and writes
                        // it back, so later readers of the MMKV store see the loaded record.
                        DetailData detailData = MMKV.mmkvWithID(detailListener.getValue()).decodeParcelable("detail", DetailData.class);
                        detailData.extras.put(tableId,instanceId);
                        MMKV.mmkvWithID(detailListener.getValue()).encode("detail",detailData);

                        // init dereferences infoNode and operateModel, so the steps above must
                        // have set both by this point.
                        init();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Error code 1007 shows a no-permission screen: the title is centred and
                        // shows the message, the content is hidden, and the retry button gets a
                        // FinishClickListener. Any other error shows a toast and closes the
                        // screen.
                        if (e.code == 1007) {
                            errorLayout.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                            params.removeRule(RelativeLayout.RIGHT_OF);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            titleText.setGravity(Gravity.CENTER);
                            titleText.setText(R.string.all_service_no_permission);
                            contentFrame.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);
                            retryButton.setOnClickListener(new FinishClickListener(InfoChildDetailActivity.this));
                        } else {
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                            finish();
                        }
                    }
                });
    }

    /**
     * Runs the save step on the IO scheduler and delivers its result to a ChildDetailSaveCallback
     * on the main thread; the activity is passed as both callback arguments.
     */
    public static void saveDetail(InfoChildDetailActivity context) {
        Observable.just(true).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new ChildDetailSaveFunction(context)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChildDetailSaveCallback(context,context));
    }

    /**
     * 重新加载详情
     *
     * @param context 上下文
     */
    public static void reloadDetail(InfoChildDetailActivity context) {
        // Runs three steps in order on the IO scheduler, ChildDetailVerifyFunction,
        // ChildDetailFilterMapper and ChildDetailFetchFunction, each starting from the one before,
        // and hands the result to ChildDetailCallback on the main thread.
        Observable.just(true).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler()).flatMap(new ChildDetailVerifyFunction(context)).flatMap(new ChildDetailFilterMapper(context)).flatMap(new ChildDetailFetchFunction(context)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChildDetailCallback(context,context));
    }

    /**
     * 切换到编辑流程
     *
     * @param context 上下文
     */
    public static void switchToEdit(InfoChildDetailActivity context) {
        // Edit mode is set in three places, the activity, the form info status and the node, and
        // init then rebuilds the buttons and a new adapter from it; infoNode must already be
        // loaded.
        context.action = 0;
        context.formInfo.setStatus(0);
        context.infoNode.is_current_node = true;
        context.init();
    }

    /**
     * Copies the instance id and slave list onto infoNode, publishes its fields to FlowCache under
     * tableId, sets the title, refreshes the buttons and attaches a new list adapter.
     */
    public final void init() {

        infoNode.instance_id = instanceId;
        infoNode.slaves = formCache.getSlaveList();

        FlowCache.getInstance().putFieldList(infoNode.fields, tableId);

        // Every field whose schema id equals keyColumnNum replaces the title, so the last matching
        // field wins; with no match the title stays as parsed from the config.
        for (Field f : infoNode.fields) {
            if (f.getSchema().getId().equals(keyColumnNum)) {
                title = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(f.getSchema().getType(),
                        f.getValue().getValue()));
            }
        }

        if(title == null) {
            title="";
        }
        // The title is filtered through RichTextUtil and then rendered as HTML.
        titleText.setText(Html.fromHtml(RichTextUtil.filterValue(title)));

        refreshOperateButtons();

        InfoRecordAdapter infoRecordAdapter = new InfoRecordAdapter(infoNode, this, formInfo,detailListener);
        recyclerView.setAdapter(infoRecordAdapter);
    }

    /**
     * 操作按钮刷新
     */
    public final void refreshOperateButtons() {
        // A "bottom" operate model uses the bottom bar and hides every header action; any other
        // type uses the header icons and hides the bottom bar.
        if ("bottom".equals(operateModel.getType())) {
            bottomBar.setVisibility(View.VISIBLE);
            if (action == 0) {
                // 编辑模式存在编辑按钮
                FlowOperateUtil.setEditOperate(operateModel);
            }
            List<Operate> moreOperates = FlowOperateUtil.getMoreOperate(operateModel);
            Operate secondary = operateModel.getSecondaryButton();
            Operate main = operateModel.getMainButton();
            // With no main or secondary button the grid has six columns: 5 or fewer operations are
            // shown as they are, while 6 or more show the first 5 plus the overflow cell. For
            // example 8 operations give 5 cells plus the overflow cell, and the other 3 go to the
            // dialog.
            if (main == null && secondary == null) {
                //没有重要操作只显示5个
                if (moreOperates.size() >= 6) {
                    moreOperates = moreOperates.subList(0, 5);
                    moreOperates.add(new Operate("搜索应用", getString(R.string.operate_name_more)));
                }
                moreAdapter = new OperateAdapter(this, moreOperates);
                moreGrid.setNumColumns(6);
                moreGrid.setAdapter(moreAdapter);
                buttonBar.setVisibility(View.GONE);
                // An empty list leaves nothing to show, so the whole bottom bar is hidden.
                if (moreOperates.isEmpty()) {
                    bottomBar.setVisibility(View.GONE);
                }
            } else {
                // With a main or secondary button the grid has three columns: 3 or more operations
                // show the first 2 plus the overflow cell.
                if (moreOperates.size() >= 3) {
                    moreOperates = moreOperates.subList(0, 2);
                    moreOperates.add(new Operate("搜索应用", getString(R.string.operate_name_more)));
                }
                moreAdapter = new OperateAdapter(this, moreOperates);
                moreGrid.setNumColumns(3);
                moreGrid.setAdapter(moreAdapter);
                buttonBar.setVisibility(View.VISIBLE);
                // Here at least one of the two is non-null, so a missing main button means the
                // secondary button stands alone and uses the single-button background.
                if (main == null) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setBackgroundResource(R.drawable.btn_operate_secondary_single);
                    secondaryButton.setText(secondary.title);
                    mainButton.setVisibility(View.GONE);
                } else {
                    if (secondary != null) {
                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setBackgroundResource(R.drawable.btn_operate_secondary);
                        secondaryButton.setText(secondary.title);
                        mainButton.setVisibility(View.VISIBLE);
                        mainButton.setBackgroundResource(R.drawable.btn_operate_main);

                    } else {
                        secondaryButton.setVisibility(View.GONE);
                        mainButton.setVisibility(View.VISIBLE);
                        mainButton.setBackgroundResource(R.drawable.btn_operate_main_single);
                    }
                    mainButton.setText(main.title);
                }
            }
            operateView.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
            // A new record hides the header operate and more icons.
            if (action == 1) {
                operateView.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
            } else {
                List<Operate> operates = FlowOperateUtil.getMoreOperate(operateModel);
                //按钮下拉列表的暂无其它更多操作，作页面展示的时候隐藏
                if (operates.isEmpty()) {
                    moreIcon.setVisibility(View.GONE);
                } else {
                    moreIcon.setVisibility(View.VISIBLE);
                }

                Operate showButton = operateModel.getShowButton();

                if (showButton == null) {
                    operateView.setVisibility(View.GONE);
                } else {
                    operateView.setVisibility(View.VISIBLE);
                    operateView.iconView.setText(FlowOperateUtil.getOperateIcon(showButton));
                    // The badge is shown only when the show button's type, in upper case, is
                    // COMMENT and commentCount is above zero.
                    operateView.setActionVisible("COMMENT".equals(showButton.type.toUpperCase()) && commentCount > 0);
                }
            }
            // Editing or creating shows the refresh icon; viewing shows the edit icon instead, and
            // only when the more list contains an EDIT operation.
            if (action == 0 || action == 1) {
                refreshButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.GONE);
                List<Operate> operates = FlowOperateUtil.getMoreOperate(operateModel);
                editButton.setVisibility(
                        OperateUtil.containOperate(operates, "EDIT") ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        // Fields can be selected only in edit (0) or new (1) mode.
        return action == 0 || action == 1;
    }

    @Override
    public Node getNode() {
        return infoNode;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Before the record is loaded, default values are built from empty ids and no fields.
        if (infoNode == null) {
            return MasterTableInfoUtil.getDefaultValueInfo("", "", null);
        }
        return MasterTableInfoUtil.getDefaultValueInfo("", infoNode.instance_id, infoNode.fields);
    }

    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public String getInstanceId() {
        return tableId;
    }

    @Override
    public String getUrl() {

        return infoNode == null ? "" : infoNode.instance_id;
    }

    @Override
    public List<Operate> getOperates() {
        return operates;
    }

    @Override
    public String getFormCacheKey() {
        return formCacheKey;
    }

    @Override
    public String getFormColorKey() {
        // Always "dfchild_" plus appId, for example appId "42" gives "dfchild_42";
        // loadDetailConfig stores the colors under this same key.
        return "dfchild_" + appId;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    @Override
    public List<Field> getDisplayFields() {
        List<Field> displayFields = new ArrayList<>();
        if (infoNode != null && infoNode.fields != null) {
            displayFields.addAll(infoNode.fields);
        }
        return displayFields;
    }

    @Override
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<>();
        if (infoNode != null && infoNode.fields != null) {
            fields.addAll(infoNode.fields);
        }
        return fields;
    }

    /**
     * Runs one operation through a handler whose callbacks act on this screen: save reloads, edit
     * switches to edit mode, delete returns RESULT_OK with operate "delete" and finishes, and
     * comment opens the message center.
     */
    public final void executeOperate(Operate operate) {

        InfoOperateHandler handler = new InfoOperateHandler() {
            @Override
            public void onSaveClick() {
                reloadDetail(InfoChildDetailActivity.this);
            }

            @Override
            public void onEditClick() {
                switchToEdit(InfoChildDetailActivity.this);
            }

            @Override
            public void onDeleteSuccess() {
                Intent intent = new Intent();
                intent.putExtra("operate", "delete");
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFieldsRefreshed() {
                refreshOperateButtons();
            }

            @Override
            public void onCommentClick() {
                openMessageCenter(InfoChildDetailActivity.this);
            }
        };

        handler.activity = InfoChildDetailActivity.this;
        handler.entityId = entId;
        handler.appId = appId;
        handler.tableId = tableId;
        // infoNode must be loaded before any operation runs, because its instance id is read here.
        handler.recordId = infoNode.instance_id;
        handler.infoTitle = "";
        handler.onOperate(operate);

    }


    @Override
    public void onClick(View v) {
        // A quick repeat click is ignored for all views handled here.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.iv_back) {
            Back();
        } else if (v.getId() == R.id.ov_send) {
            // The comment badge is cleared before the show button's operation runs.
            operateView.setActionVisible(false);
            executeOperate(operateModel.getShowButton());
        } else if (v.getId() == R.id.itv_more) {
            // EDIT and QRCode are never shown in the more popup, and PRINT is also removed while
            // editing; if nothing is left the click does nothing.
            List<Operate> operates = FlowOperateUtil.getMoreOperate(operateModel);
            OperateUtil.removeOperate(operates, "EDIT");
            OperateUtil.removeOperate(operates, "QRCode");
            if (action == 0) {
                OperateUtil.removeOperate(operates, "PRINT");
            }
            if (operates.size() > 0) {
                InfoOperateHandler handler = new InfoOperateHandler() {

                    // Edit is deliberately empty here, and this handler does not override
                    // onSaveClick as the one in executeOperate does.
                    @Override
                    public void onEditClick() {
                    }

                    @Override
                    public void onDeleteSuccess() {
                        Intent intent = new Intent();
                        intent.putExtra("operate", "delete");
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onFieldsRefreshed() {
                        refreshOperateButtons();
                    }

                    @Override
                    public void onCommentClick() {
                        openMessageCenter(InfoChildDetailActivity.this);
                    }
                };

                handler.activity = InfoChildDetailActivity.this;
                handler.entityId = entId;
                handler.appId = appId;
                handler.tableId = tableId;
                handler.recordId = infoNode.instance_id;
                handler.infoTitle = "";

                OperatePopupWindow operatePopupWindow = new OperatePopupWindow(this, operates, true, handler);
                operatePopupWindow.showAt(v);
            }
        } else if (v.getId() == R.id.btn_second) {
            executeOperate(operateModel.getSecondaryButton());

        } else if (v.getId() == R.id.btn_main) {
            executeOperate(operateModel.getMainButton());
        }
    }

    public static void openMessageCenter(InfoChildDetailActivity context) {

        // Opens the message center page for this record, using appId, tableId, the loaded instance
        // id, the "information" type and entId.
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage(context,
                context.appId, context.tableId, context.infoNode.instance_id,
                "information", context.entId);
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Returns no extra request headers.
        return null;
    }

    @Override
    public String getWorkflowId() {
        return appId;
    }

    @Override
    public boolean hideHeadView() {
        // Always asks for the head view to be hidden.
        return true;
    }

    @Override
    public void showProgressDialog() {
        // The progress dialog calls for the request callbacks are passed on to the activity's own
        // showProgress and hideProgress.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the caches registered for this screen and resets the shared FlowCache, if onCreate
        // pushed it.
        FormCache.get().remove(formCacheKey);
        FormDataCache.get().remove(formDataCacheKey);
        // The flag stays false when onCreate finished early or moved to the web page, so FlowCache
        // is left as it was in those cases.
        if (flowCachePushed) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
    }
}
