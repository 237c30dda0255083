/*
 * Renders one workflow node as a collapsible card: a header with a status icon and title, a
 * container of field views built from the node's fields, and a container of detail (slave) views.
 * The constructors inflate the layout through initView, and bind must run after that; bind creates
 * one provider per non-system field, stores it in fieldProviders and makes this view every
 * provider's listener. Events from one provider come back here and are passed on to the other
 * providers, or they start a server computation whose results are written into matching providers.
 * Slave data is loaded asynchronously in stages tracked by the node's slave load status (2 while
 * fetching, 3 after success, 4 after failure), and updateVisibility reconciles the arrow and
 * containers with the model's expand flag.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.CoreActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.cache.key.FormKey;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.NodeSlaveParser;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.utils.SlaveControlUtil;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.inter.NextUserHandler;
import com.altano.coreflow.workflow.inter.impl.NextUserPresenter;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextMainField;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLowNodeView extends LinearLayout
        implements FieldRelationHandler, FieldChangeListener, FieldClickListener,
        SlaveChangeListener, FieldValuesListener, JsonResultListener, FieldTextListener {
    public static final int DEFAULT_INDEX;
    public BaseActivity activity;
    /**
     * One shared params object is reused for every child added to both containers: full width,
     * height wrapping the content.
     */
    public LinearLayout.LayoutParams childLayoutParams =
            new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public ImageView statusIcon;
    public TextView titleView;
    public LinearLayout fieldContainer;
    public LinearLayout slaveContainer;
    public RelativeLayout headerLayout;
    public View dividerView;
    public FlowNodeModel nodeModel;
    /**
     * Holds only fields that have a schema whose type is not "system"; every fan-out loop below
     * iterates this map, so fields without a provider never receive relayed events.
     */
    public Map<Field, AbstractFieldProvider> fieldProviders = new HashMap<>();
    /** 回调下一节点跟新 */
    public NextUserHandler nextNodeCallback;
    /** 监听app明细点击 */
    public DetailValueSupplier detailListener;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The activity is cast to BaseActivity, so callers must pass one. Order matters: fields are
     * flagged first, then the header is styled, the field views are rebuilt, slave loading is
     * started, and visibility is updated last.
     */
    public final void bind(
            @NonNull FlowNodeModel nodeModel,
            FragmentActivity activity,
            FormInfo formInfo,
            DetailValueSupplier detailListener) {
        this.nodeModel = nodeModel;
        this.activity = (BaseActivity) activity;
        this.detailListener = detailListener;
        Node node = nodeModel.getNode();
        Node currentNode = this.nodeModel.getNode();
        // First pass over the node's own field list: on a non-current node every field value is
        // made unchangeable; on the current node a field whose schema id matches any
        // listen_form_fields entry gets isNextStepRelation, which relateNextStep checks before
        // reloading next-node users.
        if (currentNode.fields != null) for (Field field : currentNode.fields) {
            if (!currentNode.is_current_node) {
                field.getValue().setAccess_changeable(false);
            }
            if (currentNode.is_current_node && currentNode.listen_form_fields != null) {
                for (NextMainField nextField : currentNode.listen_form_fields) {
                    if (field.getSchema() != null && nextField.getFieldId().equals(field.getSchema().getId())) {
                        field.isNextStepRelation = true;
                        break;
                    }
                }
            }
        }

        titleView.setText(node.node_name);
        // The current node gets the selected state and the current-node icon; every other node is
        // unselected and gets the normal icon.
        if (node.is_current_node) {
            this.titleView.setSelected(true);
            this.statusIcon.setSelected(true);
            this.statusIcon.setImageResource(DrawableIds.currentNodeIcon);
        } else {
            this.titleView.setSelected(false);
            this.statusIcon.setSelected(false);
            this.statusIcon.setImageResource(DrawableIds.normalNodeIcon);
        }

        ViewUtil.showOrHideDivider(fieldContainer, node.is_current_node);
        try {
            // Clearing first keeps a repeated bind from stacking duplicate field views.
            fieldContainer.removeAllViews();
            if (node.fields != null && !node.fields.isEmpty()) {
                // Views are built from the list returned by sortByFormIndex after
                // magnifierControlFiter has processed it, so the display order follows the form
                // index rather than node.fields.
                List<Field> cloneFields = InfoDataUtils.sortByFormIndex(node.fields);
                FieldMagnifierUtil.magnifierControlFiter(cloneFields);
                for (Field field : cloneFields) {
                    // The per-field try/catch means a provider that throws skips only its own
                    // field; the remaining fields are still built.
                    try {
                        AbstractFieldProvider fieldProvider = InfoViewHelper.createProvider(field);
                        if (field.getSchema() != null) {
                            // Fields with a null schema or with schema type "system" get no
                            // listeners, no map entry and no view.
                            if (!"system".equals(field.getSchema().getType())) {
                                // Every listener slot points back to this view, so an event from
                                // any provider is routed through here to the others.
                                fieldProvider.parentListener = this;
                                fieldProvider.focusListener = this;
                                fieldProvider.relationListener = this;
                                fieldProvider.clickListener = this;
                                fieldProvider.changeListener = this;
                                fieldProvider.detailListener = this.detailListener;
                                fieldProvider.formInfo = formInfo;
                                // 非当前节点的字段只读
                                if (!node.is_current_node) {
                                    fieldProvider.forceReadOnly = true;
                                }
                                // Only fields of the current node register this view on the field
                                // itself, receive parent data source values and are checked
                                // against the unwrite cache.
                                if (node.is_current_node) {
                                    field.register(this);
                                }

                                if (node.is_current_node) {
                                    applyParentDataSource(field, fieldProvider);
                                    if (activity instanceof FormKey) {
                                        try {
                                            // The unwrite cache holds a JSON array of field ids
                                            // per form key; for example, '["f1","f2"]' makes the
                                            // field whose schema id is f2 read-only. A parse
                                            // failure is only logged and leaves the provider
                                            // editable.
                                            String unwriteCache =
                                                    UnwriteFieldCache.get()
                                                            .get(((FormKey) activity).getFormKey());
                                            if (!TextUtils.isEmpty(unwriteCache)) {
                                                List<String> unwriteKeys =
                                                        JSON.parseArray(unwriteCache, String.class);
                                                if (unwriteKeys.contains(
                                                        field.getSchema().getId())) {
                                                    fieldProvider.forceReadOnly = true;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The provider is stored before createView is called, so a field
                                // whose view comes back null still receives relayed events without
                                // showing anything.
                                fieldProviders.put(field, fieldProvider);
                                View fieldView = fieldProvider.createView(activity, field);
                                if (fieldView != null) {
                                    fieldContainer.addView(fieldView, childLayoutParams);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty field container is hidden so it takes no space.
        fieldContainer.setVisibility(
                fieldContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // Status 1 or 4 fetches the slave list. Status 3 means the slaves are already loaded, so
        // only their access controls are fetched again. Any other value, including 2 while a fetch
        // is running, starts nothing here.
        if (nodeModel.isDisplaySlave()) {
            int slaveStatus = this.nodeModel.getNode().getSlaveLoadStatus().getStatus();
            switch (slaveStatus) {
                case 1:
                    loadSlaves();
                    break;
                case 3:
                    getSlaveControl();
                    break;
                case 4:
                    loadSlaves();
                    break;
            }
        }
        // Runs after the field views are added so the arrow reflects them; slave views arrive
        // later and trigger their own updateVisibility call.
        updateVisibility();
    }
    /** 加载所有明细数据 */
    public final void loadSlaves() {
        // Status 2 is set before the request so that updateFieldState ignores further triggers
        // until the fetch finishes.
        final FlowNode node = this.nodeModel.getNode();
        node.getSlaveLoadStatus().setStatus(2);
        // The hosting context must implement LabelProvider; its label is sent as the flow engine
        // for the request.
        String flowEngine = ((LabelProvider) this.getContext()).getLabel();
        String workflowInstanceId = node.instance_id;
        String nodeKey = node.node_id;
        String todoNodeKey = node.todoNodeId;
        Map<String, String> params = new HashMap<>();
        params.put("instanceId", workflowInstanceId);
        params.put("nodeKey", nodeKey);
        params.put("todoNodeKey", todoNodeKey);
        // The request runs through Rx.reqInBack. NodeSlaveParser turns the response into slaves,
        // the next map appends them to node.slaves and emits an empty string only to signal
        // completion, and the callbacks run on the main thread.
        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getDetailSlaveList(flowEngine, params))
                .map(new NodeSlaveParser())
                .map(
                        slaves -> {
                            node.slaves.addAll((List<Slave>) slaves);
                            return "";
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // On success the status becomes 3 and the access controls are
                                // fetched, which builds the slave views; on failure status 4 makes
                                // the next bind or updateFieldState call retry loadSlaves.
                                node.getSlaveLoadStatus().setStatus(3);
                                reloadSlaveControl(FLowNodeView.this);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                node.getSlaveLoadStatus().setStatus(4);
                            }
                        });
    }

    public static void reloadSlaveControl(FLowNodeView flowNodeView) {
        flowNodeView.getSlaveControl();
    }

    /**
     * Every constructor calls initView, so the child view fields are set before bind uses them.
     */
    public FLowNodeView(Context context) {
        super(context);
        initView();
    }

    public FLowNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FLowNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /** 初始化view */
    public final void initView() {
        // Inflates the node layout into this view itself and caches the children; a click on the
        // header toggles expansion.
        inflate(getContext(), CoreFlowResourceIds.nodeViewLayout, this);
        headerLayout = findViewById(ViewIds.headerLayoutId);
        statusIcon = findViewById(ViewIds.statusIconId);
        titleView = findViewById(ViewIds.titleViewId);
        dividerView = findViewById(ViewIds.dividerViewId);
        fieldContainer = findViewById(ViewIds.fieldContainerId);
        slaveContainer = findViewById(ViewIds.slaveContainerId);

        headerLayout.setOnClickListener(this::toggleExpand);
    }

    /**
     * The expand flag lives on the model, not the view, so rebinding the same model keeps the
     * collapsed or expanded state.
     */
    private void toggleExpand(View v) {
        this.nodeModel.setExpand(!this.nodeModel.isExpand());
        updateVisibility();
    }
    /**
     * 处理可见性
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateVisibility() {
        // The arrow shows only when either container has children, the expand or collapse image
        // chosen by the model flag. A collapsed card or a card with no children hides the divider
        // and both containers.
        boolean hasChildren = hasChildViews();
        if (hasChildren) {
            int arrowId =
                    this.nodeModel.isExpand()
                            ? DrawableIds.expandArrow
                            : DrawableIds.collapseArrow;
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to an
            // arrowSize square first.
            Drawable drawable = getResources().getDrawable(arrowId);
            int arrowSize = getResources().getDimensionPixelOffset(DimenIds.arrowSize);
            drawable.setBounds(0, 0, arrowSize, arrowSize);
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        // Example: an expanded non-current node with two field views and no slave views shows the
        // fields, hides the divider (it shows only for the current node) and hides the slave
        // container.
        if (hasChildViews() && this.nodeModel.isExpand()) {
            if (fieldContainer.getChildCount() > 0) {
                dividerView.setVisibility(nodeModel.getNode().is_current_node ? View.VISIBLE : View.GONE);
                fieldContainer.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                fieldContainer.setVisibility(View.GONE);
            }
            slaveContainer.setVisibility(
                    slaveContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            dividerView.setVisibility(GONE);
            fieldContainer.setVisibility(View.GONE);
            slaveContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Slave views hidden because slave.display is false still count as children, so they keep the
     * arrow visible.
     */
    public final boolean hasChildViews() {
        return fieldContainer.getChildCount() > 0 || slaveContainer.getChildCount() > 0;
    }
    /** 获取表单权限 */
    private void getSlaveControl() {
        // Requests the access controls for the node's workflow diagram, using every cached field
        // and the node version, and applies them to the node's slaves through updateWFSlaveControl
        // before the slave views are rebuilt. Only the success callback is overridden.
        String flowEngine = ((LabelProvider) getContext()).getLabel();
        final FlowNode node = this.nodeModel.getNode();
        String diagramId = node.workflow_id;
        FlowDataRemoteApi.getTableAccessControls(
                flowEngine,
                "workflow",
                diagramId,
                FlowCache.getInstance().getAllField(),
                nodeModel.getNodeVersion(),
                new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List controls = (List) result;
                        SlaveControlUtil.updateWFSlaveControl(node, controls);
                        try {
                            // Clearing first keeps a repeated call from stacking duplicate slave
                            // views.
                            slaveContainer.removeAllViews();
                            Node serverNode = nodeModel.getNode();
                            List<Slave> slaves = serverNode.slaves;
                            if (!CollectionUtil.isEmpty(slaves)) {
                                for (Slave slave : slaves) {
                                    // needDiaplay decides whether a view is created at all, while
                                    // display only decides whether that view is visible.
                                    if (slave.needDiaplay) {
                                        FlowSlaveView flowNodeView =
                                                new FlowSlaveView(activity);
                                        // Each slave view reports changes back through this view's
                                        // SlaveChangeListener methods, and app detail clicks go to
                                        // the same detailListener that the field providers use.
                                        flowNodeView.setSlaveItemChangeListener(FLowNodeView.this);
                                        flowNodeView.setAppDetailListener(detailListener);
                                        flowNodeView.bind(serverNode, slave, activity);
                                        slaveContainer.addView(flowNodeView, childLayoutParams);
                                        if (!slave.display) {
                                            flowNodeView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        slaveContainer.setVisibility(
                                slaveContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
                        // Called again here because the slave views were added asynchronously,
                        // after bind's own updateVisibility call.
                        FLowNodeView.this.updateVisibility();
                    }
                });
    }
    /**
     * 刷新关联字段
     */
    private void refreshLinkedFields(Field field, List<String> fieldIds) {
        // Notifies providers whose field has the same table_id as the source and a schema id in
        // fieldIds. Example: source in table t1 with fieldIds [a, b] reaches t1/a and t1/b but not
        // t2/a. A duplicated id in the list notifies its provider twice.
        for (Field providerField : fieldProviders.keySet()) {
            String tableId2 = providerField.table_id;
            String tableId1 = field.table_id;
            if (tableId2.equals(tableId1)) {
                for (String id : fieldIds) {
                    if (providerField.getSchema().getId().equals(id)) {
                        AbstractFieldProvider targetView = fieldProviders.get(providerField);
                        targetView.onRelationChanged(field);
                    }
                }
            }
        }
    }
    /**
     * 字段关联下一步时请求下一节点
     */
    @Override
    public void relateNextStep(Field field, Field bound) {
        // Reloads the next-node users only when the node listens to form fields and this field was
        // flagged in bind as one of them.
        Node node = nodeModel.getNode();
        if (node == null) {
            return;
        }
        List<NextMainField> fields = node.listen_form_fields;
        if (fields != null && fields.size() != 0) {
            if (field.isNextStepRelation) {
                getNextNodeUser();
            }
        }
    }
    /** 下一节点接口 */
    private void getNextNodeUser() {
        // Returns without a request when the node is not current or its id contains "-1". The
        // stored callback must be a NextUserPresenter, and nothing happens until
        // setNextNodeUpdateCallback has supplied one.
        Node node = nodeModel.getNode();
        if (node == null) {
            return;
        }
        boolean isCurrentNode = node.is_current_node;
        String nodeId = node.node_id;
        if (!isCurrentNode || nodeId.contains("-1")) {
            return;
        }
        NextUserHandler nextUserHandler = nextNodeCallback;
        if (nextUserHandler != null) {
            ((NextUserPresenter) nextUserHandler).loadNextNodeUsers(node);
        }
    }
    /** 回调到下一节点 */
    public void setNextNodeUpdateCallback(NextUserHandler nextUserHandler) {
        nextNodeCallback = nextUserHandler;
    }
    /** 通知其它label字段 */
    @Override
    public void onFieldToggled(Field source, boolean oldVisibility) {
        // Forwards a visibility change only to label-type providers, skipping any provider whose
        // schema id equals the source's.
        String id = source.getSchema().getId();
        for (Field f : fieldProviders.keySet()) {
            if (!f.getSchema().getId().equals(id)) {
                if ("label".equals(f.getSchema().getType())) {
                    AbstractFieldProvider labelFiledProvider = fieldProviders.get(f);
                    labelFiledProvider.onFieldToggled(source, oldVisibility);
                }
            }
        }
    }
    /** 字段changed */
    @Override
    public void onFieldChanged(Field source) {
        // Skips by schema id, not by instance, so another field sharing the source's id is also
        // skipped.
        String id = source.getSchema().getId();
        for (Field field : fieldProviders.keySet()) {
            if (!field.getSchema().getId().equals(id)) {
                fieldProviders.get(field).onFieldChanged(source);
            }
        }
    }

    /** jsonResult结果 */
    @Override
    public void onResult(JSONObject param) {
        // Unlike the other relays, this passes the JSON to every provider, with no source
        // excluded.
        for (Field field : fieldProviders.keySet()) {
            fieldProviders.get(field).fillFromJson(param);
        }
    }
    /** 明细变化后重新获取下一节点用户 */
    @Override
    public void onSlaveChanged(Slave slave) {
        // A changed slave can change who the next node goes to, so next-node users are reloaded
        // under the same guards as for field changes.
        getNextNodeUser();
    }
    /** 明细字段值改变 */
    @Override
    public void onSlaveItemChanged(Slave slave, SlaveItem item) {
        // Asks the server to recompute with empty form definition and table ids. Result keys are
        // either "tableId_fieldId" or a bare field id, and the prefixed key wins. Example:
        // {"t1_amount":"100"} updates the amount field in table t1, while amount in t2 changes
        // only if a bare "amount" key is also present.
        String flowEngine = ((LabelProvider) this.getContext()).getLabel();
        String formInstanceId = nodeModel.getNode().instance_id;
        InfoViewHelper.dataCompute(
                flowEngine,
                formInstanceId,
                "workflow",
                "",
                "",
                new AyResponseCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        for (Field field : fieldProviders.keySet()) {
                            if (result.containsKey(field.getTable_id() + "_" + field.getSchema().getId())) {
                                fieldProviders.get(field).onTextChanged(
                                        null,
                                        field.getSchema().getId(),
                                        result.get(field.getTable_id() + "_" + field.getSchema().getId()));
                            } else if (result.containsKey(field.getSchema().getId())) {
                                fieldProviders.get(field).onTextChanged(
                                        null,
                                        field.getSchema().getId(),
                                        result.get(field.getSchema().getId()));
                            }
                        }
                    }
                });
    }

    /** 按明细加载状态加载明细或明细权限 */
    @Override
    public void updateFieldState(Field orgSelectField, Field source) {
        // Same dispatch as in bind, except that status 2 is explicitly ignored here, so an
        // org-select change never starts a second concurrent fetch.
        Node newNode = nodeModel.getNode();
        int slaveLoadStatus = newNode.getSlaveLoadStatus().getStatus();
        switch (slaveLoadStatus) {
            case 1:
                loadSlaves();
                break;
            case 3:
                getSlaveControl();
                break;
            case 4:
                loadSlaves();
                break;
            case 2:
                // Loading, Do nothing
                break;
            default:
                break;
        }
    }

    /**
     * Text changes go only to OrgSelectField providers, excluding the one whose schema id equals
     * the source's.
     */
    @Override
    public void onTextChanged(Field source, String oldText, String newText) {
        for (Field field : fieldProviders.keySet()) {
            if (fieldProviders.get(field) instanceof OrgSelectField
                    && !field.getSchema().getId().equals(source.getSchema().getId())) {
                fieldProviders.get(field).onFieldTextChanged(source, oldText, newText);
            }
        }
    }
    /**
     * 关联字段
     */
    @Override
    public void onValuesChanged(final Field field, final List<String> fields) {
        ((CoreActivity) activity).mHandler.postDelayed(() -> refreshLinkedFields(field, fields), 300);
    }

    /**
     * The value is captured before the request. If the source's value changed in the meantime
     * (both values null or equal counts as unchanged), the result is dropped so stale computations
     * are not applied.
     */
    @Override
    public void onFieldClick(final Field sourceField) {
        final String previousValue = sourceField.getValue().getValue();
        String flowEngine = ((LabelProvider) this.getContext()).getLabel();
        String formInstanceId = nodeModel.getNode().instance_id;
        String resId = "workflow";
        String formDefId = "";
        String tableId = sourceField.table_id;
        InfoViewHelper.dataCompute(
                flowEngine,
                formInstanceId,
                resId,
                formDefId,
                tableId,
                new AyResponseCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        if ((previousValue == null && sourceField.getValue().getValue() == null)
                                || (previousValue != null
                                        && previousValue.equals(sourceField.getValue().getValue()))) {
                            // Targets are providers whose schema belongs to the same table as the
                            // source and whose id is listed in expression_fields; the lookup tries
                            // "belongs_fieldId" first and then the bare id, e.g. "t1_total" before
                            // "total".
                            List<String> relatedFields =
                                    JsonUtil.jsonToList(sourceField.getSchema().getExpression_fields());
                            String sourceTableId = sourceField.getSchema().getBelongs();
                            for (Field field : fieldProviders.keySet()) {
                                String fieldId = field.getSchema().getId();
                                String tableId = field.getSchema().getBelongs();
                                if (tableId.equals(sourceTableId) && relatedFields.contains(fieldId)) {
                                    if (data.containsKey(tableId + "_" + fieldId)) {
                                        AbstractFieldProvider targetFieldView =
                                                fieldProviders.get(field);
                                        if (targetFieldView != null)
                                            targetFieldView.onTextChanged(
                                                    sourceField,
                                                    fieldId,
                                                    data.get(tableId + "_" + fieldId));
                                    } else if (data.containsKey(fieldId)) {
                                        AbstractFieldProvider targetFieldView =
                                                fieldProviders.get(field);
                                        if (targetFieldView != null)
                                            targetFieldView.onTextChanged(
                                                    sourceField, fieldId, data.get(fieldId));
                                    }
                                }
                            }
                        }
                    }
                });
    }
    /**
     * 用父级数据源给匹配的字段赋值并设为只读
     */
    public final void applyParentDataSource(Field field, AbstractFieldProvider fieldProvider) {
        // Does nothing when the cached parent data source is null or empty. Otherwise the first
        // entry whose key matches this field's table id and schema id sets the value and forces
        // the provider read-only.
        List<Map<String, String>> parentDataSource =
                FlowCache.getInstance().getParentDataSource();
        if (parentDataSource == null || parentDataSource.size() == 0) {
            return;
        }
        for (Map<String, String> map : parentDataSource) {
            String key = map.get("key");
            if (!TextUtils.isEmpty(key) && key.contains("_")) {
                // Keys that do not split into exactly two parts are skipped; for example, "t1_f_2"
                // splits into three parts, so it never matches.
                String[] tableIdFieldId = key.split("_");
                if (tableIdFieldId == null || tableIdFieldId.length != 2) {
                    continue;
                }
                if (field.getTable_id().equals(tableIdFieldId[0])
                        && field.getSchema().getId().equals(tableIdFieldId[1])) {
                    String value = map.get("value");
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metaDataMode =
                                    JSON.parseObject(
                                            field.getSchema().getMetadata(), MetaDataMode.class);
                            // "radio" passes the value through PrimaryKeyUtils.filterArr;
                            // "multiple" wraps a bare value as a one-element JSON array, so u1
                            // becomes ["u1"]. If the metadata fails to parse, the raw value is
                            // used.
                            String callType = metaDataMode.getCallType();
                            if ("radio".equals(callType)) {
                                value = PrimaryKeyUtils.filterArr(value);
                            } else if ("multiple".equals(callType)) {
                                if (!value.startsWith("[")) {
                                    value = "[\"" + value + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    field.getValue().setValue(value);
                    fieldProvider.forceReadOnly = true;
                    break;
                }
            }
        }
    }
}
