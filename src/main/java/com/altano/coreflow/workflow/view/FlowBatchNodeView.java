/*
 * Shows one workflow node as a collapsible section: a header that toggles expansion, a container
 * of field views and a container of detail (slave) sections. The fieldViews map links each Field
 * to the AbstractFieldProvider that renders it, and this view acts as the hub for field events:
 * when one provider reports a change, click, toggle, text or values change, the event is forwarded
 * to the other providers, filtered by schema id, table or provider type. Some events trigger a
 * remote data computation whose returned key/value map is written back into matching fields.
 * Relation-field and detail changes ask the next-user handler to reload the next node's users.
 * nodeModel must be set before the header is tapped or updateVisibility runs, since both read it.
 */
package com.altano.coreflow.workflow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.CoreActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.inter.NextUserHandler;
import com.altano.coreflow.workflow.inter.impl.NextUserPresenter;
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
import java.util.Set;

/**
 * 工作流节点视图
 */
public class FlowBatchNodeView extends LinearLayout implements FieldRelationHandler, FieldChangeListener, FieldClickListener, SlaveChangeListener, FieldValuesListener, JsonResultListener, FieldTextListener {

    public DetailValueSupplier detailListener;
    /**
     * onValuesChanged casts this to CoreActivity and posts on its handler, so it must be set, and
     * be of that type, before value changes arrive.
     */
    public BaseActivity activity;

    public RelativeLayout headerLayout;
    public ImageView iconView;
    public TextView titleView;
    public View dividerView;
    public LinearLayout childContainer;
    public LinearLayout slaveContainer;

    public FlowNodeModel nodeModel;
    /**
     * Keys are the node's fields and values are their providers; every broadcast below iterates
     * this key set, so a field receives events only once it is registered here.
     */
    public Map<Field, AbstractFieldProvider> fieldViews = new HashMap<>();

    public LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * getNextNodeUser casts this to NextUserPresenter, so a handler given through the setter must
     * be of that type.
     */
    public NextUserHandler nextNodeUpdateCallback;

    /**
     * Each constructor ends in initView, so the child views exist however the view is created.
     */
    public FlowBatchNodeView(Context context) {
        super(context);
        initView();
    }

    public FlowBatchNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlowBatchNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setNextNodeUpdateCallback(NextUserHandler nextNodeUpdateCallback) {
        this.nextNodeUpdateCallback = nextNodeUpdateCallback;
    }

    /**
     * Inflates the layout into this view and caches the header, icon, title, divider and both
     * containers; a header click flips the expanded flag through toggleExpand.
     */
    public final void initView() {
        inflate(getContext(), CoreFlowResourceIds.flow_batch_node_view, this);
        headerLayout = findViewById(ViewIds.batch_node_header);
        iconView = findViewById(ViewIds.batch_node_icon);
        titleView = findViewById(ViewIds.batch_node_title);
        dividerView = findViewById(ViewIds.batch_node_divider);
        childContainer = findViewById(ViewIds.batch_node_child_container);
        slaveContainer = findViewById(ViewIds.batch_node_slave_container);
        headerLayout.setOnClickListener(this::toggleExpand);
    }

    /**
     * Loads next-node users only for the current node whose id does not contain "-1", and only
     * when a handler is set; for example, a node id "12-1" is skipped.
     */
    private void getNextNodeUser() {
        final Node node = nodeModel.getNode();
        if (node != null && node.is_current_node) {
            if (!node.node_id.contains("-1")) {
                if (nextNodeUpdateCallback != null) {
                    ((NextUserPresenter) nextNodeUpdateCallback).loadNextNodeUsers(node);
                }
            }
        }
    }

    /**
     * The expanded state lives in the model, not in the views; after flipping it, icons and
     * container visibility are redrawn from it.
     */
    private void toggleExpand(View v) {
        nodeModel.setExpand(!nodeModel.isExpand());
        updateVisibility();
    }

    /**
     * 更新联动字段
     */
    private void updateLinkedFields(Field field, List linkedFields) {
        // 设置相互的级联关系
        Set<Field> fields = fieldViews.keySet();
        // For each registered field in the same table as the source, its provider is notified once
        // for every entry of linkedFields (schema id strings) equal to its schema id, so a
        // duplicated id notifies twice.
        for (Field f : fields) {
            if (f.table_id.equals(field.table_id)) {
                for (String s : (List<String>) linkedFields) {
                    if (f.getSchema().getId().equals(s)) {
                        fieldViews.get(f).onRelationChanged(field);
                    }
                }
            }
        }
    }

    /**
     * Has no effect in this view.
     */
    @Override
    public void updateFieldState(Field currentField, Field otherField) {
    }

