/*
 * Static helpers for workflow form screens: they build space-scoped HTTP requests and parse their
 * JSON responses through RxJava observables, validate a node's fields, slaves and next-node
 * assignees, and bind summary rows and operate buttons into LinearLayouts. Every verify method
 * returns an Object[] whose first element is a Boolean and whose second, present only on failure,
 * is a NodeVerifyFail of type 1, 2 or 3, which showFailToast turns into an error or warning toast.
 * Several requests and lookups read FlowCache and the cached real handler at call time. Row
 * builders cap their output at three with limitToThree before bindSlaveItems inflates and styles
 * the rows by position.
 */
package com.altano.coreflow.info.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.icon.IconManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.cache.key.FormColorKey;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.proce.CoreFlowApi;
import com.altano.coreflow.proce.interf.DataSourceApi;
import com.altano.coreflow.proce.interf.WorkflowConfigApi;
import com.altano.coreflow.proce.interfImpl.AppBaseConfigMapper;
import com.altano.coreflow.proce.interfImpl.DefaultValueMapper;
import com.altano.coreflow.proce.interfImpl.ResponseMapParser;
import com.altano.coreflow.proce.interfImpl.ResultToJsonStringMapper;
import com.altano.coreflow.proce.interfImpl.ResponseStatusMapper;
import com.altano.coreflow.proce.interfImpl.StringMapParser;
import com.altano.coreflow.proce.interfImpl.WorkflowDetailParser;
import com.altano.coreflow.proce.CustomClassOptionsParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.FormVerifyUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.util.ParamUtil;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.core.provider.AttachmentProvider;
import com.altano.coreflow.workflow.core.provider.DateTimeFieldController;
import com.altano.coreflow.workflow.core.provider.IdentifierFieldProvider;
import com.altano.coreflow.workflow.core.provider.LocationFieldView;
import com.altano.coreflow.workflow.core.provider.MultiSelectFieldProvider;
import com.altano.coreflow.workflow.core.provider.NumberFieldProvider;
import com.altano.coreflow.workflow.core.provider.OrgSelectField;
import com.altano.coreflow.workflow.core.provider.OrgSelectFieldView;
import com.altano.coreflow.workflow.core.provider.RadioFieldView;
import com.altano.coreflow.workflow.core.provider.ReadOnlyTextFieldView;
import com.altano.coreflow.workflow.core.provider.TextFieldProvider;
import com.altano.coreflow.workflow.core.provider.LongTextFieldProvider;
import com.altano.coreflow.workflow.core.provider.ZoneFieldProvider;
import com.altano.coreflow.workflow.core.utils.ColorValueUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.IWorkProvider;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.NodeType;
import com.galveza.flowbase.model.node.next.NextNodeConfig;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.flowbase.model.slave.SlaveShowField;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.fontlib.IconTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 信息视图相关的辅助方法
 * 此类不存储资源即所有资源数据从外部传入
 */

public class InfoViewHelper {

    /**
     * Asks the server to compute values for expression-driven fields of one table. Candidate
     * fields are each cached field whose schema has an expression_fields value that is neither
     * empty nor "[]", plus each cached field named in some schema's defaultMapFields. System-type
     * fields and fields of other tables are then dropped, and the rest are posted as a JSON array
     * of name/value pairs under "map".
     */
    public static void dataCompute(String spaceId, String instanceId, String type, String appId, String tableId, AyResponseCallback<Map<String, String>> subscribe) {
        List<Field> allField = FlowCache.getInstance().getAllField();
        List<Field> computedDatas = null;
        if (allField != null && allField.size() != 0) {
            // Keyed by schema id, so a field reached both as an expression field and as a
            // default-map source is sent once.
            Map<String, Field> EXPRESSION_FIELDS_MAP = new HashMap<>();
            Map<String, Field> mAllMap = new HashMap<>();
            // Fields sharing a schema id collapse here, and the last one in allField wins.
            for (Field f : allField) {
                mAllMap.put(f.getSchema().getId(), f);
            }
            for (String schemaId : mAllMap.keySet()) {
                Field mField = mAllMap.get(schemaId);
                String expression_fields = mField.getSchema().getExpression_fields();
                if (!TextUtils.isEmpty(expression_fields) && !expression_fields.equals("[]")) {
                    EXPRESSION_FIELDS_MAP.put(schemaId, mField);
                }
                List<String> defaultMapFields = mField.getSchema().getDefaultMapFields();
                if (defaultMapFields != null && !defaultMapFields.isEmpty()) {
                    for (String defaultMapField : defaultMapFields) {
                        // Only sources that are themselves among the cached fields are added; ids
                        // in defaultMapFields that match no cached field are ignored.
                        Field originField = mAllMap.get(defaultMapField);
                        if (originField != null) {
                            EXPRESSION_FIELDS_MAP.put(defaultMapField, originField);
                        }
                    }
                }
            }
            computedDatas = new ArrayList<>();
            computedDatas.addAll(EXPRESSION_FIELDS_MAP.values());
        }

        ArrayList<FlowCustomClass.NextNodeTemp> dataComputeParams = new ArrayList<>();
        if (computedDatas != null && computedDatas.size() > 0) {
            // With no table given, the table of the first collected field is used; since the
            // fields come out of a HashMap, which one is first follows hash order rather than the
            // order of allField.
            if (TextUtils.isEmpty(tableId)) {
                tableId = computedDatas.get(0).getTable_id();
            }
            for (Field f : computedDatas) {
                if ("system".equals(f.getSchema().getType())) {
                    continue;
                }
                if (f.getTable_id().equals(tableId)) {
                    FlowCustomClass.NextNodeTemp _N = new FlowCustomClass.NextNodeTemp();
                    _N.name = f.getSchema().getId();
                    _N.value = PrimaryKeyUtils.valueFilter(FieldUtil.getFieldValue(f));
                    dataComputeParams.add(_N);
                }
            }
        }
        StringBuilder URL = new StringBuilder();
        URL.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        // Builds "<base>space-<spaceId>/api2/datacenter/data_compute"; for example spaceId "7"
        // gives ".../space-7/api2/datacenter/data_compute".
        URL.append("space-").append(spaceId).append("/").append("api2/datacenter/data_compute");


        RequestParams params = new RequestParams();

        // An empty candidate set still posts "map", as the JSON text "[]".
        params.add("map", JSON.toJSONString(dataComputeParams));
        // Workflow requests identify the record by instanceId in the body; any other type instead
        // appends the table and app to the path, so tableId "t1" and appId "a2" give
        // ".../data_compute/t1/a2".
        if ("workflow".equals(type)) {
            params.add("instanceId", instanceId);
            params.add("module", "workflow");
            params.add("client", "mobile");
        } else {
            URL.append("/").append(tableId).append("/").append(appId);
        }
        // Rx.req pairs the POST with ResponseMapParser, and the callback receives the parsed map
        // or the error.
        Rx.req(RxHttpManager.post(URL.toString(),
                        params),
                new ResponseMapParser()
        ).subscribe(subscribe);
    }

