/*
 * Relays field events among the providers of one slave item in a node. On a field click it calls
 * InfoViewHelper.dataCompute and passes each value in the returned map to the linked fields.
 * Values and text changes are routed the same way as in FieldValueCenter, and a JSON result goes
 * to every provider's fillFromJson. flowId and taskId are public and not set by the constructor.
 */
package com.altano.coreflow.datacenter;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class SlaveFieldCenter extends AbstractFieldCenter {
    public Node node;
    public SlaveItem slaveItem;
    /**
     * flowId and taskId are passed to dataCompute in onFieldClick, so assign them before a click
     * arrives.
     */
    public String flowId;
    public String taskId;

    public SlaveFieldCenter(Node node, SlaveItem slave) {
        this.node = node;
        this.slaveItem = slave;
    }

    @Override
    public void onValuesChanged(Field trigger, List<String> src) {
        for (Field f : providers.keySet()) {
            if (f.table_id.equals(trigger.table_id)) {
                for (String s : src) {
                    if (f.getSchema().getId().equals(s)) {
                        providers.get(f).onRelationChanged(trigger);
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(Field trigger, String fromRange, String originText) {
        for (Field f : providers.keySet()) {
            AbstractFieldProvider provider = providers.get(f);

            if (provider instanceof OrgSelectField) {
                if (!f.getSchema().getId().equals(trigger.getSchema().getId())) {
                    providers.get(f).onFieldTextChanged(trigger, fromRange, originText);
                }
            }
        }
    }

    @Override
    public void onFieldClick(Field field) {
        // Snapshot taken before the asynchronous call; onSuccess compares it with the current
        // value and drops results that arrive after the value changed.
        String oldValue = field.getValue().getValue();
        InfoViewHelper.dataCompute(flowId, node.instance_id, "", slaveItem.id,
                taskId,
                new AyResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // 将表达式 响应 传给子控件
                        Map<String, String> fieldInfosMap = (Map<String, String>) result;

                        // 请求期间点击字段的值未变才处理
                        // old也有可能为null
                        if ((oldValue == null && field.getValue().getValue() == null) || (oldValue != null && oldValue.equals(field.getValue().getValue()))) {
                            // Ids parsed from the clicked field's expression_fields JSON; only
                            // fields with these ids are updated.
                            List<String> linkedExpressions = JsonUtil.jsonToList(field.getSchema().getExpression_fields());
                            String belongs = field.getSchema().getBelongs();
                            for (Field f : providers.keySet()) {
                                String key = f.getSchema().getId();
                                // A target must share the clicked field's belongs value and be
                                // listed among its expression fields, and fields missing from the
                                // result map are left alone. For example, with expression_fields
                                // ["a","b"] and a result holding only "a", only field a's provider
                                // gets onTextChanged with key a and the returned text.
                                if (f.getSchema().getBelongs().equals(belongs) && linkedExpressions.contains(key)) {
                                    if (fieldInfosMap.containsKey(key)) {
                                        AbstractFieldProvider provider = providers.get(f);
                                        if (provider != null) {
                                            provider.onTextChanged(field, key, fieldInfosMap.get(key));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // Every provider receives the same JSON object to fill its own field from.
        for (Field field : providers.keySet()) {
            providers.get(field).fillFromJson(jsonObject);
        }
    }

}