    /**
     * Reloads next-node users only when the node listens to at least one form field and the
     * changed field is flagged isNextStepRelation; otherField is not read.
     */
    @Override
    public void relateNextStep(final Field currentField, Field otherField) {
        Node node = nodeModel.getNode();
        if (node != null) {
            List<NextMainField> nextMainFields = node.listen_form_fields;
            if (nextMainFields != null && nextMainFields.size() != 0 && currentField.isNextStepRelation) {
                getNextNodeUser();
            }
        }
    }

    @Override
    public void onFieldClick(Field field) {
        // 请求关联数据，回填同表中该字段表达式所引用的字段
        String oldValue = field.getValue().getValue();
        // The hosting context must implement LabelProvider, and nodeModel must hold a node,
        // because the label and instance id are read before the request is sent for this field's
        // table.
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(), nodeModel.getNode().instance_id, "workflow", "", field.table_id, new AyResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is read as a map keyed by "belongs_fieldId" or by the bare field id.
                Map<String, String> map = (Map<String, String>) data;
                //值未被修改时才回填
                if ((oldValue == null && field.getValue().getValue() == null) || (oldValue != null && oldValue.equals(field.getValue().getValue()))) {
                    // This point is reached only when the clicked field's value still equals the
                    // value captured before the request (two nulls count as equal), so an edit
                    // made while the request was pending is not overwritten. Only fields listed in
                    // expression_fields with the same belongs are filled, and the qualified key
                    // wins: with belongs "t1" and id "f2", a map holding both "t1_f2" and "f2"
                    // fills from "t1_f2".
                    List<String> relatedList = JsonUtil.jsonToList(field.getSchema().getExpression_fields());
                    String fieldBelongs = field.getSchema().getBelongs();
                    Set<Field> allListField = fieldViews.keySet();
                    for (Field needRelatedField : allListField) {
                        String allFieldId = needRelatedField.getSchema().getId();
                        String belongs = needRelatedField.getSchema().getBelongs();
                        //只处理同表字段
                        if (belongs.equals(fieldBelongs) && relatedList.contains(allFieldId)) {
                            if (map.containsKey(belongs + "_" + allFieldId)) {
                                AbstractFieldProvider abstractFieldProvider = fieldViews.get(needRelatedField);
                                if (abstractFieldProvider != null) {
                                    abstractFieldProvider.onTextChanged(field, allFieldId, map.get(belongs + "_" + allFieldId));
                                }
                            } else if (map.containsKey(allFieldId)) {
                                AbstractFieldProvider abstractFieldProvider = fieldViews.get(needRelatedField);
                                if (abstractFieldProvider != null) {
                                    abstractFieldProvider.onTextChanged(field, allFieldId, map.get(allFieldId));
                                }
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Passes the same JSON object to every registered provider through fillFromJson.
     */
    @Override
    public void onResult(JSONObject object) {
        Set<Field> allFields = fieldViews.keySet();
        for (Field field : allFields) {
            AbstractFieldProvider provider = fieldViews.get(field);
            provider.fillFromJson(object);
        }

    }

    /**
     * Forwards the toggle only to providers whose schema type is "label", skipping any field that
     * shares the toggled field's schema id.
     */
    @Override
    public void onFieldToggled(Field field, boolean open) {
        String fieldId = field.getSchema().getId();
        //展开或隐藏联动
        Set<Field> allFields = fieldViews.keySet();
        for (Field item : allFields) {
            if (!item.getSchema().getId().equals(fieldId)) {
                if ("label".equals(item.getSchema().getType())) {
                    fieldViews.get(item).onFieldToggled(field, open);
                }
            }
        }
    }

    /**
     * Any change to a detail section re-runs the next-node user lookup under the same conditions
     * as getNextNodeUser.
     */
    @Override
    public void onSlaveChanged(Slave slave) {
        getNextNodeUser();
    }

    @Override
    public void onSlaveItemChanged(Slave slave, SlaveItem slaveItem) {
        // 明细数据变化后重新请求关联数据并回填所有字段
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(), nodeModel.getNode().instance_id, "workflow", "", "", new AyResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unlike onFieldClick, the request carries an empty table id and fills every
                // registered field without checking earlier values. The "tableId_schemaId" key is
                // preferred over the bare schema id, and providers receive null as the source
                // field.
                Map<String, String> map = (Map<String, String>) data;
                Set<Field> allFields = fieldViews.keySet();
                for (Field field : allFields) {
                    if (map.containsKey(field.getTable_id() + "_" + field.getSchema().getId())) {
                        AbstractFieldProvider abstractFieldProvider = fieldViews.get(field);
                        abstractFieldProvider.onTextChanged(null, field.getSchema().getId(), map.get(field.getTable_id() + "_" + field.getSchema().getId()));
                    } else if (map.containsKey(field.getSchema().getId())) {
                        AbstractFieldProvider abstractFieldProvider = fieldViews.get(field);
                        abstractFieldProvider.onTextChanged(null, field.getSchema().getId(), map.get(field.getSchema().getId()));
                    }
                }
            }
        });

    }


    /**
     * Runs updateLinkedFields 300 ms later on the activity's handler rather than inside this call.
     */
    @Override
    public void onValuesChanged(final Field field, final List<String> linkedFields) {

        ((CoreActivity) activity).mHandler.postDelayed(() -> updateLinkedFields(field, linkedFields), 300);
    }

    @Override
    public void onFieldChanged(Field field) {
        String fieldId = field.getSchema().getId();
        Set<Field> allFields = fieldViews.keySet();
        for (Field item : allFields) {
            // Every provider except the changed field's own is notified. Fields are compared by
            // schema id, not by identity.
            if (!item.getSchema().getId().equals(fieldId)) {
                fieldViews.get(item).onFieldChanged(field);
            }
        }
    }


    /**
     * Only OrgSelectField providers learn of the text change, and the field that changed is
     * skipped by schema id; field must be non-null because its schema id is read.
     */
    @Override
    public void onTextChanged(Field field, final String oldValue, final String newValue) {
        //通知其他组织选择字段刷新控件value
        Set<Field> allListFields = fieldViews.keySet();
        for (final Field needRelatedField : allListFields) {
            if (fieldViews.get(needRelatedField) instanceof OrgSelectField) {
                if (!needRelatedField.getSchema().getId().equals(field.getSchema().getId())) {
                    fieldViews.get(needRelatedField).onFieldTextChanged(field, oldValue, newValue);
                }
            }
        }
    }

    /**
     * The end-of-title icon appears only when either container has children, and it reflects the
     * expanded flag. Containers show only while expanded: the field container needs children, the
     * divider additionally needs the node to be the current one, and the detail container shows
     * when it has children.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateVisibility() {
        boolean hasChildView = hasChildViews();
        //设置有子View的控件展开伸缩icon
        if (hasChildView) {
            Drawable drawable;
            if (nodeModel.isExpand()) {
                drawable = getResources().getDrawable(DrawableIds.node_expanded_icon);
            } else {
                drawable = getResources().getDrawable(DrawableIds.node_collapsed_icon);
            }
            int size = getResources().getDimensionPixelOffset(DimenIds.node_icon_size);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first given a
            // square of node_icon_size pixels.
            drawable.setBounds(0, 0, size, size);
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        //根据是否展开显示子布局
        if (hasChildViews() && nodeModel.isExpand()) {
            if (childContainer.getChildCount() > 0) {
                dividerView.setVisibility(nodeModel.getNode().is_current_node ?
                        VISIBLE : GONE);
                childContainer.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
                childContainer.setVisibility(GONE);
            }

            slaveContainer.setVisibility(slaveContainer.getChildCount() > 0 ?
                    VISIBLE : GONE);
        } else {
            dividerView.setVisibility(GONE);
            childContainer.setVisibility(GONE);
            slaveContainer.setVisibility(GONE);
        }
    }

    /**
     * 判断当前控件是否包含子View
     */
    public final boolean hasChildViews() {
        // True when the field container or the detail container holds at least one child.
        return childContainer.getChildCount() > 0 || slaveContainer.getChildCount() > 0;
    }



    /**
     * Finds the first cached parent entry whose "key" splits on "_" into exactly the field's table
     * id and schema id, stores its "value" in the field and forces the provider read-only. A key
     * with extra underscores, such as "t_1_f", splits into three parts and never matches.
     */
    public final void fillParentValue(Field field, AbstractFieldProvider provider) {
        List<Map<String, String>> parentList = FlowCache.getInstance().getParentDataSource();
        // Nothing is filled when no parent data is cached.
        if (parentList == null || parentList.size() == 0) {
            return;
        }
        for (Map<String, String> dataMap : parentList) {
            String key = dataMap.get("key");
            if (!TextUtils.isEmpty(key)
                    && key.contains("_")) {
                String[] keys = key.split("_");
                if (keys != null && keys.length == 2 &&
                        field.getTable_id().equals(keys[0]) &&
                        field.getSchema().getId().equals(keys[1])) {
                    String value = dataMap.get("value");
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            // The metadata callType reshapes the value: "radio" goes through
                            // PrimaryKeyUtils.filterArr, and "multiple" wraps a non-array value as
                            // a one-element JSON array, for example abc becomes ["abc"].
                            MetaDataMode mode = JSON.parseObject(field.getSchema().getMetadata(),
                                    MetaDataMode.class);
                            if ("radio".equals(mode.getCallType())) {
                                value = PrimaryKeyUtils.filterArr(value);
                            } else if ("multiple".equals(mode.getCallType())) {
                                if (!value.startsWith("[")) {
                                    value = "[\"" + value + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while parsing or reshaping is only printed; the value as it
                        // stood at that point is still stored.
                        e.printStackTrace();
                    }
                    field.getValue().setValue(value);
                    provider.forceReadOnly = true;
                    break;
                }
            }
        }
    }
}
