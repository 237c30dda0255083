/*
 * Shows one subflow node as a header with a status icon, the node name and a tip icon, above a
 * collapsible list of the subflow instances started from that node. bindNode stores the node,
 * renders rows from the list already cached on node.subFlowNode and then calls loadSubflowList.
 * That request fetches the first page of subflow jobs, attaches display values to each item,
 * writes the list back to the model and rebuilds the rows. Tapping a row opens that instance's
 * detail page, and returning with RESULT_OK reloads the list. bindNode must run before any click,
 * since the handlers read node, and the context must implement LabelProvider.
 */
package com.altano.coreflow.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.SubflowJobsParser;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.workflow.view.slaveitem.SubFlowNodeItemView;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.SubFlowNode;
import com.galveza.flowbase.model.node.SubflowNodeItemModel;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.flowbase.model.slave.SlaveShowField;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.fontlib.IconTextView;
import com.wkjack.rxresultx.RxResultInfo;

import app.icon.IconManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubFlowNodeView extends LinearLayout implements SubFlowNodeItemView.ItemClickListener {

    public RelativeLayout headerLayout;
    public IconTextView statusIcon;
    public TextView nodeNameView;
    public IconTextView tipIcon;
    public LinearLayout detailContainer;
    public LinearLayout subflowListContainer;

    public Node node;
    public BaseActivity activity;

    public SubFlowNodeView(Context context) {
        super(context);
        initViews();
    }

    public SubFlowNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SubFlowNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void bindNode(BaseActivity activity, final Node node) {
        this.activity = activity;
        this.node = node;

        nodeNameView.setText(node.node_name);

        // The selected state on both the icon and the name lets state-dependent colors or
        // drawables in the layout mark the current node.
        if (node.is_current_node) {
            statusIcon.setText(IconManager.resetLoader().getIcon("\u5706"));
            statusIcon.setSelected(true);
            nodeNameView.setSelected(true);
        } else {
            statusIcon.setText(IconManager.resetLoader().getIcon("\u5df2\u63a5\u53d7"));
            statusIcon.setSelected(false);
            nodeNameView.setSelected(false);
        }

        SubFlowNode subFlowNode = node.subFlowNode;
        setListContent(subFlowNode);

        // This runs right after setListContent, so hasListItems reflects the cached list. The
        // detail container opens only if there are rows and the model remembers the node as
        // expanded.
        detailContainer.setVisibility(hasListItems() && subFlowNode.isExpand() ? VISIBLE : GONE);
        updateArrowIcon();
        loadSubflowList();
    }

    /**
     * Rapid repeat taps are ignored. Visibility toggles only when rows exist, and the new state is
     * written back to the model so a later bindNode restores it. The arrow is refreshed in either
     * case.
     */
    private void onHeaderClick(View view) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (hasListItems()) {
            if (detailContainer.getVisibility() == VISIBLE) {
                detailContainer.setVisibility(GONE);
            } else {
                detailContainer.setVisibility(VISIBLE);
            }
            node.subFlowNode.setExpand(detailContainer.getVisibility() == VISIBLE);
        }
        updateArrowIcon();
    }

    private void onTipClick(View view) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        String title = node.subFlowNode.getAppName();

        FormDialogUtil.showSubflowNodeTip(getContext(), title);
    }

    public final void loadSubflowList() {
        String entId = ((LabelProvider) getContext()).getLabel();
        String appId = node.subFlowNode.getAppId();
        String instanceId = node.instance_id;

        // Requests the first page (start 0, 15 per page) with an empty search text for this node's
        // app and instance.
        Map<String, String> map = new HashMap<>();
        map.put("params[appId]", appId);
        map.put("params[instanceId]", instanceId);
        map.put("params[searchText]", "");
        map.put("params[paging][start]", "0");
        map.put("params[paging][perPage]", "15");

        Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getSubWorkflow(entId, map))
                .map(new SubflowJobsParser())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // 子流程表单配置的字段
                        Object[] objects = (Object[]) o;
                        // The parser yields a two-element array: index 0 holds the item models,
                        // and index 1 holds raw JSON strings matched by position, so string i
                        // supplies display values for item i.
                        List<SubflowNodeItemModel> list = (List<SubflowNodeItemModel>) objects[0];
                        List<String> resultList = (List<String>) objects[1];
                        int size = resultList.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject result = JsonUtil.toObject(JSON.parseObject(resultList.get(i)).get("data"));
                            if (result != null) {
                                List<SlaveItemField> slaveItemFieldList = new ArrayList<>();
                                // Values are copied in show-field order from result[table][field].
                                // Workflow-table fields and missing tables or fields are skipped,
                                // so the list can be shorter than the show fields. For example,
                                // with show fields (workflow,x), (t1,a) and (t2,b) and a result
                                // holding only t1.a, the item gets one entry with a's value.
                                for (SlaveShowField showField : node.subFlowNode.getShowFields()) {
                                    // 跳过 workflow 表的值
                                    if ("workflow".equals(showField.getTable())) {
                                        continue;
                                    }
                                    if (result.containsKey(showField.getTable())) {
                                        JSONObject subTableVal = result.getJSONObject(showField.getTable());
                                        if (subTableVal.containsKey(showField.getField())) {
                                            String fieldValue = subTableVal.getString(showField.getField());
                                            SlaveItemField field = new SlaveItemField();
                                            field.setFieldValue(fieldValue);
                                            field.setWarn(false);
                                            field.setColorValue(null);
                                            slaveItemFieldList.add(field);
                                        }
                                    }
                                }
                                // An item whose "data" object is null is returned without
                                // setItemFieldList being called.
                                SubflowNodeItemModel itemModel = list.get(i);
                                itemModel.setItemFieldList(slaveItemFieldList);

                            }
                        }
                        return list;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // The fetched list replaces the cached one on the model and the rows are
                        // rebuilt. Only the arrow is refreshed, so the detail container keeps the
                        // visibility set earlier in bindNode or by the header.
                        List<SubflowNodeItemModel> subflowList = (List<SubflowNodeItemModel>) o;
                        node.subFlowNode.setSubflowList(subflowList);

                        setListContent(SubFlowNodeView.this.node.subFlowNode);
                        updateArrowIcon();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }
                });

    }

    /**
     * Rows are rebuilt from scratch, each bound with this view as its click listener. If any
     * exception occurs, the container is emptied again so no partial list remains and hasListItems
     * returns false.
     */
    private void setListContent(SubFlowNode subFlowNode) {
        try {
            subflowListContainer.removeAllViews();

            Context context = getContext();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            List<SubflowNodeItemModel> itemList = subFlowNode.getSubflowList();
            if (itemList != null && !itemList.isEmpty()) {
                for (int i = 0, j = itemList.size(); i < j; i++) {
                    SubFlowNodeItemView itemView = new SubFlowNodeItemView(context);
                    itemView.bind(itemList.get(i), this);
                    subflowListContainer.addView(itemView, layoutParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            subflowListContainer.removeAllViews();
        }
    }

    public final boolean hasListItems() {
        return subflowListContainer.getChildCount() > 0;
    }

    /**
     * A missing result or a non-OK result code leaves the list as it is. An OK result reloads it
     * so changes made on the detail page show up.
     */
    private void onNavigateResult(RxResultInfo result) {
        if (result == null || Activity.RESULT_OK != result.getResultCode()) {
            return;
        }

        loadSubflowList();
    }

    /**
     * Called from every constructor. The layout is inflated into this view before the lookups, and
     * the header and tip icon get their click handlers here.
     */
    public final void initViews() {
        View.inflate(getContext(), CoreFlowResourceIds.subFlowNodeLayout, this);

        headerLayout = findViewById(ViewIds.subflowHeader);
        statusIcon = findViewById(ViewIds.subflowStatusIcon);
        nodeNameView = findViewById(ViewIds.subflowNodeName);
        tipIcon = findViewById(ViewIds.subflowTipIcon);
        detailContainer = findViewById(ViewIds.subflowDetailContainer);
        findViewById(ViewIds.subflowDetailHeader);
        subflowListContainer = findViewById(ViewIds.subflowListContainer);

        headerLayout.setOnClickListener(this::onHeaderClick);

        tipIcon.setText(IconManager.resetLoader().getIcon("toast-base"));
        tipIcon.setOnClickListener(this::onTipClick);
    }

    public final void updateArrowIcon() {
        // Unlike the header toggle, the arrow direction comes from the detail container's actual
        // visibility rather than the model flag.
        if (hasListItems()) {
            boolean expanded = detailContainer.getVisibility() == VISIBLE;
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    expanded ? DrawableIds.expandedArrow : DrawableIds.collapsedArrow, null);
            int dimens = getResources().getDimensionPixelOffset(DimenIds.arrowSize);
            drawable.setBounds(0, 0, dimens, dimens);
            nodeNameView.setCompoundDrawables(null, null, drawable, null);

        } else {
            nodeNameView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Uses the subflow node's entId when it is non-empty and otherwise falls back to the context
     * label. The instance id and definition node key come from the tapped item, and
     * onNavigateResult receives the outcome.
     */
    public void openSubflowDetail(SubflowNodeItemModel m) {
        String appId;
        String entId = node.subFlowNode.getEntId();
        appId = TextUtils.isEmpty(entId) ? ((LabelProvider) getContext()).getLabel() : entId;
        FlowParam param = new FlowParam(this.activity, m.getWorkflow_id());
        param.setEntId(appId);
        param.setTitle(m.getWorkflow_title());
        param.setInstanceId(m.getId());
        param.setNodeId(m.getDefinition_node_key());
        param.setAction(2);
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, this::onNavigateResult);
    }

}
