/*
 * Form container view that inflates a record layout with a block area and a slave area, and acts
 * as the hub between the field providers held in fieldViewMap. Providers report toggles, changes,
 * clicks, value lists, JSON results and text edits to this view through its listener interfaces.
 * Each handler loops over fieldViewMap and forwards the event to the matching providers. Click and
 * slave-item events first ask the server for computed values through InfoViewHelper.dataCompute,
 * then push the returned values into the matching fields. node, activity and fieldViewMap are read
 * by these handlers, so they must be filled before events arrive.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.CoreActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.info.listener.SelectableChecker;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.FieldRelationHandler;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordView extends LinearLayout implements FieldChangeListener, FieldClickListener, FieldRelationHandler, SlaveChangeListener, FieldValuesListener, JsonResultListener, FieldTextListener {
    public LinearLayout infoBlockLayout;
    public LinearLayout slaveLayout;

    /**
     * Maps each field model to the provider view that renders it. Every broadcast below walks this
     * key set, and a HashMap gives no fixed order, so providers are notified in no set sequence.
     */
    public Map<Field, AbstractFieldProvider> fieldViewMap = new HashMap<>();
    public Node node;
    public BaseActivity activity;

    /**
     * Handed to each slave view built in addSlaveViews. It is read at build time, so set it before
     * that call.
     */
    public DetailValueSupplier detailListener;

    /**
     * Shared full-width, wrap-height params, used for every block and slave child added by this
     * view.
     */
    public LayoutParams layoutParams;

    public RecordView(Context context) {
        super(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
    }

    public RecordView(Context context, AttributeSet set) {
        super(context, set);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
    }

    public RecordView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
    }

    @Override
    public void onFieldToggled(Field field, boolean visible) {
        relateFieldToggled(field, visible);
    }

    @Override
    public void onFieldChanged(Field field) {
        notifyFieldChanged(field);
    }

    @Override
    public void onFieldClick(Field field) {
        //获取依赖字段oldValue和newValue, 通过oldValue比较表单字段, 如果没有发生改变, 就把数据填入关联字段
        String oldValue = field.getValue().getValue();

        // The table_id of the clicked field is sent as the table argument. oldValue was read
        // before the request, so a value the user edits while the request is in flight makes the
        // reply stale.
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(), "", "", node.instance_id, field.table_id, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // Null-safe equality: both null, or equal text, counts as unchanged. Null against
                // a value, or differing text, discards the whole reply.
                if ((oldValue == null && field.getValue().getValue() == null) || (oldValue != null && oldValue.equals(field.getValue().getValue()))) {
                    // expression_fields is parsed as a JSON list of field ids. A field receives a
                    // value only if its id is in that list and its belongs value equals the
                    // clicked field's.
                    List<String> fields = JsonUtil.jsonToList(field.getSchema().getExpression_fields());
                    String belongs = field.getSchema().getBelongs();
                    for (Field linkedField : fieldViewMap.keySet()) {
                        String linkedFieldId = linkedField.getSchema().getId();
                        if (linkedField.getSchema().getBelongs().equals(belongs) && fields.contains(linkedFieldId)) {
                            // Listed fields that are missing from the reply are left as they are.
                            if (result.containsKey(linkedFieldId)) {
                                AbstractFieldProvider view = fieldViewMap.get(linkedField);
                                if (view != null) {
                                    // Gives the provider the clicked field as the source, the
                                    // linked id, and the computed value.
                                    view.onTextChanged(field, linkedFieldId, result.get(linkedFieldId));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updateFieldState(Field field, Field otherField) {
    }

    @Override
    public void relateNextStep(Field field, Field matchedLevelField) {
    }

    @Override
    public void onValuesChanged(Field field, List<String> list) {
        ((CoreActivity) activity).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field f : fieldViewMap.keySet()) {
                    //判断是否在同1张表单基础上
                    if (f.table_id.equals(field.table_id)) {
                        // Each list entry equal to the provider's id causes one call. For example,
                        // list [a, b, b] with a same-table field whose id is b calls
                        // onRelationChanged on that provider twice.
                        for (String it : list) {
                            if (f.getSchema().getId().equals(it)) {
                                fieldViewMap.get(f).onRelationChanged(field);
                            }
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Only providers whose field schema type is "label" learn about visibility. The toggled field
     * itself is skipped.
     */
    private void relateFieldToggled(Field field, boolean visible) {
        //通知其他label字段该字段的显示状态
        String id = field.getSchema().getId();
        for (Field f : fieldViewMap.keySet()) {
            if (!f.getSchema().getId().equals(id)) {
                if ("label".equals(f.getSchema().getType())) {
                    fieldViewMap.get(f).onFieldToggled(field, visible);
                }
            }
        }
    }

    /**
     * Broadcasts to every provider except those whose field has the same schema id as the changed
     * field. Because matching is by id, a different Field object that carries the same id is also
     * skipped.
     */
    private void notifyFieldChanged(Field field) {
        String id = field.getSchema().getId();
        for (Field f : fieldViewMap.keySet()) {
            if (!f.getSchema().getId().equals(id)) {
                fieldViewMap.get(f).onFieldChanged(field);
            }
        }
    }

    @Override
    public void onSlaveItemChanged(Slave slave, SlaveItem item) {
        // Any slave item change sends a compute request for the whole node, using node_id where
        // onFieldClick uses table_id. There is no stale-value check. Every provider whose id
        // appears in the reply is updated, with a null source field.
        InfoViewHelper.dataCompute(((LabelProvider) getContext()).getLabel(), "", "", node.instance_id, node.node_id, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                for (Field linkedField : fieldViewMap.keySet()) {
                    if (result.containsKey(linkedField.getSchema().getId())) {
                        fieldViewMap.get(linkedField).onTextChanged(null, linkedField.getSchema().getId(), result.get(linkedField.getSchema().getId()));
                    }
                }
            }
        });
    }

    @Override
    public void onSlaveChanged(Slave slave) {

    }

    /**
     * Inflates the layout into this view itself, then looks up the two containers. Both fields
     * stay null until this runs.
     */
    public final void initView() {
        inflate(getContext(), CoreFlowResourceIds.layoutRecordView, this);

        infoBlockLayout = findViewById(ViewIds.infoBlockLayoutId);
        slaveLayout = findViewById(ViewIds.slaveLayoutId);
    }

    /**
     * Rebuilds the slave area from scratch: the old children are removed, then one bound
     * InfoSlaveView is added per slave in node.slaves. Slaves that are not displayed are still
     * added but set to GONE. Any exception stops the loop and is only printed, leaving the views
     * added so far in place.
     */
    public void addSlaveViews(Activity activity, Node node, LinearLayout slaveLayout) {
        try {
            slaveLayout.removeAllViews();
            if (!CollectionUtil.isEmpty(node.slaves)) {
                for (Slave slave : node.slaves) {
                    InfoSlaveView slaveView = new InfoSlaveView(activity);
                    // Registers this view so that slave item edits reach onSlaveItemChanged.
                    slaveView.setSlaveItemChangeListener(this);
                    slaveView.setAppDetailListener(detailListener);
                    slaveView.bind(node, slave, activity);

                    slaveLayout.addView(slaveView, layoutParams);
                    if (!slave.display) {
                        slaveView.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconciles the existing children with infoBlocks so that views are reused. With no children,
     * all views are created. With equal counts, every child is rebound in place. With fewer
     * children, the existing ones are rebound and the rest appended. With more children, the first
     * size are rebound and the extras removed. For example, 5 children and 3 blocks rebinds
     * children 0 to 2 and removes 4, then 3. Existing children must be InfoBlockView, and the host
     * context must implement SelectableChecker.
     */
    public final void addBlockViews(LinearLayout layout, List<InfoBlock> infoBlocks, Map<String, InfoBlockView> blockFieldMap) {
        Context context = layout.getContext();
        boolean showLineForInfoLevelField = ((SelectableChecker) getContext()).isSelectable();
        int childCount = layout.getChildCount();
        int size = infoBlocks.size();
        if (childCount == 0) {
            for (int i = 0; i < size; i++) {
                InfoBlockView view = new InfoBlockView(context);
                bindBlockView(view, infoBlocks.get(i), blockFieldMap, showLineForInfoLevelField);
                layout.addView(view, layoutParams);
            }
        } else if (childCount == size) {
            for (int i = 0; i < size; i++) {
                InfoBlockView view = (InfoBlockView) layout.getChildAt(i);
                bindBlockView(view, infoBlocks.get(i), blockFieldMap, showLineForInfoLevelField);
            }
        } else if (childCount < size) {
            for (int i = 0; i < childCount; i++) {
                InfoBlockView view = (InfoBlockView) layout.getChildAt(i);
                bindBlockView(view, infoBlocks.get(i), blockFieldMap, showLineForInfoLevelField);
            }
            for (int i = childCount; i < size; i++) {
                InfoBlockView view = new InfoBlockView(context);
                bindBlockView(view, infoBlocks.get(i), blockFieldMap, showLineForInfoLevelField);
                layout.addView(view, layoutParams);
            }
        } else {
            for (int i = 0; i < size; i++) {
                InfoBlockView view = (InfoBlockView) layout.getChildAt(i);
                bindBlockView(view, infoBlocks.get(i), blockFieldMap, showLineForInfoLevelField);
            }
            // Removes from the last index downward so that the lower indexes stay valid during
            // removal.
            for (int i = childCount - 1; i >= size; i--) {
                layout.removeViewAt(i);
            }
        }
    }

    /**
     * A block with no fields has its top part disabled and its visibility recomputed. A block with
     * fields maps each field key to this view in blockFieldMap, overwriting any earlier block that
     * listed the same key.
     */
    public final void bindBlockView(InfoBlockView view, InfoBlock block, Map<String, InfoBlockView> blockFieldMap, boolean showLineForInfoLevelField) {
        view.bindBlock(block);
        view.setShowLine(showLineForInfoLevelField);
        List<InfoBlockField> fields = block.getBlockFields();
        if (fields == null || fields.size() <= 0) {
            view.setBlockTopEnabled(false);
            view.updateBlockVisibility();
        } else {
            view.setBlockTopEnabled(true);
            for (InfoBlockField field : fields) {
                blockFieldMap.put(field.getField(), view);
            }
        }
    }

    @Override
    public void onResult(JSONObject result) {
        // Every provider gets the same JSON object and reads from it what it needs.
        for (Field field : fieldViewMap.keySet()) {
            AbstractFieldProvider fieldView = fieldViewMap.get(field);
            fieldView.fillFromJson(result);
        }
    }

    @Override
    public void onTextChanged(Field field, String oldValue, String newValue) {
        for (Field ff : fieldViewMap.keySet()) {
            AbstractFieldProvider view = fieldViewMap.get(ff);
            //目前只考虑OrgSelectField
            if (view instanceof OrgSelectField) {
                // field must be non-null because its schema is read. The provider whose id matches
                // the source field is skipped, so it is not told of its own edit.
                if (!ff.getSchema().getId().equals(field.getSchema().getId())) {
                    fieldViewMap.get(ff).onFieldTextChanged(field, oldValue, newValue);
                }
            }
        }
    }

    /**
     * 如果这个表单是别人链接到当前的,就把父级的数据自动填充进去
     */
    public final void fillParentData(Field field, AbstractFieldProvider fieldView) {
        //自动填充parent data
        List<Map<String, String>> list = FlowCache.getInstance().getParentDataSource();
        // With no cached parent data there is nothing to fill, and the provider keeps its normal
        // editable state.
        if (list == null || list.size() == 0) {
            return;
        }
        for (Map<String, String> map : list) {
            String key = map.get("key");
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Keys are expected as nodeId_fieldId. For example, "n1_f2" matches node n1 and field
            // f2, while "n1_f2_x" splits into three parts and is skipped.
            if (key.contains("_")) {
                String[] s = key.split("_");
                if (s != null && s.length == 2) {
                    if (node.node_id.equals(s[0]) && field.getSchema().getId().equals(s[1])) {
                        String value = map.get("value");
                        try {
                            // Metadata is parsed only to choose the value's shape. For a radio
                            // call type, the value goes through PrimaryKeyUtils.filterArr. A parse
                            // failure, or a null value reaching startsWith, is caught and printed,
                            // and the unadjusted value is still stored below.
                            if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                                MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                                if ("radio".equals(metaDataMode.getCallType())) {
                                    value = PrimaryKeyUtils.filterArr(value);
                                } else if ("multiple".equals(metaDataMode.getCallType())) {
                                    //防止多选的字段 没有中括号
                                    if (!value.startsWith("[")) {
                                        // For example, abc becomes ["abc"]. A value that already
                                        // starts with [ is kept as is.
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("[");
                                        sb.append("\"");
                                        sb.append(value);
                                        sb.append("\"");
                                        sb.append("]");
                                        value = sb.toString();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first matching entry wins: its value is stored on the field, the
                        // provider is forced read-only, and the method returns without checking
                        // later entries.
                        field.getValue().setValue(value);
                        fieldView.forceReadOnly = true;
                        return;
                    }
                }
            }
        }
    }

}