    /**
     * Checks that a node can be sent forward. A null node fails with type 1, a field failure from
     * verifyFields is returned unchanged, and an empty next-node-user list or any entry whose
     * serialize() returns -1 fails with type 3 and the same hint. Success is a one-element array
     * holding Boolean.TRUE, so callers must check index 0 before reading index 1.
     */
    public static Object[] verifyNextNodes(Node node) {
        if (node == null)
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            1, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.nodeEmptyHint)
                    )
            };
        // Fields are validated before next-node users, so a form error is reported first.
        Object[] next_field_verify = verifyFields(node.fields);
        boolean verity1 = (Boolean) next_field_verify[0];
        if (!verity1) {
            return next_field_verify;
        }

        //验证字段成功后判断下一个节点的信息
        List<NextNodeUser> node_next_user = node.node_next_user;
        if (CollectionUtil.isEmpty(node_next_user)) {
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            3,
                            AppResourceUtils.getResourceString(CoreFlowStringResourceIds.nextNodeUserEmptyHint)
                    )
            };
        }
        for (NextNodeUser nextNodeUser : node_next_user) {
            // A -1 from serialize() rejects the node; the first such entry ends the loop.
            if (nextNodeUser.serialize() == -1) {
                return new Object[]{
                        Boolean.FALSE,
                        new NodeVerifyFail(
                                3,
                                AppResourceUtils.getResourceString(CoreFlowStringResourceIds.nextNodeUserEmptyHint)
                        )
                };
            }
        }
        return new Object[]{
                Boolean.TRUE
        };
    }

    /**
     * Maps a permission keyword to its code: "owner" 0, "read" 1, "write" 2, "delete" 3, "monitor"
     * 4, anything else -1. Matching is exact and case-sensitive, so "Read" gives -1.
     */
    public static int operateCode(String operate) {
        // A switch on a null String throws NullPointerException, so null is turned into "" and
        // falls through to -1.
        if (operate == null) {
            operate = "";
        }
        switch (operate) {
            case "owner":
                return 0;
            case "read":
                return 1;
            case "write":
                return 2;
            case "delete":
                return 3;
            case "monitor":
                return 4;
            default:
                return -1;
        }
    }


    /**
     * 根据数据确定从块的显示
     * 给出的Schema为固定表单(主表或者主表中的影子表)
     */
    public static List<SlaveItemField> buildSlaveItems(Context context, List<Field> fields, List<String> shownSids, boolean isProgressing) {
        // Picks the fields listed in shownSids, in that order, and turns each into a
        // SlaveItemField with its display value, a warn flag and a resolved color; only the first
        // three are returned. For example shownSids [a, x, b, c, d] with fields a to d selects a,
        // b, c, d (x is absent and skipped) and returns rows a, b, c, with a flagged as warn when
        // isProgressing is true. A null fields or shownSids list yields an empty result.
        List<SlaveItemField> slaveItemFields = new ArrayList<>();
        List<Field> selectedFields = new ArrayList<>();
        if (fields != null && shownSids != null) {
            // Fields are indexed by schema id so each shown id is found without rescanning; a
            // later field with the same id replaces an earlier one.
            SimpleArrayMap<String, Field> fieldSimpleArrayMap = new ArrayMap<>();
            for (Field f : fields) {
                fieldSimpleArrayMap.put(f.getSchema().getId(), f);
            }
            for (String sid : shownSids) {
                if (fieldSimpleArrayMap.containsKey(sid)) {
                    selectedFields.add(fieldSimpleArrayMap.get(sid));
                }
            }
        }

        int selectedCount = selectedFields.size();
        for (int i = 0; i < selectedCount; i++) {
            Field sf = selectedFields.get(i);
            Schema sch = sf.getSchema();
            String fieldValue = FieldValueUtil.getShowValue(sch, FieldUtil.getFieldValue(sf));

            SlaveItemField _S = new SlaveItemField();
            _S.setFieldValue(fieldValue);
            // Only the first row can carry the warn flag, which bindSlaveItemView shows as the
            // warn color and a visible warn icon.
            _S.setWarn((i == 0) && isProgressing);
            _S.setColorValue(resolveColorValue(context, sch, fieldValue)); // 计算 fieldValue 对应值的颜色

            slaveItemFields.add(_S);
        }

        return limitToThree(slaveItemFields);
    }

    /**
     * 获取字段数据源的数据
     */
    public static void fetchDatasource(String spaceId, Schema schema, List<Field> mFields, List<Field> mConditionFields, int perpage, int offset, String searchInput, String type, String recordId, String fid, AyResponseCallback<Object[]> subscribe) {
        // Loads one page of options for a data-source field: the schema's belongs value is the
        // table and its id the field, and requestDatasource builds the request itself. Results and
        // errors reach the callback on the Android main thread.
        String tableId = schema.getBelongs();
        String fieldId = schema.getId();

        // 从地址获取datasource
        requestDatasource(spaceId, tableId, fieldId, mFields, mConditionFields, perpage, offset, searchInput, type, recordId, fid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    /**
     * 发送编码后的文件标识
     */
    public static void postEncodedValue(String spaceId, String format, String saveKey, String instanceId, String fileKey, AyResponseCallback<String> subscribe) {
        // Calls the deleteAttachment endpoint with the file key passed through StringUtil.encode,
        // the other arguments unchanged. requireNonEmpty is the response mapper, so an empty body
        // reaches the callback as an ApiException.
        String encodedKey = StringUtil.encode(fileKey);


        Rx.req(RetrofitManager
                        .create(WorkflowConfigApi.class)
                        .deleteAttachment(
                                spaceId,
                                format,
                                saveKey,
                                instanceId,
                                encodedKey
                        )
                , InfoViewHelper::requireNonEmpty
        ).subscribe(subscribe);
    }

    /**
     * Requests default values for a form's fields. recordId and instanceId are sent only when
     * non-empty, each fieldMap entry becomes a "compare[key]" parameter (so {"f1": "x"} gives
     * compare[f1]=x), and real_handler is added only when one is cached and needRealHandler is
     * true. fieldMap must not be null, since isEmpty is called on it. DefaultValueMapper turns the
     * response into the Object[] passed to the callback.
     */
    public static void fetchFieldDefault(String spaceId, String appId, String tableId, String recordId, String instanceId, boolean needRealHandler, Map<String, String> fieldMap, AyResponseCallback<Object[]> subscribe) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordId", recordId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            params.put("instanceId", instanceId);
        }
        if (!fieldMap.isEmpty()) {
            Set<String> keys = fieldMap.keySet();
            for (String key : keys) {
                params.put("compare[" + key + "]", fieldMap.get(key));
            }

        }
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler) && needRealHandler) {
            params.put("real_handler", real_handler);
        }
        Rx.req(
                RetrofitManager.create(WorkflowConfigApi.class)
                        .getFieldDefault(spaceId, appId, tableId, params),
                new DefaultValueMapper()
        ).subscribe(subscribe);
    }

    /**
     * Shares the selected records through a POST to
     * "space-<id>/api/datacenter/share/<fingerMark>", with the record ids as a list and the rule
     * info as a string. Success reaches the callback as an empty string.
     */
    public static void shareRecords(String spaceId, String appId, String fingerMark, ArrayList<String> select_ids, String param, AyResponseCallback<String> callback) {
        RequestParams params = new RequestParams();
        params.add("appId", appId);
        params.add("records", select_ids);
        params.add("ruleinfo", param);

        StringBuilder URL = new StringBuilder();
        URL.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        URL.append("space-").append(spaceId).append("/").append("api/datacenter/share/").append(fingerMark);
        Rx.req(RxHttpManager.post(URL.toString(),
                params))
                .map(body -> {
                    JSONObject json = JSON.parseObject(body);
                    // Status 200 is the only success; every other path ends in an ApiException
                    // whose text comes from the body or a fallback hint.
                    int status = json.getIntValue("status");
                    if (status == 200) {
                        return "";
                    }
                    String msg = json.getString("msg");
                    // An empty msg falls back to the generic share-failed hint.
                    if (TextUtils.isEmpty(msg)) {
                        throw new ApiException(
                                AppResourceUtils.getResourceString(CoreFlowStringResourceIds.shareFailedHint)
                        );
                    }
                    // A msg that is itself a JSON object carries the text in its own "msg" key:
                    // msg {"msg":"denied"} produces an ApiException with "denied", and a blank
                    // inner msg falls back to the share-failed hint.
                    if (msg.startsWith("{") && msg.endsWith("}")) {

                        JSONObject errorJson = JSON.parseObject(msg);
                        if (errorJson != null) {
                            String serverMsg = errorJson.getString("msg");
                            throw new ApiException(
                                    TextUtils.isEmpty(serverMsg)
                                            ? AppResourceUtils.getResourceString(CoreFlowStringResourceIds.shareFailedHint)
                                            : serverMsg
                            );
                        }
                        throw new ApiException(
                                AppResourceUtils.getResourceString(CoreFlowStringResourceIds.shareFailedHint)
                        );
                    }
                    // Any other non-empty msg is shown as it stands.
                    throw new ApiException(msg);
                })
                .subscribe(callback);
    }

    /**
     * Same null and field checks as verifyNextNodes, followed by verifySlaves instead of the
     * next-node-user check, so a failure here has type 1 or 2.
     */
    public static Object[] verifyNodeWithSlaves(Node node) {
        if (node == null)
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            1, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.nodeEmptyHint)
                    )
            };
        Object[] result = verifyFields(node.fields);
        boolean verity1 = (Boolean) result[0];
        if (!verity1) {
            return result;
        }
        return verifySlaves(node.slaves);
    }

    /**
     * Fetches a member's data and emits it as a JSON string produced by ResultToJsonStringMapper.
     */
    public static Observable<String> fetchUserData(String spaceId, String memId) {
        return Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).getUserData(spaceId, memId))
                .map(new ResultToJsonStringMapper());
    }

    /**
     * 用于获取流程详情页面的节点操作信息
     */
    public static Observable<Object[]> fetchNodeOperations(String spaceId, String workflowId, String instanceId, String nodeId, String pi, String belongs_subflow_instance_Id, String real_handler) {
        // workflowId and instanceId are always sent.
        Map<String, String> params = new HashMap<>();
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);

        // nodeId and scId are omitted when empty, while labelId and real_handler are always
        // present and sent as "" when missing; pi is the value sent as labelId.
        if (!TextUtils.isEmpty(nodeId)) {
            params.put("nodeId", nodeId);
        }
        if (!TextUtils.isEmpty(pi)) {
            params.put("labelId", pi);
        } else {
            params.put("labelId", "");
        }
        if (!TextUtils.isEmpty(belongs_subflow_instance_Id)) {
            params.put("scId", belongs_subflow_instance_Id);
        }
        if (!TextUtils.isEmpty(real_handler)) {
            params.put("real_handler", real_handler);
        } else {
            params.put("real_handler", "");
        }
        // WorkflowDetailParser receives the workflow and instance ids alongside the body and
        // produces the emitted Object[].
        return Rx.reqInBack(RetrofitManager
                .create(WorkflowConfigApi.class)
                .getDetailNodeList(spaceId, params))
                .map(new WorkflowDetailParser(workflowId, instanceId));
    }

    /**
     * Runs a paged filtered search over one table with a GET to
     * "space-<id>/api2/view/data/information/search/isMobile/android". Paging, table and app go
     * under nested "params[...]" keys and the filter rules are appended by
     * CustomFilterRuleUtil.toListParams. The observable emits the "result" object of a status-200
     * response.
     */
    public static Observable<JSONObject> searchFilteredData(String spaceId, String perpage, String start, String tableId,
                                                   String appId, List<FilterRule> filterRules) {
        RequestParams params = new RequestParams();
        params.add("params[paging][perPage]", perpage);
        params.add("params[paging][start]", start);
        params.add("params[tableId]", tableId);
        params.add("params[appId]", appId);
        CustomFilterRuleUtil.toListParams(filterRules, params);

        return Rx.reqInBack(RxHttpManager.get(
                RetrofitManager.getRetrofitBuilder().getBaseUrl()
                        + "space-" + spaceId
                        + "/api2/view/data/information/search"
                        + "/isMobile/android",
                params
        )).map(body -> {
            // Each ":null" in the body is rewritten to an empty string before parsing, so
            // {"a":null} becomes {"a":""} and later getString calls see "" instead of null.
            body = body.replaceAll(":null", ":\"\"");
            JSONObject json = JSON.parseObject(body);
            // Any status other than 200 fails with a message-less ApiException.
            if (json.getIntValue("status") != 200) {
                throw new ApiException();
            }
            return json.getJSONObject("result");
        });
    }


    /**
     * Validates only the fields that FormVerifyUtil.verifySpecificFields checks and wraps its
     * message into a type 1 NodeVerifyFail. node must be non-null, since node.fields is read
     * directly.
     */
    public static Object[] verifySpecificNodeFields(Node node) {
        Object[] next_field_verify = FormVerifyUtil.verifySpecificFields(node.fields);
        boolean verity1 = (Boolean) next_field_verify[0];
        if (!verity1) {
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            1, (String) next_field_verify[1]
                    )
            };
        }
        return new Object[]{
                Boolean.TRUE
        };
    }

    /**
     * Runs FormVerifyUtil.verifyFields and converts its result, a Boolean plus a message on
     * failure, into the shared verify shape with the message inside a type 1 NodeVerifyFail.
     */
    public static Object[] verifyFields(List<Field> nodeFields) {
        Object[] next_field_verify = FormVerifyUtil.verifyFields(nodeFields);
        boolean verity1 = (Boolean) next_field_verify[0];
        if (!verity1) {
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            1, (String) next_field_verify[1]
                    )
            };
        }
        return new Object[]{
                Boolean.TRUE
        };
    }

    /**
     * Passes a non-empty string through and throws an ApiException with an empty message for null
     * or "", so an empty response body becomes an error rather than a value.
     */
    public static String requireNonEmpty(String string) throws ApiException {
        if (TextUtils.isEmpty(string)) {
            throw new ApiException("");
        }
        return string;
    }


    /**
     * 从表验证
     */
    public static Object[] verifySlaves(List<Slave> slaves) {

        // Fails with type 2 when any displayed slave has an item whose disable value is not 0,
        // naming every such slave in one message. Hidden slaves and slaves without items are
        // skipped, and a null or empty list passes.
        List<String> failSlaveName = new ArrayList<>();// 记录失败的从表名称
        failSlaveName.clear();
        boolean verify_slave_field = true;// 验证字段


        if (!CollectionUtil.isEmpty(slaves)) {
            for (Slave slave : slaves) {
                if (!slave.display) {
                    continue;
                }
                List<SlaveItem> mSlaveItem = slave.slaveItems;
                if (!CollectionUtil.isEmpty(mSlaveItem)) {

                    // The break stops at the first disabled item, so each failing slave is named
                    // once.
                    for (SlaveItem slaveItem : mSlaveItem) {

                        if (slaveItem.disable != 0) {

                            verify_slave_field = false;
                            failSlaveName.add(slave.slaveName);
                            break;
                        }
                    }
                }
            }

            if (failSlaveName.size() != 0) {
                // List.toString gives "[A, B]"; commas become "、" and the brackets are removed,
                // giving "A、 B" with the space after each comma kept, which is then formatted into
                // slaveVerifyFailFormat.
                String failMsg = failSlaveName.toString();
                failMsg = failMsg.replaceAll(",", "、").replaceAll("[\\[\\]]", "");
                return new Object[]{
                        Boolean.FALSE,
                        new NodeVerifyFail(2, String.format(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.slaveVerifyFailFormat), failMsg))
                };
            }
        }
        if (!verify_slave_field)
            return new Object[]{
                    Boolean.FALSE,
                    new NodeVerifyFail(
                            2, ""
                    )
            };

        return new Object[]{
                Boolean.TRUE
        };
    }

    /**
     * 产生一个从数据源读取数据的请求参数
     */
    public static RequestParams buildQueryParams(List<Field> mainField, List<Field> sonField, int perpage, int offset, String searchInput, String type, String recordId, String fid) {
        // Paging uses perPage and start as strings, so perpage 20 and offset 40 give
        // paging[perPage]=20 and paging[start]=40. search, type, recordId and fid (sent as appId)
        // are added only when non-empty, and isMobile is always "true".
        RequestParams params = new RequestParams();
        params.add("paging[perPage]", String.valueOf(perpage));
        params.add("paging[start]", String.valueOf(offset));
        if (!TextUtils.isEmpty(searchInput)) {
            params.add("search", searchInput);
        }
        if (!TextUtils.isEmpty(type)) {
            params.add("type", type);
        }
        if (!TextUtils.isEmpty(recordId)) {
            params.add("recordId", recordId);
        }
        if (!TextUtils.isEmpty(fid)) {
            params.add("appId", fid);
        }
        params.add("isMobile", "true");
        // The cached real handler is attached whenever one exists.
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            params.add("real_handler", real_handler);
        }
        if (mainField != null && mainField.size() > 0) {
            for (Field f : mainField) {
                String fieldValue = FieldUtil.getFieldValue(f);
                // Main-form values go under "map[<schemaId>]" and condition values below under
                // "conditionValue[<schemaId>]". getFieldValue must not return null here, since
                // startsWith is called on it.
                String filterKey = "map[" + f.getSchema().getId() + "]";
                // Values that look like JSON arrays are sent as a list, one entry per element:
                // ["a","b"] on field f1 gives map[f1] with the values a and b. Arrays that
                // FieldFilterUtil.isFieldEmpty reports as empty are sent as "".
                if (fieldValue.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(fieldValue)) {
                            List<String> values = new ArrayList<>();
                            JSONArray jsonArray = JSON.parseArray(fieldValue);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                values.add(jsonArray.getString(i));
                            }
                            params.add(filterKey, values);
                        } else {
                            params.add(filterKey, "");
                        }
                    } catch (Exception e) {
                        // Text that starts with "[" but does not parse as a JSON array falls back
                        // to PrimaryKeyUtils.filterArr and is sent as one string.
                        fieldValue = PrimaryKeyUtils.filterArr(fieldValue);
                        params.add(filterKey, fieldValue);
                    }
                } else {
                    params.add(filterKey, fieldValue);
                }

            }
        }
        if (sonField != null && sonField.size() > 0) {
            for (Field f : sonField) {
                String fieldValue = FieldUtil.getFieldValue(f);
                // Unlike main fields, every condition value, scalar or array element, goes through
                // FieldUtil.filterDatasource before sending; the parse-failure fallback still uses
                // PrimaryKeyUtils.filterArr alone.
                String filterKey = "conditionValue[" + f.getSchema().getId() + "]";
                if (fieldValue.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(fieldValue)) {
                            List<String> values = new ArrayList<>();
                            JSONArray jsonArray = JSON.parseArray(fieldValue);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                values.add(FieldUtil.filterDatasource(jsonArray.getString(i)));
                            }
                            params.add(filterKey, values);
                        } else {
                            params.add(filterKey, "");
                        }
                    } catch (Exception e) {
                        String fieldValue2 = PrimaryKeyUtils.filterArr(fieldValue);
                        params.add(filterKey, fieldValue2);
                    }
                } else {
                    String fieldValue2 = FieldUtil.filterDatasource(fieldValue);
                    params.add(filterKey, fieldValue2);
                }
            }
        }
        return params;

    }

    /**
     * 产生显示字段的provider
     */
    public static AbstractFieldProvider createProvider(IWorkProvider iwp) {
        // Returns a new provider for the field's work type, checking each known type in turn. TEXT
        // gets the long-text provider, and USERINFO gets OrgSelectField while ORG gets
        // OrgSelectFieldView. When no check matches, including when the type is null, a
        // TextFieldProvider is returned, the same as for STRING.
        AbstractFieldProvider ret = null;
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.STRING) {
            ret = new TextFieldProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.NUMBER) {
            ret = new NumberFieldProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.ATTACH) {
            ret = new AttachmentProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.DATETIME) {
            ret = new DateTimeFieldController();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.IDENTIFIER) {
            ret = new IdentifierFieldProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.MULTIPLE) {
            ret = new MultiSelectFieldProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.ORG) {
            ret = new OrgSelectFieldView();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.RADIO) {
            ret = new RadioFieldView();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.TEXT) {
            ret = new LongTextFieldProvider();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.ZONE) {
            ret = new ZoneFieldProvider();
        }

        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.LOC) {
            ret = new LocationFieldView();
        }
        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.USERINFO) {
            ret = new OrgSelectField();
        }

        if (iwp.getWorkProviderType() == IWorkProvider.WORKTYPE.LABEL) {
            ret = new ReadOnlyTextFieldView();
        }

        if (ret != null) {
            return ret;
        } else {
            return new TextFieldProvider();
        }
    }

    /**
     * Returns the color rule matching this field value, or null when ColorValueUtil reports the
     * schema does not support colors. The context must implement FormColorKey, because its key
     * selects the form's color rules from FormColorCache; any other context fails with
     * ClassCastException.
     */
    public static ColorValue resolveColorValue(Context context, Schema schema, String fieldValue) {
        if (!ColorValueUtil.isSupportColor(schema)) {
            return null;
        }
        // The value to match combines the schema's table (belongs), id and type with the displayed
        // field value.
        ColorValue colorValue = new ColorValue(
                schema.getBelongs(),
                schema.getId(),
                schema.getType(),
                fieldValue
        );

        return ColorValueUtil.getMatchColorValue(
                colorValue,
                FormColorCache
                        .get()
                        .get(((FormColorKey) context).getFormColorKey())
        );
    }

    /**
     * 发起标识符获取请求
     */
    public static Observable<Map<String, String>> fetchIdentifiers(String spaceId, RequestParams params) {
        // POSTs the given params to "space-<id>/api2/datacenter/identifier" and maps the body with
        // StringMapParser.
        StringBuffer requestUrl = new StringBuffer();

        requestUrl.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        requestUrl.append("space-").append(spaceId).append("/").append("api2/datacenter/identifier");

        return Rx.reqInBack(RxHttpManager.post(
                requestUrl.toString(),
                params
        )).map(new StringMapParser());
    }

    /**
     * 发送请求获取下一个节点信息
     */
    public static Observable<List<NextNodeUser>> fetchNextNodes(String space_id, Node node) {
        // Sends every non-system field of the node to the server and builds the next-node list
        // from its answer. Each field becomes a pair keyed "<table_id>_<schemaId>", so table t1
        // and schema f2 give "t1_f2". node.fields must be non-null.
        List<Field> nodeFields = node.fields;
        List<Object> requestParam = new ArrayList<>();
        for (Field nodeField : nodeFields) {
            if ("system".equals(nodeField.getSchema().getType())) {
                continue;
            }
            int isDisplay = MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(nodeField.getSchema()), nodeField.table_id);

            // A field that isDisplayable reports as 0 is sent with an empty value, so values of
            // non-displayable fields are not sent.
            if (isDisplay == 0) {
                requestParam.add(ParamUtil.requestMap(nodeField.getTable_id() + "_" + nodeField.getSchema().getId(), ""));
            } else {
                requestParam.add(ParamUtil.requestMap(nodeField.getTable_id() + "_" + nodeField.getSchema().getId(), FieldUtil.getFieldValue(nodeField)));
            }
        }

        // The cached real handler is passed as it is, even when empty.
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        return Rx.reqInBack(
                RetrofitManager
                        .create(WorkflowConfigApi.class)
                        .assertInstanceNode(
                                space_id,
                                node.workflow_id,
                                node.instance_id,
                                node.node_id,
                                JSON.toJSONString(requestParam),
                                real_handler
                        )
        ).map(body -> {
            JSONObject jsonObject = JSON.parseObject(body);
            int status = jsonObject.getIntValue("status");
            // A non-200 status fails with a message-less ApiException, and an empty or missing
            // result array yields an empty list.
            if (status != 200) {
                throw new ApiException();
            }

            JSONArray nodeArr = jsonObject.getJSONArray("result");
            if (CollectionUtil.isEmpty(nodeArr)) {
                return new ArrayList<>();
            }
            List<NextNodeUser> nextNodeUsers = new ArrayList<>();
            int len = nodeArr.size();
            for (int i = 0; i < len; i++) {

                // Each result entry becomes one NextNodeUser tied to the current workflow; "key"
                // is the next node's id and assigned_method is stored as assignedMethodTwo.
                JSONObject nodeJson = nodeArr.getJSONObject(i);
                NextNodeUser nextNodeUser = new NextNodeUser();

                nextNodeUser.workflow_id = node.workflow_id;
                nextNodeUser.node_id = nodeJson.getString("key");
                nextNodeUser.node_name = nodeJson.getString("node_name");
                nextNodeUser.assignedMethodTwo = nodeJson.getString("assigned_method");

                // The "config" string is parsed into NextNodeConfig, which the assembly check
                // below reads.
                nextNodeUser.setNextNodeConfig(
                        JSON.parseObject(nodeJson.getString("config"), NextNodeConfig.class)
                );
                nextNodeUser.setNextNodeType(nodeJson.getString("type"));

                // The entity id is read only for sub-flow nodes.
                if (NodeType.SUB_FLOW.equals(nextNodeUser.getNextNodeType())) {
                    nextNodeUser.setEntId(nodeJson.getString("entId"));
                }

                // assignto holds the assignee groups; when JsonUtil.toObject gives null the node
                // is marked as a draft and gets no assignees from it.
                JSONObject jsno = JsonUtil.toObject(nodeJson.get("assignto"));

                if (jsno == null) {
                    nextNodeUser.isDraft = true;
                } else {
                    // Assignee groups are merged into AssignedTo in a fixed order: draft, fixed,
                    // specific, form, back, then appgroup or appGroupShow, then usercondition. A
                    // non-empty draft group sets isDraft true and any later non-empty group sets
                    // it false, so for example a draft group [u1] plus a fixed group [u2] gives
                    // AssignedTo [u1, u2] with isDraft false.
                    List mapToList;
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("draft"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = true;
                    }
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("fixed"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = false;
                    }
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("specific"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = false;
                    }
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("form"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = false;
                    }
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("back"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = false;
                    }
                    // An assembly value of "1" reads the appgroup key and any other value reads
                    // appGroupShow, so only one of the two is merged. getNextNodeConfig() must be
                    // non-null here.
                    if ("1".equals(nextNodeUser.getNextNodeConfig().getAssembly())) {

                        mapToList = JsonUtil.jsonToList(
                                jsno.getString("appgroup"),
                                Map.class
                        );
                        if (!CollectionUtil.isEmpty(mapToList)) {
                            nextNodeUser.AssignedTo.addAll(mapToList);
                            nextNodeUser.isDraft = false;
                        }
                    } else {
                        mapToList = JsonUtil.jsonToList(
                                jsno.getString("appGroupShow"),
                                Map.class
                        );
                        if (!CollectionUtil.isEmpty(mapToList)) {
                            nextNodeUser.AssignedTo.addAll(mapToList);
                            nextNodeUser.isDraft = false;
                        }
                    }
                    mapToList = JsonUtil.jsonToList(
                            jsno.getString("usercondition"),
                            Map.class
                    );
                    if (!CollectionUtil.isEmpty(mapToList)) {
                        nextNodeUser.AssignedTo.addAll(mapToList);
                        nextNodeUser.isDraft = false;
                    }
                }

                // A non-empty latestExecutorList clears isDraft whatever the assignee groups held,
                // and the list is kept on the node.
                List latestExecutorList = JsonUtil.jsonToList(
                        nodeJson.getString("latestExecutorList"),
                        Map.class
                );
                if (!CollectionUtil.isEmpty(latestExecutorList)) {
                    nextNodeUser.isDraft = false;
                    nextNodeUser.latestExecutorList = latestExecutorList;
                }
                nextNodeUsers.add(nextNodeUser);
            }
            return nextNodeUsers;
        });
    }

    /**
     * Loads workflow configuration for a record; status checks and extraction are left to
     * ResponseStatusMapper.
     */
    public static Observable<JSONObject> fetchWorkflowInfo(String spaceId, String recordId) {
        return Rx.reqInBack(
                RetrofitManager
                        .create(WorkflowConfigApi.class)
                        .getWorkflowConfig(
                                spaceId,
                                recordId
                        )
        ).map(new ResponseStatusMapper());
    }

    /**
     * Looks up the app that owns a table. When the table is listed among the app's slave tables
     * the map holds only isSlave "1"; otherwise it holds appType (from module), appId, title,
     * instanceId and the given recordId.
     */
    public static Observable<Map<String, String>> fetchSlaveAppInfo(String spaceId, String tableId, String recordId) {
        return Rx.req(RetrofitManager
                        .create(DataSourceApi.class)
                        .getDataSource(
                                spaceId,
                                tableId,
                                recordId
                        ),
                body -> {
                    // An empty body is an error before any parsing.
                    if (TextUtils.isEmpty(body)) {
                        throw new ApiException();
                    }
                    try {
                        JSONObject jsonObject = JSON.parseObject(body);
                        int status = jsonObject.getIntValue("status");
                        //根据返回结果设置当前流程所属app的信息
                        if (status == 200) {
                            //判断该表是否为从表
                            JSONObject appJson = jsonObject.getJSONObject("result").getJSONObject("appInfo");// app的信息
                            JSONObject source = appJson.getJSONObject("tables");
                            JSONArray slave = source.getJSONArray("slave");

                            boolean isMainTable = true;
                            // A missing slave array means the table is treated as a main table.
                            if (slave != null && slave.contains(tableId)) {
                                isMainTable = false;
                            }
                            Map<String, String> result = new HashMap<>();
                            if (isMainTable) {
                                result.put("appType", appJson.getString("module"));
                                result.put("appId", appJson.getString("id"));
                                result.put("title", appJson.getString("title"));
                                result.put("instanceId", appJson.getString("instanceId"));
                                result.put("recordId", recordId);
                            } else {
                                result.put("isSlave", "1");
                            }
                            return result;
                        } else if (status == 500) {
                            String msg = jsonObject.getString("msg");
                            throw new ApiException(
                                    TextUtils.isEmpty(msg) ? AppResourceUtils.getResourceString(CoreFlowStringResourceIds.requestFailedHint) : msg
                            );
                        }
                        throw new ApiException("");
                    } catch (Exception e) {
                        // ApiExceptions raised above pass through unchanged; anything else, such
                        // as a parse error or a missing appInfo or tables object, becomes the
                        // request-failed ApiException.
                        if (e instanceof ApiException) {
                            throw e;
                        }
                        throw new ApiException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.requestFailedHint));
                    }
                }
        );
    }

    /**
     * Fetches the UI engine configuration and emits its result parsed as a JSON object.
     */
    public static Observable<JSONObject> fetchUiEngineConfig(String spaceId, String fid, String recordId, String optype) {
        return Rx.reqInBack(
                RetrofitManager
                        .create(CoreFlowApi.class)
                        .getUIEngineConfig(
                                spaceId,
                                fid,
                                recordId,
                                optype
                        )
        ).map(body -> {
            JSONObject jsonObject = JSON.parseObject(body);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                String msg = jsonObject.getString("msg");
                String result = jsonObject.getString("result");
                // A 200 response with an empty result, "[]" or "{}" still fails; the response msg
                // is the error text when present, otherwise the UI-config-load hint.
                if (TextUtils.isEmpty(result) || "[]".equals(result) || "{}".equals(result)) {
                    throw new ApiException(
                            TextUtils.isEmpty(msg)
                                    ? AppResourceUtils.getResourceString(CoreFlowStringResourceIds.uiConfigLoadFailedHint)
                                    : msg
                    );
                }
                return JSON.parseObject(result);
            } else if (status == 500 || status == 403) {
                String serverMsg = jsonObject.getString("msg");
                if (TextUtils.isEmpty(serverMsg)) {
                    serverMsg = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.requestFailedHint);
                }
                throw new ApiException(1007, serverMsg);
            } else {
                String msg = jsonObject.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.uiConfigLoadFailedHint);
                }
                throw new ApiException(msg);
            }
        });
    }

    /**
     * Emits the raw "result" string of a status-200 response; other statuses fail with a
     * message-less ApiException.
     */
    public static Observable<String> fetchFormAppSetting(String spaceId, String fid, String schemaId, String recordId, String optype) {
        return Rx.req(
                RetrofitManager
                        .create(CoreFlowApi.class)
                        .getFormAppSetting(
                                spaceId,
                                fid,
                                schemaId,
                                recordId,
                                optype
                        ),
                body -> {
                    JSONObject jsonObject = JSON.parseObject(body);
                    if (jsonObject.getIntValue("status") != 200) {
                        throw new ApiException();
                    }
                    return jsonObject.getString("result");
                }
        );
    }

    /**
     * Loads the form's base app configuration and maps it with AppBaseConfigMapper.
     */
    public static Observable<AppBaseConfig> fetchAppBaseConfig(String spaceId, String container, String appId, String recordId, String instanceId, String labelId, String flowNodeId) {
        // A null label or the label "-1" is sent as "", and a null flow node id likewise; the
        // other arguments pass unchanged.
        if (labelId == null || labelId.equals("-1")) {
            labelId = "";
        }
        if (flowNodeId == null) {
            flowNodeId = "";
        }
        return Rx.req(
                RetrofitManager
                        .create(WorkflowConfigApi.class)
                        .getAppInfoForForm(
                                spaceId,
                                container,
                                appId,
                                recordId,
                                instanceId,
                                labelId,
                                flowNodeId

                        ),
                new AppBaseConfigMapper()
        );
    }

    /**
     * 通过标题获取信息列表
     */
    public static Observable<List<String[]>> searchByTitle(String spaceId, String perpage, String start, String tableId, String appId, String fromSchema, String type, String title) {
        // Searches with a single filter rule on the fromSchema field, operator "like" and the
        // title as value. Each row of result.data becomes an array of three strings read from
        // fixed keys, and the list is delivered on the main thread.
        List<FilterRule> filtRule = new ArrayList<>();
        filtRule.add(new FilterRule(tableId, fromSchema, type, title, "like"));
        return searchFilteredData(spaceId, perpage, start, tableId, appId, filtRule)
                .map(result -> {
                    List<String[]> items = new ArrayList<>();
                    JSONArray mainTable = result.getJSONArray("data");
                    // result must contain "data", since size() is called on it.
                    int len = mainTable.size();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = mainTable.getJSONObject(i);
                        items.add(new String[]{
                                object.getString("shebeimingcheng"),
                                object.getString("shujuyuan"),
                                object.getString("qiyemingcheng")
                        });
                    }
                    return items;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关联附件
     */
    public static Observable<Boolean> attachRelation(String spaceId, String appId, String recordId, String formatId, String saveKey, List<String> fileKey) {
        // Links uploaded files to a record field through a POST to
        // "space-<id>/api/datacenter/attachRelation"; formatId is sent as tableId, saveKey as
        // fieldId and the file keys as a list under fileName.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        stringBuilder.append("space-").
                append(spaceId).
                append("/").
                append("api/datacenter/attachRelation");

        RequestParams params = new RequestParams();
        params.add("appId", appId);
        params.add("tableId", formatId);
        params.add("fieldId", saveKey);
        params.add("recordId", recordId);
        params.add("fileName", fileKey);

        return Rx.reqInBack(
                RxHttpManager
                        .post(
                                stringBuilder.toString(),
                                params
                        )
        ).map(body -> {
            JSONObject jsonObject = JSON.parseObject(body);
            // Success needs both status 200 and a true result; anything else raises an
            // ApiException carrying the server msg, which may be null.
            if (jsonObject.getIntValue("status") == 200 && jsonObject.getBooleanValue("result")) {
                return Boolean.TRUE;
            }
            String message = jsonObject.getString("msg");
            throw new ApiException(message);
        });
    }

    /**
     * Posts to "space-<id>/api2/datacenter/datasource/<tableId>/<schemaId>" with parameters from
     * buildQueryParams and maps the response with CustomClassOptionsParser; mainField values go
     * under map[...] and field values under conditionValue[...].
     */
    public static Observable<Object[]> requestDatasource(String spaceId, String tableId, String schemaId, List<Field> mainField, List<Field> field, int perpage, int offset, String searchInput, String type, String recordId, String fid) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        stringBuilder.append("space-").append(spaceId);
        stringBuilder.append("/api2/datacenter/datasource").append("/").
                append(tableId).
                append("/").
                append(schemaId);

        RequestParams params = buildQueryParams(mainField, field, perpage, offset, searchInput, type, recordId, fid);
        return Rx.reqInBack(
                RxHttpManager.post(
                        stringBuilder.toString(),
                        params
                )
        ).map(new CustomClassOptionsParser());

    }


    /**
     * 给出的Schema为始终一般的子表
     */
    public static List<SlaveItemField> buildSubappSlaveItems(Context context, FlowData flowData, List<String> shownSids, boolean isProgressing) {
        // Builds summary rows for a sub-app from a JSON object of its values. Each shown id has
        // the form "<tableId>_<schemaId>", split at the first underscore, while the cached schema
        // is looked up as "<schemaId>_<tableId>": "t9_f3" reads value key "t9_f3" and schema key
        // "f3_t9".
        List<SlaveItemField> slaveItemFields = new ArrayList<>();
        try {
            JSONObject subAppObject = JSON.parseObject(flowData.getSubapp_list_value());
            int len = shownSids.size();
            for (int i = 0; i < len; i++) {
                String shownSid = shownSids.get(i);

                // An id with no underscore makes indexOf return -1 and substring throw, which the
                // catch below absorbs.
                String tableId = shownSid.substring(0, shownSid.indexOf("_"));
                String schemaId = shownSid.substring(shownSid.indexOf("_") + 1);

                Schema sch = FlowCache.getInstance().getSchema(schemaId + "_" + tableId);
                String fieldValue = FieldValueUtil.getShowValue(sch, subAppObject.getString(shownSid));

                SlaveItemField _S = new SlaveItemField();
                _S.setFieldValue(fieldValue);
                _S.setWarn((i == 0) && isProgressing);
                _S.setColorValue(resolveColorValue(context, sch, fieldValue)); // 计算 fieldValue 对应值的颜色
                slaveItemFields.add(_S);
            }
        } catch (Exception ex) {
            // Any failure, including unparsable sub-app JSON or a null shownSids, is printed and
            // the rows built before it are still returned, capped at three.
            ex.printStackTrace();
        }

        return limitToThree(slaveItemFields);
    }

    /**
     * 给出的Schema为关联子表
     */
    public static List<String> extractAssociateValues(AssociateItemData associateItemData, List<SlaveShowField> shownFields) {
        // Maps each shown associate field to display text in shownFields order, capped at three.
        // The raw value comes from the item's value map; with a cached schema keyed
        // "<field>_<table>" it is formatted by FieldValueUtil.getShowValue, otherwise
        // PrimaryKeyUtils.getFlowPrimaryKey is applied.
        List<String> values = new ArrayList<>();
        Map<String, String> associateValues = associateItemData.getValueMap();
        for (SlaveShowField ssf : shownFields) {
            String fieldValue = associateValues.get(ssf.getField());
            Schema sch = FlowCache.getInstance().getSchema(ssf.getField() + "_" + ssf.getTable());
            fieldValue = sch == null ? PrimaryKeyUtils.getFlowPrimaryKey(fieldValue) : FieldValueUtil.getShowValue(sch, fieldValue);
            values.add(fieldValue);
        }
        return limitToThree(values);
    }

    /**
     * Returns at most the first three elements, so five items give items 0 to 2. A longer list
     * yields a subList view backed by the source, so changes to the source show through; a list of
     * three or fewer is returned itself.
     */
    public static <S> List<S> limitToThree(List<S> source) {
        return source.size() > 3 ? source.subList(0, 3) : source;
    }

    public static void bindSlaveItemView(LinearLayout itemsPanel, int currentIndex, SlaveItemField slaveItemField, String lastItemMoreText, View.OnClickListener onExpandClick, View.OnClickListener onWarnClick) {
        // The row is inflated without a parent and added to the panel; addView gives it the
        // panel's default LinearLayout.LayoutParams, so getLayoutParams must be read after addView
        // or it returns null.
        View listItemView = View.inflate(itemsPanel.getContext(), CoreFlowResourceIds.slaveItemLayout, null);

        TextView contentView = (TextView) listItemView.findViewById(ViewIds.slaveItemContent);
        TextView warnView = (IconTextView) listItemView.findViewById(ViewIds.slaveItemWarn);
        TextView nextView = (IconTextView) listItemView.findViewById(ViewIds.slaveItemNext);
        itemsPanel.addView(listItemView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.getLayoutParams();
        Context context = contentView.getContext();
        contentView.setText(slaveItemField.getFieldValue());
        //第一项、第二项及之后各项分别使用不同的字号和颜色
        int topMarginId;
        // Row position picks text size, top margin and default color: index 0 uses the first-item
        // style, 1 the second, and every later index the shared other style.
        switch (currentIndex) {
            case 0:
                // Warn rows take the warn color; otherwise rows with a color value get white and
                // others the first-item color. Any text color set in this switch is replaced below
                // by the font color when a color value exists.
                if (slaveItemField.isWarn()) {
                    contentView.setTextColor(context.getResources().getColor(ColorIds.warnTextColor));
                } else {
                    if (slaveItemField.getColorValue() != null) {
                        contentView.setTextColor(Color.WHITE);
                    } else {
                        contentView.setTextColor(context.getResources().getColor(ColorIds.firstItemTextColor));
                    }
                }
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.firstItemTextSize));
                topMarginId = DimenIds.firstItemTopMargin;
                break;
            case 1:
                if (slaveItemField.getColorValue() == null) {
                    contentView.setTextColor(context.getResources().getColor(ColorIds.secondItemTextColor));
                } else {
                    contentView.setTextColor(Color.WHITE);
                }
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.secondItemTextSize));
                topMarginId = DimenIds.secondItemTopMargin;
                break;
            default:
                if (slaveItemField.getColorValue() == null) {
                    contentView.setTextColor(context.getResources().getColor(ColorIds.otherItemTextColor));
                } else {
                    contentView.setTextColor(Color.WHITE);
                }
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.otherItemTextSize));
                topMarginId = DimenIds.otherItemTopMargin;
                break;
        }

        params.topMargin = context.getResources().getDimensionPixelOffset(topMarginId);
        ColorValue colorValue = slaveItemField.getColorValue();
        // A color value swaps in the colored background drawable and tints it; the drawable must
        // be a GradientDrawable for the cast, and both color strings must be accepted by
        // Color.parseColor.
        if (colorValue != null) {
            contentView.setBackgroundResource(DrawableIds.colorValueBackground);
            GradientDrawable bg = (GradientDrawable) contentView.getBackground();
            bg.setColor(Color.parseColor(colorValue.getColor()));
            contentView.setTextColor(Color.parseColor(colorValue.getFont_color()));
        } else {
            contentView.setBackgroundResource(DrawableIds.defaultItemBackground);
        }

        listItemView.setLayoutParams(params);
        // The warn icon shows only on rows flagged as warn; its click forwards to onWarnClick and
        // does nothing when that is null.
        warnView.setVisibility(slaveItemField.isWarn() ? View.VISIBLE : View.GONE);
        warnView.setText(IconManager.resetLoader().getIcon("关于企业云"));
        warnView.setOnClickListener(view -> {
            if (onWarnClick != null) {
                onWarnClick.onClick(view);
            }
        });

        // Only a row given non-empty more-text shows the next button with that text;
        // bindSlaveItems gives it only to the last row.
        if (!TextUtils.isEmpty(lastItemMoreText)) {
            nextView.setVisibility(View.VISIBLE);
            nextView.setText(lastItemMoreText);
            nextView.setOnClickListener(view -> {
                if (onExpandClick != null) {
                    onExpandClick.onClick(view);
                }
            });
        } else {
            nextView.setVisibility(View.GONE);
        }
    }

    public static void bindSlaveItems(LinearLayout itemsPanel, List<SlaveItemField> slaveItemFields, String lastItemMoreText, View.OnClickListener onExpandClick, View.OnClickListener onWarnClick) {
        // Clears the panel and rebinds every row, passing lastItemMoreText only to the final row:
        // with three rows, rows 0 and 1 get "" and row 2 gets the text. An empty list leaves the
        // panel empty.
        itemsPanel.removeAllViews();
        int len = slaveItemFields.size();
        for (int i = 0; i < len; i++) {
            bindSlaveItemView(itemsPanel, i, slaveItemFields.get(i), i != len - 1 ? "" : lastItemMoreText, onExpandClick, onWarnClick);
        }
    }

    /**
     * 绘制操作按钮,当之后有Operate时才进行操作
     */
    public static void bindOperateButtons(LinearLayout buttonsPansel, List<String> OperateTitleOptions, List<Operate> showOperates, OperateListener listener) {
        // Renders one row per title with the same layout and position-based styling as the slave
        // rows, then puts the operate control on the last row only. Warn icons stay hidden on
        // every row.
        buttonsPansel.removeAllViews();

        int optionSize = OperateTitleOptions.size();
        for (int i = 0; i < optionSize; i++) {
            View listItemView = View.inflate(buttonsPansel.getContext(), CoreFlowResourceIds.slaveItemLayout, null);

            TextView contentView = (TextView) listItemView.findViewById(ViewIds.slaveItemContent);
            TextView warnView = (IconTextView) listItemView.findViewById(ViewIds.slaveItemWarn);
            TextView nextView = (IconTextView) listItemView.findViewById(ViewIds.slaveItemNext);
            buttonsPansel.addView(listItemView);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItemView.getLayoutParams();
            Context context = contentView.getContext();
            Resources res = context.getResources();
            int topMarginId;
            switch (i) {
                case 0:
                    contentView.setTextColor(res.getColor(ColorIds.firstItemTextColor));
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.firstItemTextSize));
                    topMarginId = DimenIds.firstItemTopMargin;
                    break;
                case 1:
                    contentView.setTextColor(res.getColor(ColorIds.secondItemTextColor));
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.secondItemTextSize));
                    topMarginId = DimenIds.secondItemTopMargin;
                    break;
                default:
                    contentView.setTextColor(res.getColor(ColorIds.otherItemTextColor));
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.otherItemTextSize));
                    topMarginId = DimenIds.otherItemTopMargin;
                    break;
            }

            params.topMargin = context.getResources().getDimensionPixelOffset(topMarginId);

            listItemView.setLayoutParams(params);
            contentView.setText(OperateTitleOptions.get(i));
            warnView.setVisibility(View.GONE);
            //只有最后一项显示操作按钮
            if (i != optionSize - 1 || showOperates.isEmpty()) {
                nextView.setVisibility(View.GONE);
                continue;
            }
            nextView.setVisibility(View.VISIBLE);

            View.OnClickListener onOperateClickListner;
            // With several operates the last row shows a fixed multi-action icon that opens
            // OperatePopupWindow anchored to the button, and the view's context must be a
            // BaseActivity for that cast. With exactly one, the icon is looked up by that
            // operate's type and a click calls listener.onOperate directly.
            if (showOperates.size() > 1) {
                nextView.setText(IconManager.resetLoader().getIcon("更多"));
                onOperateClickListner = view -> {
                    BaseActivity baseActivity = (BaseActivity) view.getContext();
                    OperatePopupWindow mOperatePopWindow = new OperatePopupWindow(baseActivity, showOperates, false, listener);
                    mOperatePopWindow.showAt(view);
                };
            } else {
                nextView.setText(IconManager.resetLoader().getIcon(showOperates.get(0).type));
                onOperateClickListner = view -> listener.onOperate(showOperates.get(0));
            }
            nextView.setOnClickListener(onOperateClickListner);
        }
    }

    // 弹出更多操作的对话框
    public static void showOperateDialog(BaseActivity activity, List<Operate> showOperates, OperateListener listener) {
        // Lists the operate titles in list order; the clicked index maps back to the same position
        // in showOperates, so that list must not change while the dialog is open.
        int len = showOperates.size();
        String[] operaateTitles = new String[len];
        for (int i = 0; i < len; i++) {
            operaateTitles[i] = showOperates.get(i).title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setItems(operaateTitles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Operate operate = showOperates.get(which);
                listener.onOperate(operate);
            }
        });
        // Cancel only dismisses the dialog, and the listener is not called.
        builder.setNegativeButton(CoreFlowStringResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /*
     * 显示 toast 信息
     */
    public static void showFailToast(NodeVerifyFail fail) {
        // Type 1 failures show an error toast and types 2 and 3 a warning toast; any other type
        // shows nothing.
        switch (fail.getFailType()) {
            case 1:
                ToastUtil.getInstance().showToast(fail.getFailMsg(), ToastUtil.TOAST_TYPE.ERROR);
                break;
            case 2:
            case 3:
                ToastUtil.getInstance().showToast(fail.getFailMsg(), ToastUtil.TOAST_TYPE.WARNING);
                break;

        }
    }

}
