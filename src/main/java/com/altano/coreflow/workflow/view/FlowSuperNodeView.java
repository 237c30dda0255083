/*
 * Renders one collapsible workflow node with a clickable header, a title carrying the expand
 * arrow, a current-node marker, a container for slave rows and a second expanded-content
 * container. It also acts as the hub for the field providers stored in fieldViewMap: a change,
 * click, toggle or text edit on one field is relayed to the other providers, filtered by schema
 * id, type, table or belongs group. Slave-item changes and field clicks also call
 * InfoViewHelper.dataCompute and push the computed values into matching providers. nodeModel must
 * be set before the header is clicked or any callback runs, the context must implement
 * LabelProvider, and activity must be a CoreActivity for onValuesChanged.
 */
package com.altano.coreflow.workflow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.CoreActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程查看中的超级节点View
 */
public class FlowSuperNodeView extends LinearLayout implements FieldRelationHandler, FieldChangeListener, FieldClickListener, SlaveChangeListener, FieldValuesListener, JsonResultListener, FieldTextListener {

    public RelativeLayout headerLayout;
    public ImageView expandIcon;
    public TextView titleView;
    public View currentNodeMarker;
    public LinearLayout slaveContainer;
    public LinearLayout expandedContainer;

    public FlowNodeModel nodeModel;
    public BaseActivity activity;
    /**
     * Callers fill this map from field to its provider view, and every relay method below iterates
     * its keys, so a provider receives events only after it has been added here.
     */
    public Map<Field, AbstractFieldProvider> fieldViewMap = new HashMap<>();
    public DetailValueSupplier detailListener;


    public FlowSuperNodeView(Context context) {
        super(context);
        initViews();
    }

