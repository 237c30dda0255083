/*
 * When the upstream flag is true, builds and sends the super-admin edit request for a flow
 * instance; otherwise it emits Observable.just(false). It gathers the fields of every node, merges
 * duplicates by table and field id, and posts each non-system field as data[belongs_id] together
 * with appId, instanceId, nodeKey and tableId. The returned observable maps the response through
 * SuccessCodeChecker.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.proce.interfImpl.SuccessCodeChecker;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuperEditSubmitFunction implements Function {
    private final FlowSuperEditActivity activity;

    public SuperEditSubmitFunction(FlowSuperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object allowResubmit) {
        if ((boolean) allowResubmit) {
            String entId = activity.entId;
            String appId = activity.workflowId;
            String instanceId = activity.instanceId;
            // nodeKey is taken from activity.appId, while the appId parameter comes from
            // activity.workflowId.
            String nodeId = activity.appId;
            List<FlowNode> nodes = activity.flowNodes;
            List<Field> fields = new ArrayList<>();
            for (Node node : nodes) {
                if (node.fields != null) {
                    fields.addAll(node.fields);
                }
            }
            // belongs_fieldId as key
            HashMap<String, Field> fieldValues = new HashMap<>();
            // When the same field appears on several nodes, the later one wins unless it is empty
            // and the kept one is not. For example, if node A has "x" and node B is empty for
            // table1_f1, B is skipped and "x" is sent.
            for (Field field : fields) {
                Schema schema = field.getSchema();
                String key = schema.getBelongs() + "_" + schema.getId();
                // 如果fieldValues中已有值, 并且旧值不为空, 新值为空, 使用旧值
                if (fieldValues.containsKey(key) && !FieldFilterUtil.isFieldEmpty(FieldUtil.getFieldValue(fieldValues.get(key)))
                        && FieldFilterUtil.isFieldEmpty(FieldUtil.getFieldValue(field))) {
                    continue;
                }
                fieldValues.put(key, field);
            }
            // Because the list is rebuilt from the map, the posted order follows HashMap
            // iteration, not node order.
            fields.clear();
            fields.addAll(fieldValues.values());

            // tableId comes from whichever field is first after the merge; with no fields it is an
            // empty string.
            String tableId = fields.isEmpty() ? "" : fields.get(0).getSchema().getBelongs();

            RequestParams params = new RequestParams();
            params.add("appId", appId);
            params.add("instanceId", instanceId);
            params.add("nodeKey", nodeId);
            params.add("tableId", tableId);

            for (Field param : fields) {
                Schema schema = param.getSchema();
                String type = schema.getType();

                // System-type fields are never posted.
                if ("system".equals(type)) {
                    continue;
                }
                String value = FieldUtil.getFieldValue(param);

                String name = "data[" + schema.getBelongs() + "_" + schema.getId() + "]";
                // A value starting with "[" is treated as a JSON array, with three outcomes. Each
                // element is filtered and the whole is sent as a list. An empty array value is
                // sent as an empty string. Text that fails to parse is sent through
                // PrimaryKeyUtils.filterArr instead.
                if (value.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            ArrayList<String> values = new ArrayList<>();
                            JSONArray array = JSON.parseArray(value);
                            for (int j = 0; j < array.size(); j++) {
                                values.add(FieldUtil.filterDatasource(array.getString(j)));
                            }
                            params.add(name, values);
                        } else {
                            params.add(name, "");
                        }
                    } catch (Exception e) {
                        params.add(name, PrimaryKeyUtils.filterArr(value));
                    }
                } else {
                    params.add(name, FieldUtil.filterDatasource(value));
                }

            }
            // The endpoint is built by hand from the Retrofit base URL and the enterprise id, not
            // from a declared API method.
            String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/api2/superadmin/superedit";
            return Rx.reqInBack(RxHttpManager.post(url, params))
                    .map(new SuccessCodeChecker());
        } else {
            return Observable.just(false);
        }
    }
}
