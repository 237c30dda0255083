/*
 * Drives one record screen from launch to save. onCreate reads the intent, registers a form cache
 * and stores a DetailData in MMKV under the detail listener's key. loadDetail then runs the load
 * chain, whose callback ends in init, which sets the title, buttons and adapter from infoNode.
 * Buttons go through onClick either to a fresh operation handler or to loadData; resetToEdit turns
 * a viewed record into an edited one and rebuilds the screen. The action field decides nearly
 * every visibility choice, and onDestroy clears the caches that onCreate registered.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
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
import com.altano.coreflow.info.adapter.InfoRecordAdapter;
import com.altano.coreflow.info.adapter.OperateAdapter;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.NodeProvider;
import com.altano.coreflow.inter.OperateInfoProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.operate.impl.InfoOperateHandler;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.view.OperateView;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data app's record: view (action 2), new (1) or edit (0). Opened by CoreFlowServiceUtil.getInfoDetail/goInfoDetail.
 * The config, blocks, comment count and record are loaded by the chain in loadDetail; saving runs loadData.
 */
@Route(path = "/coreflow/info/detail")
public class InfoDetailActivity extends BaseActivity implements View.OnClickListener, SelectableChecker, ParamProvider,
        NodeProvider, FieldListProvider, FormColorKey, OperateInfoProvider, ProgressDialogCallBack, FormCacheKey, FormDataCacheKey, LabelProvider {

    public String appId = "";
    public int action = 2; // 0 编辑， 1 新建 ，2查看
    public String instanceId = "";
    public String entId;
    public String infoTitle = "";
    /**
     * Used as the table id for the field cache and the operation handler, and returned by
     * getInstanceId.
     */
    public String nodeId = "";
    public String fields;
    public String qrcodeFields;
    /**
     * Schema id of the field whose value becomes the title in init.
     */
    public String primaryKeyId;
    public String remark;
    public boolean needCallback;
    public boolean needCallbackFinish;
    public boolean isJumpToList;
    public boolean showMainButton;
    public boolean paymentSuccess;
    public int pageIndex;
    /**
     * Written by InfoCounterLoader. A count above zero shows the marker on a comment show button.
     */
    public int commentCount;

    public FormInfo formInfo;
    public InfoNode infoNode;
    public DetailOperateModel operateModel;
    public List<Operate> operates;
    public Operate currentOperate;
    public List<InfoBlockField> blockFields = new ArrayList<>();

    /**
     * Registered in FormCache under formCacheKey in onCreate and removed in onDestroy; init reads
     * its slave list.
     */
    public FormCacheBean formCache;
    public String formCacheKey;
    public String formDataCacheKey;
    public DetailValueSupplier detailListener;

    public TextView titleText;
    public OperateView operateView;
    public IconTextView moreIcon;
    public IconTextView editButton;
    public Button refreshButton;
    public RecyclerView recyclerView;
    public View bottomBar;
    public GridView moreGrid;
    public OperateAdapter moreAdapter;
    public View buttonBar;
    public Button secondaryButton;
    public Button mainButton;
    public LinearLayout errorLayout;
    public FrameLayout contentFrame;
    public LinearLayout retryLayout;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        action = intent.getIntExtra("action", 2);
        instanceId = intent.getStringExtra("instanceId");
        entId = intent.getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            // Without an entId in the intent, the user's cached enterprise is used.
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        infoTitle = intent.getStringExtra("infoTitle");
        fields = intent.getStringExtra("fields");
        qrcodeFields = intent.getStringExtra("qrcode_fields");
        needCallback = intent.getBooleanExtra("needCallback", false);
        needCallbackFinish = intent.getBooleanExtra("needCallbackFinish", false);
        isJumpToList = intent.getBooleanExtra("isJumpToList", false);
        if (action == 1) {
            // A new record has no instance yet.
            instanceId = "-1";
        }
        // Viewing or editing needs an instance id or a fields string; a new record needs only
        // appId.
        if (TextUtils.isEmpty(appId) || (action != 1 && FormDataUtil.isEmptyInstanceId(instanceId) && TextUtils.isEmpty(fields))) {
            finish();
            return;
        }
        formInfo = new FormInfo();
        formInfo.setStatus(action);
        formCache = new FormCacheBean();
        // Both keys are built from "information" and appId alone, so they do not differ between
        // records of the same app.
        formCacheKey = CacheUtil.buildFormCacheKey("information", appId);
        FormCache.get().add(formCacheKey, formCache);
        formDataCacheKey = CacheUtil.buildFormDataKey("information", appId);

        // Stored in MMKV under the detail listener's value so views holding that key can read it
        // back. Its slots carry, in order, the type, appId, instanceId and entId.
        DetailData detailData = new DetailData();
        detailData.dataId = "information";
        detailData.dataName = appId;
        detailData.dataType = instanceId;
        detailData.dataStatus = entId;
        detailListener = new ConstantDetailValue(formDataCacheKey);
        MMKV.mmkvWithID(detailListener.getValue()).encode("detail", detailData);

        setContentView(R.layout.activity_info_detail);
        bindViews();
        // The cache pushed here is cleared and reset in onDestroy.
        FlowCache.pushCache();
        loadDetail();
    }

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

        moreGrid.setOnItemClickListener((parent, view, position, id) -> executeOperate(moreAdapter.operates.get(position)));
        secondaryButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        editButton.setText(IconManager.resetLoader().getIcon("编辑3"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        operateView.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Config, then blocks, then the comment count, then the record (or, for a new record, the empty fields with the
     * scanned values (qrcode_fields)); InfoDetailCacheCallback ends in init().
     */
    public final void loadDetail() {
        CoreFlowServiceUtil.getFlowService().getUIEngineConfig(entId, "information", appId, "form")
                .map(new InfoDetailConfigParser(this))
                .flatMap(new InfoDetailBlockLoadFunction(this))
                .flatMap(new InfoDetailCounterLoadFunction(this))
                .flatMap(s -> action == 1 ? loadNewFields() : new InfoDetailLoadMapper(this).apply((String) s).map(new InfoDetailDataMapper(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoDetailCacheCallback(this, this));
    }

    public final Observable<Object> loadNewFields() {
        return Observable.fromCallable(() -> {
                    // Empty fields come from the master table schemas cached by the earlier steps,
                    // and the scanned values are then written into them.
                    List<Field> newFields = FormDataUtil.getFieldsForNew(FlowCache.getInstance().getMasterTableSchemas());
                    InfoDataUtils.setFieldValue(newFields, qrcodeFields);
                    return newFields;
                })
                .map(new InfoFieldTitleMapper(this))
                .map(new InfoDetailFieldsMapper(this));
    }

    /**
     * Verify the node, check the identifier fields, check the fields on the server, then add or update the record.
     */
    public static void loadData(InfoDetailActivity context) {
        Observable.just(true).subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new DetailVerifyMapper(context))
                .flatMap(new IdentifierFieldFilterFunction(context))
                .flatMap(new InfoDetailSubmitMapper(context))
                .filter(verified -> (Boolean) verified)
                .flatMap(new InfoDetailSaveMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoSubmitCallback(context, context));
    }

    public static void setShowMainButton(InfoDetailActivity context, boolean show) {
        context.showMainButton = show;
    }

    public static void refreshData(RecyclerView recyclerView) {
        // A screen without an adapter yet is left alone.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public static void resetToEdit(InfoDetailActivity context) {
        // Switching to edit reruns init, which rebuilds the adapter with the same formInfo, now at
        // status 0, and recomputes the buttons.
        context.action = 0;
        context.formInfo.setStatus(0);
        context.infoNode.is_current_node = true;
        context.init();
    }

    public static void openMsgCenterDetail(InfoDetailActivity context) {
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage(context, context.appId, context.nodeId,
                context.infoNode.instance_id, "information", context.entId);
    }

    /**
     * Shown when the record may not be opened (code 1007): the title carries the message and retry closes the screen.
     */
    public final void showError(String message) {
        errorLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // The title is recentred over the whole bar instead of sitting to the right of the back
        // icon.
        params.removeRule(RelativeLayout.RIGHT_OF);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(message);
        contentFrame.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(v -> finish());
    }

    public final void init() {
        // A new record keeps the instance_id the node already carries.
        if (action != 1) {
            infoNode.instance_id = instanceId;
        }
        infoNode.slaves = formCache.getSlaveList();
        FlowCache.getInstance().putFieldList(infoNode.fields, nodeId);
        String title = infoTitle;
        // If several fields match primaryKeyId, the last one wins; if none match, infoTitle stays
        // the title.
        for (Field f : infoNode.fields) {
            if (f.getSchema().getId().equals(primaryKeyId)) {
                title = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(f.getSchema().getType(), f.getValue().getValue()));
            }
        }
        // A null title shows as empty text, and rich text is filtered before the HTML is parsed.
        titleText.setText(Html.fromHtml(RichTextUtil.filterValue(title == null ? "" : title)));
        refreshOperateButtons();
        recyclerView.setAdapter(new InfoRecordAdapter(infoNode, this, formInfo, detailListener));
    }

    public final void refreshOperateButtons() {
        List<Operate> moreOperates = FlowOperateUtil.getMoreOperate(operateModel);
        // In "bottom" mode every button lives in the bottom bar, and all top icons are hidden.
        if ("bottom".equals(operateModel.getType())) {
            bottomBar.setVisibility(View.VISIBLE);
            moreAdapter = new OperateAdapter(this, moreOperates);
            // The column count follows the number of extra operations, clamped to 1..6: 0
            // operations gives 1 column, 8 gives 6.
            moreGrid.setNumColumns(Math.max(1, Math.min(moreOperates.size(), 6)));
            moreGrid.setAdapter(moreAdapter);
            Operate main = operateModel.getMainButton();
            Operate secondary = operateModel.getSecondaryButton();
            // The bar is hidden only when there is neither a main nor a secondary button and
            // showMainButton is off.
            buttonBar.setVisibility(main == null && secondary == null && !showMainButton ? View.GONE : View.VISIBLE);
            secondaryButton.setVisibility(secondary == null ? View.GONE : View.VISIBLE);
            if (secondary != null) {
                secondaryButton.setText(secondary.title);
            }
            mainButton.setVisibility(main == null && !showMainButton ? View.GONE : View.VISIBLE);
            if (main != null) {
                mainButton.setText(main.title);
            } else if (currentOperate != null) {
                mainButton.setText(currentOperate.title);
            }
            operateView.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            // In the other mode, the bottom bar shows for a new record or when showMainButton is
            // set.
            bottomBar.setVisibility(action == 1 || showMainButton ? View.VISIBLE : View.GONE);
            buttonBar.setVisibility(showMainButton ? View.VISIBLE : View.GONE);
            if (showMainButton && currentOperate != null) {
                mainButton.setText(currentOperate.title);
            }
            Operate showButton = operateModel.getShowButton();
            if (action == 1 || showButton == null) {
                operateView.setVisibility(View.GONE);
            } else {
                operateView.setVisibility(View.VISIBLE);
                operateView.iconView.setText(FlowOperateUtil.getOperateIcon(showButton));
                // The action marker shows only for a COMMENT show button while commentCount is
                // above zero.
                operateView.setActionVisible("COMMENT".equals(showButton.type.toUpperCase()) && commentCount > 0);
            }
            moreIcon.setVisibility(action == 1 || moreOperates.isEmpty() ? View.GONE : View.VISIBLE);
            // 编辑或新建时为保存按钮，查看时有编辑权限才显示编辑
            if (action == 0 || action == 1) {
                refreshButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.GONE);
                editButton.setVisibility(OperateUtil.containOperate(moreOperates, "EDIT") ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final InfoOperateHandler createHandler() {
        // A new handler is built for each use, so it picks up the current instance_id and nodeId.
        InfoOperateHandler handler = new InfoDetailOperateListener(this);
        handler.activity = this;
        handler.entityId = entId;
        handler.appId = appId;
        handler.tableId = nodeId;
        handler.recordId = infoNode.instance_id;
        handler.infoTitle = infoTitle;
        handler.detailListener = (com.altano.coreflow.detail.listener.impl.ConstantDetailValue) detailListener; // where 打印 finds the app's word templates
        return handler;
    }

    public final void executeOperate(Operate operate) {
        if (operate != null) {
            createHandler().onOperate(operate);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            Back();
        } else if (id == R.id.ov_send) {
            // The marker is cleared before the operation runs and stays hidden until the buttons
            // are refreshed.
            operateView.setActionVisible(false);
            executeOperate(operateModel.getShowButton());
        } else if (id == R.id.itv_more) {
            List<Operate> moreOperates = FlowOperateUtil.getMoreOperate(operateModel);
            // Edit and QRCode are left out of the popup, since edit has its own icon.
            OperateUtil.removeOperate(moreOperates, "EDIT");
            OperateUtil.removeOperate(moreOperates, "QRCode");
            if (!moreOperates.isEmpty()) {
                new OperatePopupWindow(this, moreOperates, true, createHandler()).showAt(v);
            }
        } else if (id == R.id.btn_refresh) {
            loadData(this);
        } else if (id == R.id.itv_edit) {
            resetToEdit(this);
        } else if (id == R.id.btn_second) {
            executeOperate(operateModel.getSecondaryButton());
        } else if (id == R.id.btn_main) {
            if (operateModel.getMainButton() != null) {
                executeOperate(operateModel.getMainButton());
            } else {
                // Without a main button, the main button starts a payment.
                createHandler().onPayClick();
            }
        }
    }

    @Override
    public boolean isSelectable() {
        // Fields can be changed only while editing or creating.
        return action == 0 || action == 1;
    }

    @Override
    public Node getNode() {
        return infoNode;
    }

    /** The enterprise, as the record views (InfoRecordView, RecordView) ask their screen for it. */
    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Before the node is loaded, the default values are built without an instance or fields.
        if (infoNode == null) {
            return MasterTableInfoUtil.getDefaultValueInfo("", "", null);
        }
        return MasterTableInfoUtil.getDefaultValueInfo("", infoNode.instance_id, infoNode.fields);
    }

    @Override
    public String getInstanceId() {
        // Returns nodeId, while getUrl returns the record's instance id.
        return nodeId;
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
        // The colour key depends only on appId.
        return "df_" + appId;
    }

    @Override
    public String getFormDataCacheKey() {
        return formDataCacheKey;
    }

    @Override
    public List<Field> getDisplayFields() {
        return getFields();
    }

    @Override
    public List<Field> getFields() {
        List<Field> list = new ArrayList<>();
        if (infoNode != null && infoNode.fields != null) {
            list.addAll(infoNode.fields);
        }
        return list;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getWorkflowId() {
        // The app id serves as the workflow id.
        return appId;
    }

    @Override
    public boolean hideHeadView() {
        return true;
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
    public void onDestroy() {
        super.onDestroy();
        // onCreate can finish before setting formCacheKey; in that case nothing was registered and
        // nothing is removed.
        if (formCacheKey != null) {
            FormCache.get().remove(formCacheKey);
            FormDataCache.get().remove(formDataCacheKey);
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
    }
}