    public FlowSuperNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlowSuperNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onSlaveItemChanged(Slave slave, SlaveItem slaveItem) {
        // Recomputes values for the whole workflow instance and, for each known field, looks up
        // the result first under "tableId_schemaId" and then under the bare schema id. For
        // example, table "t1" and schema id "f2" try "t1_f2" before "f2". The null first argument
        // passes no source field to the provider.
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(),
                nodeModel.getNode().instance_id, "workflow", "", "", new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Map<String, String> results = (Map<String, String>) o;
                        for (Field field : fieldViewMap.keySet()) {
                            if(results.containsKey(field.getTable_id() + "_" + field.getSchema().getId())) {
                                AbstractFieldProvider view = fieldViewMap.get(field);
                                view.onTextChanged(null, field.getSchema().getId(),
                                        results.get(field.getTable_id() + "_" + field.getSchema().getId()));
                            }else if (results.containsKey(field.getSchema().getId())) {
                                AbstractFieldProvider view = fieldViewMap.get(field);
                                view.onTextChanged(null, field.getSchema().getId(), results.get(field.getSchema().getId()));
                            }
                        }
                    }
                });

    }

    @Override
    public void updateFieldState(Field field, Field field1) {

    }

    @Override
    public void relateNextStep(Field field, Field field1) {

    }

    @Override
    public void onFieldChanged(Field field) {
        // Ids are compared by schema id, so the changed field never notifies itself, and any other
        // field sharing that schema id is skipped as well.
        String id = field.getSchema().getId();
        for (Field key : fieldViewMap.keySet()) {
            if (!key.getSchema().getId().equals(id)) {
                AbstractFieldProvider fieldView = fieldViewMap.get(key);
                fieldView.onFieldChanged(field);
            }
        }
    }

    @Override
    public void onFieldToggled(Field field, boolean show) {
        // As in onFieldChanged, the toggled field itself is excluded by schema id before the type
        // filter applies.
        String id = field.getSchema().getId();
        for (Field key : fieldViewMap.keySet()) {
            if (!key.getSchema().getId().equals(id)) {
                // 展开联动只能对 label 类型有效果
                if ("label".equals(key.getSchema().getType())) {
                    AbstractFieldProvider fieldView = fieldViewMap.get(key);
                    fieldView.onFieldToggled(field, show);
                }

            }
        }
    }

    @Override
    public void onSlaveChanged(Slave slave) {

    }

    /**
     * Counts the actual child views of both containers rather than reading the model, so it
     * reflects whatever rows callers have added so far.
     */
    public final boolean hasChildViews() {
        return slaveContainer.getChildCount() > 0 || expandedContainer.getChildCount() > 0;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateExpandState() {
        // The arrow drawable appears only when there is something to expand, and its direction
        // follows the model's expand flag rather than the current visibility.
        if (hasChildViews()) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    nodeModel.isExpand() ? DrawableIds.expandedArrow : DrawableIds.collapsedArrow, null);
            int dimens = getResources().getDimensionPixelOffset(DimenIds.arrowSize);
            // A drawable passed to setCompoundDrawables needs explicit bounds, so it is sized to
            // the square arrowSize dimension here.
            drawable.setBounds(0, 0, dimens, dimens);
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        if (hasChildViews() && nodeModel.isExpand()) {
            // The current-node marker is tied to the slave container: it shows only when the node
            // is expanded, has slave rows and is the current node. The expanded container is
            // decided on its own child count.
            if (slaveContainer.getChildCount() > 0) {
                currentNodeMarker.setVisibility(nodeModel.getNode().is_current_node ? VISIBLE : GONE);
                slaveContainer.setVisibility(VISIBLE);
            } else {
                currentNodeMarker.setVisibility(GONE);
                slaveContainer.setVisibility(GONE);
            }

            expandedContainer.setVisibility(expandedContainer.getChildCount() > 0 ? VISIBLE : GONE);

        } else {
            currentNodeMarker.setVisibility(GONE);
            slaveContainer.setVisibility(GONE);
            expandedContainer.setVisibility(GONE);
        }
    }

    /**
     * Called from every constructor. It inflates the layout into this view so the id lookups below
     * find its children. A header click flips the model's expand flag and re-renders, which
     * requires nodeModel to be non-null by the first click.
     */
    public final void initViews() {
        View.inflate(getContext(), CoreFlowResourceIds.flowSuperNodeLayout, this);
        headerLayout = (RelativeLayout) findViewById(ViewIds.superNodeHeader);
        expandIcon = (ImageView) findViewById(ViewIds.superNodeIcon);
        titleView = (TextView) findViewById(ViewIds.superNodeTitle);
        currentNodeMarker = findViewById(ViewIds.superNodeMarker);
        slaveContainer = (LinearLayout) findViewById(ViewIds.superNodeSlaveContainer);
        expandedContainer = (LinearLayout) findViewById(ViewIds.superNodeExpandedContainer);

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nodeModel.setExpand(!nodeModel.isExpand());
                updateExpandState();
            }
        });
    }

    @Override
    public void onFieldClick(Field field) {
        // The value is captured at click time so the callback can drop a response that arrives
        // after the field has changed again. The null-aware comparison treats two nulls as equal.
        String fieldValue = field.getValue().getValue();
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(),
                nodeModel.getNode().instance_id, "workflow", "", field.table_id, new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Map<String, String> results = (Map<String, String>) o;
                        if (fieldValue == null
                                ? field.getValue().getValue() == null
                                : fieldValue.equals(field.getValue().getValue())) {

                            // Only fields in the clicked field's belongs group whose schema id
                            // appears in its expression_fields JSON list are updated. The lookup
                            // tries "belongs_id" and then "id": with belongs "b1" and id "x", the
                            // key "b1_x" wins over "x".
                            List<String> resultExpressions = JsonUtil.jsonToList(field.getSchema().getExpression_fields());
                            String currentBelongs = field.getSchema().getBelongs();
                            for (Field key : fieldViewMap.keySet()) {
                                String id = key.getSchema().getId();
                                String belongs = key.getSchema().getBelongs();
                                if (belongs.equals(currentBelongs)) {
                                    if (resultExpressions.contains(id)) {
                                        if (results.containsKey(belongs + "_" + id)) {
                                            AbstractFieldProvider view = fieldViewMap.get(key);
                                            if (view != null) {
                                                view.onTextChanged(field, id, results.get(belongs + "_" + id));
                                            }
                                        } else if (results.containsKey(id)) {
                                            AbstractFieldProvider view = fieldViewMap.get(key);
                                            if (view != null) {
                                                view.onTextChanged(field, id, results.get(id));
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                });
    }

    @Override
    public void onResult(JSONObject object) {
        // Each provider reads its own value out of the same JSON object; the order in which
        // providers fill is the HashMap's iteration order.
        for (Field key : fieldViewMap.keySet()) {
            AbstractFieldProvider view = fieldViewMap.get(key);
            view.fillFromJson(object);
        }
    }

    @Override
    public void onTextChanged(Field field, String oldText, String newText) {
        for (Field key : fieldViewMap.keySet()) {
            // Text changes are relayed only to OrgSelectField providers, and never back to the
            // provider whose schema id matches the source field.
            if (fieldViewMap.get(key) instanceof OrgSelectField && !key.getSchema().getId().equals(field.getSchema().getId())) {
                AbstractFieldProvider view = fieldViewMap.get(key);
                view.onFieldTextChanged(field, oldText, newText);
            }
        }
    }

    @Override
    public void onValuesChanged(Field field, List<String> resultExpressions) {
        // The relay is posted with a 300 ms delay on the activity's handler instead of running
        // inline. Inside it, only fields in the source field's table whose schema id is listed in
        // resultExpressions get onRelationChanged. An id listed twice triggers the call twice.
        final Field thisField = field;
        ((CoreActivity) this.activity).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field key : fieldViewMap.keySet()) {
                    if (key.table_id.equals(thisField.table_id)) {
                        for (String id : resultExpressions) {
                            if (key.getSchema().getId().equals(id)) {
                                AbstractFieldProvider view = fieldViewMap.get(key);
                                view.onRelationChanged(thisField);
                            }
                        }

                    }
                }
            }
        }, 300);



    }


}
