package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.OkfloResIds;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.IdentifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.util.ParamUtil;
import com.altano.coreflow.workflow.core.models.SlaveControl;
import com.altano.coreflow.workflow.core.utils.JSONUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.altano.coreflow.workflow.model.FlowSlave;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemPermission;
import com.galveza.flowbase.model.slave.SortField;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every URL this class assembles with a StringBuilder starts with the Retrofit base URL and then
 * "space-" plus entId, so entId picks the workspace for each call and must not be null or empty.
 */
public class FlowDataRemoteApi {
    /**
     * Posts the current values of the given fields to the table access endpoint of a table in an
     * app, and hands the response, mapped by SlaveControlListParser, to httpCallback on the
     * Android main thread.
     */
    public static void getTableAccessControls(String entId, String appType, String appId, List<Field> list, String tableId, final AyResponseCallback<List<SlaveControl>> httpCallback) {
        RequestParams requestParams = new RequestParams();
        // A null or empty field list still sends the request, only without any formData entries.
        if (!(list == null || list.size() <= 0)) {
            for (int i = 0; i < list.size(); i++) {
                Field field = list.get(i);
                // The index i is the field's position in the list, not a counter of sent fields,
                // so skipped "system" fields leave gaps: fields [text, system, number] produce
                // formData[0] and formData[2] but no formData[1].
                if (!"system".equals(field.getSchema().getType())) {
                    // The posted name joins table id and schema id with an underscore; a field
                    // with table id "t1" and schema id "f3" is sent as "t1_f3".
                    String fieldName = field.getTable_id() + "_" + field.getSchema().getId();
                    requestParams.add("formData[" + i + "][name]", fieldName);
                    ParamUtil.addParamValueWithDatasource(requestParams, "formData[" + i + "][value]", field.getValue().getValue());
                }
            }
        }
        // For entId "E", appType "A", appId "P" and tableId "T", the URL ends in
        // "space-E/api2/uiengine/table/access/A/P/T/mobile".
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/uiengine/table/access/");
        sb.append(appType);
        sb.append("/");
        sb.append(appId);
        sb.append("/");
        sb.append(tableId);
        sb.append("/mobile");
        // observeOn(AndroidSchedulers.mainThread()) moves delivery to the UI thread, so
        // httpCallback may touch views directly.
        Rx.reqInBack(RxHttpManager.post(sb.toString(), requestParams)).map(new SlaveControlListParser()).observeOn(AndroidSchedulers.mainThread()).subscribe(httpCallback);
    }

    /**
     * Turns a list response into InfoData items ready for the card views. For each item it stores
     * the raw JSON, flags linked records, drops the first follow-type operation, builds the field
     * and font color maps, picks card field values by view type and attaches an InfoNode for
     * nodeId. The returned array holds result.count as an Integer at index 0 and the InfoData list
     * at index 1.
     */
    public static Object[] parseInfoDataResult(JSONObject response, String nodeId, String workflowId, String viewType) {
        JSONObject resultObject = response.getJSONObject("result");
        JSONArray dataArray = resultObject.getJSONArray("data");
        List<String> linkedIds = JSON.parseArray(resultObject.getString("linked"), String.class);
        // The typed list is made by serializing the same data array again, so infoDataList.get(i)
        // and dataArray.getJSONObject(i) describe the same record; the loop below depends on that
        // index match.
        List<InfoData> infoDataList = JSON.parseArray(JSON.toJSONString(dataArray), InfoData.class);
        ArrayList<CardFieldValue> fieldValueList;
        int size = dataArray.size();
        for (int i = 0; i < size; i++) {
            InfoData infoData = infoDataList.get(i);
            JSONObject itemObject = dataArray.getJSONObject(i);
            JSONObject fieldColor = itemObject.getJSONObject("field_color");
            JSONObject fontColor = itemObject.getJSONObject("font_color");
            // The raw item JSON is kept on the InfoData, so later code can read server keys that
            // the typed fields do not cover.
            infoData.setData(itemObject);
            // A record counts as linked when its id appears in result.linked; the scan stops at
            // the first match.
            for (String linkedId : linkedIds) {
                if (linkedId.equals(infoData.getId())) {
                    infoData.setAccess_linked(true);
                    break;
                }
            }
            // Only the first FOLLOW or UNFOLLOW entry is removed. The break must stay, because
            // going on with the for-each loop after list.remove would throw
            // ConcurrentModificationException.
            List<Operate> operate = infoData.getOperate();
            for (Operate operateItem : operate) {
                if ("FOLLOW".equals(operateItem.type) || "UNFOLLOW".equals(operateItem.type)) {
                    operate.remove(operateItem);
                    break;
                }
            }
            // Color keys look like "<table>_<field>"; the map is keyed by the field part.
            if (fieldColor != null) {
                // Key "t1_f5" is stored under "f5", and "a_b_c" under "b". A key without "_" makes
                // split()[1] throw ArrayIndexOutOfBoundsException, which the catch swallows, so
                // that color is dropped without error.
                HashMap<String, String> colorMap = new HashMap<>();
                for (String key : fieldColor.keySet()) {
                    try {
                        String color = fieldColor.getString(key);
                        colorMap.put(key.split("_")[1], color);
                    } catch (Exception ignored) {
                    }
                }
                infoData.setFile_colormap(colorMap);
            }
            // Font colors follow the same key rule as field colors and go into a separate map
            // through setFont_colormap.
            if (fontColor != null) {
                HashMap<String, String> fontColorMap = new HashMap<>();
                for (String key : fontColor.keySet()) {
                    try {
                        String color = fontColor.getString(key);
                        fontColorMap.put(key.split("_")[1], color);
                    } catch (Exception ignored) {
                    }
                }
                infoData.setFont_colormap(fontColorMap);
            }
            // A fresh list per record, so card values of one record are never shared with the
            // next.
            fieldValueList = new ArrayList<>();
            List<CardFieldSelectBean> selectFields = new ArrayList<>();
            // The view type picks which CardFieldState list sets the card fields: "list" uses
            // selectFields, "board" selectedFields, "calendar" sortFields. Any other view type
            // keeps the empty list, so that record gets no card values.
            if ("list".equals(viewType)) {
                selectFields = CardFieldState.getInstance().selectFields;
            } else if ("board".equals(viewType)) {
                selectFields = CardFieldState.getInstance().selectedFields;
            } else if ("calendar".equals(viewType)) {
                selectFields = CardFieldState.getInstance().sortFields;
            }
            // Entries with an empty field key are skipped. Each other entry reads its value
            // straight from the item JSON under that key and keeps the entry's property.
            for (CardFieldSelectBean cardFieldSelectBean : selectFields) {
                if (!TextUtils.isEmpty(cardFieldSelectBean.getField())) {
                    CardFieldValue cardFieldValue = new CardFieldValue(cardFieldSelectBean.getField(), itemObject.getString(cardFieldSelectBean.getField()), cardFieldSelectBean.getProperty());
                    // The schema comes from the view schema cached under
                    // "information_<workflowId>" for the entry's table. If no schema is found
                    // there, the value's type is set to "" instead of null.
                    Schema schema = ViewSchemaCache.get().get("information_" + workflowId).getSchema(cardFieldSelectBean.getTable(), cardFieldValue.getId());
                    cardFieldValue.setType(schema != null ? schema.getType() : "");
                    fieldValueList.add(cardFieldValue);
                }
            }
            infoData.setFieldValueList(fieldValueList);
            // The InfoNode built here marks the node as not current and ties the extracted fields
            // to the given workflowId and nodeId.
            List<Field> fields = InfoDataUtils.getFields(itemObject, nodeId);
            InfoNode infoNode = new InfoNode();
            infoNode.fields = fields;
            infoNode.is_current_node = false;
            infoNode.workflow_id = workflowId;
            infoNode.node_id = nodeId;
            infoData.setInfoNode(infoNode);
        }
        // Slots 0 and 1 are filled below: count as an Integer, then the InfoData list.
        Object[] result = new Object[3];
        result[0] = resultObject.getIntValue("count");
        result[1] = infoDataList;
        return result;
    }

    /**
     * Requests the auto-import configuration for a slave table under a master record through
     * AppLabelApi.getAutoImportData. All keys are sent in the form "configs[...]", and
     * SlaveImportMapper maps the response.
     */
    public static Observable<Object[]> loadInfoConfigData(String entId, String appType, String appId, String masterTableId, String masterRecordId, String instanceId, String nodeId, String tableId, String type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("configs[appType]", appType);
        hashMap.put("configs[appId]", appId);
        hashMap.put("configs[masterTableId]", masterTableId);
        hashMap.put("configs[masterRecordId]", masterRecordId);
        // instanceId and nodeId are optional: null or empty values leave their keys out entirely
        // instead of sending empty strings.
        if (!TextUtils.isEmpty(instanceId)) {
            hashMap.put("configs[instanceId]", instanceId);
        }
        if (!TextUtils.isEmpty(nodeId)) {
            hashMap.put("configs[nodeId]", nodeId);
        }
        hashMap.put("configs[tableId]", tableId);
        hashMap.put("configs[type]", type);
        // method and tab are always sent, with empty values.
        hashMap.put("method", "");
        hashMap.put("tab", "");
        // When a real handler is cached in FlowAgentRealHandlerCacheUtil, it is sent along;
        // several other requests in this class add it in the same way.
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            hashMap.put("real_handler", real_handler);
        }
        return Rx.reqInBack(RetrofitManager.create(AppLabelApi.class).getAutoImportData(entId, hashMap)).map(new SlaveImportMapper());
    }

    /**
     * Saves changed field values of an existing information record with a PUT to
     * "/api/information/data/<tableId>/<recordId>"; ResultErrorCheckMapper turns the response into
     * the Observable's String.
     */
    public static Observable<String> updateInfoData(String entId, String tableId, String recordId, String appId, String masterRecordId, String masterTableId, List<Field> list, String type) {
        RequestParams requestParams = new RequestParams();
        // type, masterRecordId and masterTableId are sent only when non-empty; appId is always
        // added.
        if (!TextUtils.isEmpty(type)) {
            requestParams.add("params[type]", type);
        }
        requestParams.add("params[appId]", appId);
        if (!TextUtils.isEmpty(masterRecordId)) {
            requestParams.add("params[master][recordId]", masterRecordId);
        }
        if (!TextUtils.isEmpty(masterTableId)) {
            requestParams.add("params[master][tableId]", masterTableId);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Field field = list.get(i);
                // A field is sent only if three rules pass. Its schema type is not "system".
                // MetaDataDecodeUtil.isDisplayable does not return 0 for its metadata and table.
                // It is either not an "identifier" field or IdentifierUtil.identifierCanWrite
                // allows it. As with the access request, a skipped field leaves a gap in the
                // params[data][i] indexes.
                if (!"system".equals(field.getSchema().getType()) && MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) != 0
                        && (!"identifier".equals(field.getSchema().getType()) || IdentifierUtil.identifierCanWrite(field))) {
                    String fieldName = field.getTable_id() + "_" + field.getSchema().getId();
                    requestParams.add("params[data][" + i + "][name]", fieldName);
                    ParamUtil.addParamValue(requestParams, "params[data][" + i + "][value]", field.getValue().getValue());
                }
            }
        }
        // For tableId "T" and recordId "R" the URL ends in
        // "space-<entId>/api/information/data/T/R".
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api/information/data/");
        sb.append(tableId);
        sb.append("/");
        sb.append(recordId);
        return Rx.reqInBack(RxHttpManager.put(sb.toString(), requestParams)).map(new ResultErrorCheckMapper());
    }

    /**
     * Creates an information record with a POST. It uses the same body and field filter as
     * updateInfoData, but the last path segment is masterRecordId rather than a record id, and
     * IntAndFirstDataMapper maps the answer to a String array.
     */
    public static Observable<String[]> addInfoData(String entId, String tableId, String appId, String masterRecordId, String masterTableId, List<Field> list, String type) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(type)) {
            requestParams.add("params[type]", type);
        }
        requestParams.add("params[appId]", appId);
        if (!TextUtils.isEmpty(masterRecordId)) {
            requestParams.add("params[master][recordId]", masterRecordId);
        }
        if (!TextUtils.isEmpty(masterTableId)) {
            requestParams.add("params[master][tableId]", masterTableId);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Field field = list.get(i);
                if (!"system".equals(field.getSchema().getType()) && MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) != 0
                        && (!"identifier".equals(field.getSchema().getType()) || IdentifierUtil.identifierCanWrite(field))) {
                    String fieldName = field.getTable_id() + "_" + field.getSchema().getId();
                    requestParams.add("params[data][" + i + "][name]", fieldName);
                    ParamUtil.addParamValue(requestParams, "params[data][" + i + "][value]", field.getValue().getValue());
                }
            }
        }
        // For tableId "T" and masterRecordId "M" the URL ends in "/api/information/data/T/M"; an
        // empty masterRecordId leaves the URL ending in "T/".
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api/information/data/");
        sb.append(tableId);
        sb.append("/");
        sb.append(masterRecordId);
        return Rx.reqInBack(RxHttpManager.post(sb.toString(), requestParams)).map(new IntAndFirstDataMapper());
    }

    /**
     * Fetches one page of sub-app workflow instances under a master record and delivers {count,
     * List<FlowData>, add flag from FormDataUtil.subAppIsAdd} to httpCallback.
     */
    public static void getSubAppInstances(String entId, String masterTableId, String start, String perPage, ArrayList<String> subTableIds, String masterRecordId, String appId, String masterModule, String masterAppId, String searchText, String subAppId, String status, AyResponseCallback<Object[]> httpCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("params[masterTableId]", masterTableId);
        requestParams.add("params[masterRecordId]", masterRecordId);
        requestParams.add("params[subTableIds]", subTableIds);
        requestParams.add("params[paging][perPage]", perPage);
        requestParams.add("params[paging][start]", start);
        requestParams.add("params[appId]", appId);
        requestParams.add("params[masterModule]", masterModule);
        requestParams.add("params[masterAppId]", masterAppId);
        // subAppId, searchText and status are optional filters and are left out when empty; the
        // search text first passes through FieldFilterUtil.filterSpecialChar.
        if (!TextUtils.isEmpty(subAppId)) {
            requestParams.add("params[subAppId]", subAppId);
        }
        if (!TextUtils.isEmpty(searchText)) {
            requestParams.add("params[searchText]", FieldFilterUtil.filterSpecialChar(searchText));
        }
        if (!TextUtils.isEmpty(status)) {
            requestParams.add("params[status]", status);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/data/workflow/getinstance/subapp");
        Rx.req(RxHttpManager.get(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                // Before parsing, every ":null" in the body text becomes ":\"\"", so {"name":null}
                // is read as {"name":""} and later getString calls return "" instead of null.
                JSONObject parseObject = JSON.parseObject(((String) response).replaceAll(":null", ":\"\""));
                // Any status other than 200 fails the call with a plain ApiException, without a
                // message.
                if (parseObject.getIntValue("status") != 200) {
                    throw new ApiException();
                }
                JSONObject resultObject = parseObject.getJSONObject("result");
                return new Object[]{resultObject.getIntValue("count"), JSON.parseArray(resultObject.getString("jobs"), FlowData.class), FormDataUtil.subAppIsAdd(resultObject.getJSONObject("appButton"))};
            }
        }).subscribe(httpCallback);
    }

    /**
     * Deletes the given records of a table with a DELETE to "/api/information/data/<tableId>" and
     * reports "" on success; appId is sent only when non-empty.
     */
    public static void deleteInfoData(String entId, String appId, String tableId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("recordId", recordIds);
        if (!TextUtils.isEmpty(appId)) {
            requestParams.add("appId", appId);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api/information/data/");
        sb.append(tableId);
        Rx.req(RxHttpManager.delete(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                // The result is tested as text: "true" passes, while any result string containing
                // "false", such as "[true,false]", fails the whole call even if some records were
                // deleted.
                if (parseObject.getIntValue("status") != 200 || parseObject.getString("result").contains("false")) {
                    throw new ApiException();
                }
                return "";
            }
        }).subscribe(httpCallback);
    }

    /**
     * Sends a JSON body of type "add", holding the source table, source record ids and the target
     * data map, through WorkflowApi.createWorkflow; PlainResultParser reads the answer.
     * addRelatedRecords builds the same body but uses a different endpoint and parses failures in
     * detail.
     */
    public static void submitRelatedRecords(String entId, String appId, Map<String, List<Map>> map, String fromTableId, ArrayList<String> fromRecordIds, AyResponseCallback<String> httpCallback) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("appId", appId);
        jSONObject.put("type", "add");
        jSONObject.put("fromTableId", fromTableId);
        jSONObject.put("fromRecordIds", fromRecordIds);
        jSONObject.put("data", map);
        String body = jSONObject.toJSONString();
        Rx.req(RetrofitManager.create(WorkflowApi.class).createWorkflow(entId, body), new PlainResultParser()).subscribe(httpCallback);
    }

    /**
     * Loads one record for display and maps the answer to {data JSON, watched flag as
     * "true"/"false", subAppHasTodo}. Errors become ApiException, with code 1007 and the
     * record-unavailable text when the record cannot be shown.
     */
    public static Observable<String[]> getInfoRecordDetail(String tableId, String recordId, String instanceId, String entId) {
        return Rx.reqInBack(RetrofitManager.create(AppLabelApi.class).getQrRecord(entId, tableId, recordId, instanceId, entId)).map(new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                // Status 200 with no msg is the normal case; status 200 with a msg is handled as
                // an error below.
                if (status == 200) {
                    String msg = parseObject.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        JSONObject resultObject = JsonUtil.toObject(parseObject.get("result"));
                        String watch = resultObject.getString("watch");
                        // watched is "true" only for a non-empty watch value other than "[]":
                        // "[\"u1\"]" gives "true", while "[]", "" or a missing key give "false".
                        String watched = !TextUtils.isEmpty(watch) && !"[]".equals(watch) ? "true" : "false";
                        return new String[]{resultObject.getString("data"), watched, resultObject.getString("subAppHasTodo")};
                    }
                    JSONObject resultObject = JsonUtil.toObject(parseObject.get("result"));
                    // With a msg and no data rows, or no result object at all, the record is
                    // reported as unavailable (1007); if data rows exist, the server's msg becomes
                    // the error text.
                    if (CollectionUtil.isEmpty(resultObject != null ? JsonUtil.toArray(resultObject.get("data")) : null)) {
                        throw new ApiException(1007, AppResourceUtils.getResourceString(OkfloResIds.recordUnavailable));
                    }
                    throw new ApiException(msg);
                }
                // Statuses other than 200 and 500 fail without a message. Status 500 becomes 1007
                // only when result is missing or not an object; otherwise it is a plain
                // ApiException.
                if (status != 500) {
                    throw new ApiException();
                }
                if (JsonUtil.toObject(parseObject.get("result")) == null) {
                    throw new ApiException(1007, AppResourceUtils.getResourceString(OkfloResIds.recordUnavailable));
                }
                throw new ApiException();
            }
        });
    }

    /**
     * Posts a caller-built operation on a workflow instance to "/api2/workflow/instance_oprate";
     * the caller owns every parameter, and SaveResultParser reads the answer.
     */
    public static void operateInstance(String entId, RequestParams requestParams, AyResponseCallback<String> httpCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/workflow/instance_oprate");
        Rx.req(RxHttpManager.post(sb.toString(), requestParams), new SaveResultParser()).subscribe(httpCallback);
    }

    /**
     * Fire-and-forget usage notice: the answer goes through EmptyStringParser into a new default
     * AyResponseCallback, so the caller gets neither result nor error.
     */
    public static void notifyFlowEvent(String entId, String instanceId, String nodeId) {
        Rx.req(RetrofitManager.create(WorkflowApi.class).recordAppUsage(entId, instanceId, nodeId), new EmptyStringParser()).subscribe(new AyResponseCallback<>());
    }

    /**
     * Runs a replace button (btnId) on the selected records with a PUT to
     * "api/information/data/replace/<appId>/<tableId>"; on status 200 the raw result string goes
     * to httpCallback.
     */
    public static void replaceInfoRecords(String entId, String appId, String tableId, String btnId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("params[recordId]", recordIds);
        requestParams.add("params[btnId]", btnId);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api/information/data/replace");
        sb.append("/");
        sb.append(appId);
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.put(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                String result = parseObject.getString("result");
                if (status == 200) {
                    return result;
                }
                throw new ApiException();
            }
        }).subscribe(httpCallback);
    }

    /**
     * Asks "api2/view/data/appviewcount/<appId>/<tableId>" for a count and returns result.count as
     * a String; a non-200 status fails with a plain ApiException.
     */
    public static void getViewCount(String entId, String appId, String tableId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("recordId", recordIds);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/view/data/appviewcount");
        sb.append("/");
        sb.append(appId);
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.get(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                JSONObject resultObject = parseObject.getJSONObject("result");
                if (status == 200) {
                    return resultObject.getString("count");
                }
                throw new ApiException();
            }
        }).subscribe(httpCallback);
    }

    /**
     * Loads the default app card for a workflow instance and task, returning the result as a raw
     * string. On failure the server's msg becomes the error text, with "" when msg is missing.
     */
    public static Observable<String> queryInstanceResult(String entId, String workflowId, String instanceId, String taskId) {
        return Rx.req(RetrofitManager.create(AppLabelApi.class).getDefaultAppCard(entId, workflowId, instanceId, taskId), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                if (parseObject.getIntValue("status") == 200) {
                    return parseObject.getString("result");
                }
                String msg = parseObject.getString("msg");
                if (msg == null) {
                    msg = "";
                }
                throw new ApiException(msg);
            }
        });
    }

    /**
     * Adds the records to the user's watch list with a POST to
     * "api2/dataflow/watch/record/<module>/<tableId>". recordIds are sent only when the list is
     * non-empty, and success is reported as "".
     */
    public static void addWatchRecords(String entId, String appId, String module, String tableId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        if (recordIds != null && recordIds.size() > 0) {
            requestParams.add("recordIds", recordIds);
        }
        requestParams.add("appId", appId);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/dataflow/watch/record");
        sb.append("/");
        sb.append(module);
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.post(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                if (status == 200) {
                    return "";
                }
                String msg = parseObject.getString("msg");
                if (msg == null) {
                    msg = "";
                }
                throw new ApiException(msg);
            }
        }).subscribe(httpCallback);
    }

    /**
     * Hands the given records of a table over to receiver with a POST to
     * "api2/dataflow/transfer/<tableId>"; success is "", and failure carries the server msg, or ""
     * when it has none.
     */
    public static void transferRecords(String entId, String appId, String tableId, String receiver, ArrayList<String> records, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("appId", appId);
        requestParams.add("receiver", receiver);
        requestParams.add("records", records);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/dataflow/transfer");
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.post(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                if (status == 200) {
                    return "";
                }
                String msg = parseObject.getString("msg");
                if (msg == null) {
                    msg = "";
                }
                throw new ApiException(msg);
            }
        }).subscribe(httpCallback);
    }

    /**
     * Counterpart of addWatchRecords: it uses the same path and parameters but sends them with
     * DELETE.
     */
    public static void removeWatchRecords(String entId, String appId, String module, String tableId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        if (recordIds != null && recordIds.size() > 0) {
            requestParams.add("recordIds", recordIds);
        }
        requestParams.add("appId", appId);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/dataflow/watch/record");
        sb.append("/");
        sb.append(module);
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.delete(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                if (status == 200) {
                    return "";
                }
                String msg = parseObject.getString("msg");
                if (msg == null) {
                    msg = "";
                }
                throw new ApiException(msg);
            }
        }).subscribe(httpCallback);
    }

    /**
     * Submits a workflow node: JSONUtil.toJSONString(node, "") serializes it, and
     * WorkflowApi.submitNode sends it together with workflowId, instanceId and nodeId.
     */
    public static Observable<Object[]> saveNodeJson(String entId, Node node, String workflowId, String instanceId, String nodeId) {
        String jSONString = JSONUtil.toJSONString(node, "");
        // The answer is read as {passed, "isPassword"/phone, tries} (LoginStatusParser); StatusCheckMapper's "" could
        // not be read so.
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).submitNode(entId, jSONString, workflowId, instanceId, nodeId)).map(new LoginStatusParser());
    }

    /**
     * Saves one slave row: the whole SlaveItem goes as JSON in "data", and its id is also sent as
     * recordId; StatusCheckParser maps the answer.
     */
    public static Observable<String> updateSlaveItem(String entId, SlaveItem slaveItem, String workflowId, String instanceId, String nodeId, String slaveId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("data", JSONUtil.toJSONString(slaveItem));
        hashMap.put("slave_id", slaveId);
        hashMap.put("recordId", slaveItem.id);
        hashMap.put("workflowId", workflowId);
        hashMap.put("instanceId", instanceId);
        hashMap.put("nodeId", nodeId);
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            hashMap.put("real_handler", real_handler);
        }
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).editSlaveData(entId, hashMap)).map(new StatusCheckParser());
    }

    /**
     * Loads one slave record by id; OkFlagMapper shapes the answer into an Object array.
     */
    public static Observable<Object[]> getSlaveRecordData(String entId, String recordId) {
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getSlaveRecordData(entId, recordId)).map(new OkFlagMapper());
    }

    /**
     * Saves a draft through the same submitNode endpoint as saveNodeJson, but with empty
     * workflowId and nodeId arguments. The draft JSON itself carries workflowId and the changed
     * field ids, and ProcessStatusParser reads the answer.
     */
    public static Observable<Object[]> saveDraftNode(String entId, String instanceId, Node node, String workflowId, List<String> changedFields) {
        String draftJSONString = JSONUtil.toDraftJSONString(node, workflowId, changedFields);
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).submitNode(entId, draftJSONString, "", instanceId, "")).map(new ProcessStatusParser());
    }

    public static Observable<int[]> getInstanceCounter(String entId, String workflowId, String instanceId) {
        // With workflowId "w1" and instanceId "i9" the key becomes "workflow_w1_instance_i9".
        String counterKey = "workflow_" + workflowId + "_instance_" + instanceId;
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getWorkflowComments(entId, counterKey)).map(new StatusHasNewParser());
    }

    /**
     * Reads the comment counter of a record under the key
     * "information_<appId>_<tableId>_<recordId>" and returns {status, hasnew} from inside result.
     * The top-level status is not checked, so a result that is not an object ends in a
     * ClassCastException, which RxJava passes on as an error.
     */
    public static Observable<int[]> getInfoCounter(String entId, String appId, String tableId, String recordId) {
        return Rx.reqInBack(RetrofitManager.create(AppLabelApi.class).getCommentConfig(entId, "information_" + appId + "_" + tableId + "_" + recordId)).map(new Function() {
            @Override
            public Object apply(Object response) {
                JSONObject resultObject = (JSONObject) JSON.parseObject((String) response, AyResponse.class).result;
                return new int[]{resultObject.getIntValue("status"), resultObject.getIntValue("hasnew")};
            }
        });
    }

    /**
     * Loads the slave tables of a workflow node for one slave id and maps them with
     * SlaveListParser; real_handler is added when one is cached.
     */
    public static Observable<List<FlowSlave>> getFlowSlaves(String entId, String workflowId, String instanceId, String nodeId, String slaveId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("workflowId", workflowId);
        hashMap.put("instanceId", instanceId);
        hashMap.put("nodeId", nodeId);
        hashMap.put("slaveId", slaveId);
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            hashMap.put("real_handler", real_handler);
        }
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).getSlaveFields(entId, hashMap)).map(new SlaveListParser());
    }

    /**
     * Creates a payment order for a single product: quantity 1, the same name as order and product
     * name, and payType "1001". On success it returns {orderId, notifyUrl}.
     */
    public static Observable<Object[]> createPayOrder(String entId, String appId, String appType, String productId, String productPrice, String name, String merchantId, String nodeKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("entId", entId);
        requestParams.add("appId", appId);
        requestParams.add("appType", appType);
        requestParams.add("assigned", "app");
        requestParams.add("name", name);
        requestParams.add("merchantId", merchantId);
        requestParams.add("payType", "1001");
        // Only an exact "" leaves nodeKey out; a null nodeKey does not match and is still passed
        // to requestParams.add.
        if (!"".equals(nodeKey)) {
            requestParams.add("nodeKey", nodeKey);
        }
        requestParams.add("productList[0][productId]", productId);
        requestParams.add("productList[0][productName]", name);
        requestParams.add("productList[0][productNumber]", "1");
        requestParams.add("productList[0][productPrice]", productPrice);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/pay/order");
        return Rx.req(RxHttpManager.post(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                int code = parseObject.getIntValue("code");
                String msg = parseObject.getString("msg");
                // The call fails unless both status and code are 200, and the server's msg,
                // possibly null, becomes the error text.
                if (status != 200 || code != 200) {
                    throw new ApiException(msg);
                }
                JSONObject resultObject = parseObject.getJSONObject("result");
                return new Object[]{resultObject.getString("orderId"), resultObject.getString("notifyUrl")};
            }
        });
    }

    /**
     * Loads one page of records linked to a record ("relation" type, empty filter) and builds
     * SlaveItem rows with permissions. It returns {count, ArrayList<SlaveItem>, canAdd}.
     */
    public static Observable<Object[]> loadRelatedItems(String entId, final String module, String appId, String recordId, String instanceId, String nodeId, String version, String rAppId, final String rModule, String search, int start, int perPage) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("module", module);
        hashMap.put("appId", appId);
        hashMap.put("recordId", recordId);
        hashMap.put("instanceId", instanceId);
        hashMap.put("nodeId", nodeId);
        hashMap.put("version", version);
        hashMap.put("rAppId", rAppId);
        hashMap.put("rModule", rModule);
        hashMap.put("filter", "[]");
        hashMap.put("type", "relation");
        hashMap.put("search", search);
        // Paging is sent as one JSON object string holding start and perPage, not as separate
        // keys.
        HashMap<String, Integer> paging = new HashMap<>();
        paging.put("start", start);
        paging.put("perPage", perPage);
        hashMap.put("paging", JSON.toJSONString(paging));
        return Rx.reqInBack(RetrofitManager.create(AppLabelApi.class).getAppLink(entId, hashMap)).map(new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                String body = (String) response;
                if (!JSON.parseObject(body).getBoolean("success")) {
                    throw new ApiException();
                }
                JSONObject dataObject = JSON.parseObject(body).getJSONObject("data");
                JSONArray dataArray = dataObject.getJSONArray("data");
                JSONArray newAccess = dataObject.getJSONArray("newAccess");
                boolean canDelete;
                boolean canAdd;
                // For module "workflow", add and delete rights come from the first newAccess
                // entry, where a value of 1 means allowed; an empty newAccess allows both. Any
                // other module sets both to false. Example: newAccess [{"add":1,"del":0}] gives
                // canAdd true and canDelete false.
                if ("workflow".equals(module)) {
                    if (!newAccess.isEmpty()) {
                        JSONObject accessObject = newAccess.getJSONObject(0);
                        canAdd = accessObject.getIntValue("add") == 1;
                        canDelete = accessObject.getIntValue("del") == 1;
                    } else {
                        canDelete = true;
                        canAdd = canDelete;
                    }
                } else {
                    canDelete = false;
                    canAdd = canDelete;
                }
                ArrayList<SlaveItem> arrayList = new ArrayList<>();
                int size = dataArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject itemObject = dataArray.getJSONObject(i);
                    SlaveItem slaveItem = new SlaveItem();
                    slaveItem.associateData = FormDataUtil.parseAssociateItemData(itemObject);
                    slaveItem.id = slaveItem.associateData.getId();
                    SlaveItemPermission slaveItemPermission = new SlaveItemPermission();
                    // Rows of module "information" can always be deleted, even though canDelete is
                    // false for that module. Other rows follow canDelete, view is always allowed,
                    // and edit is allowed only when rModule is "information".
                    boolean isInformation = "information".equals(module);
                    slaveItemPermission.access_view = true;
                    if (isInformation) {
                        slaveItemPermission.access_delete = true;
                    } else {
                        slaveItemPermission.access_delete = canDelete;
                    }
                    slaveItemPermission.access_edit = "information".equals(rModule);
                    slaveItem.slaveItemPermission = slaveItemPermission;
                    arrayList.add(slaveItem);
                }
                return new Object[]{dataObject.getIntValue("count"), arrayList, canAdd};
            }
        });
    }

    /**
     * Unlinks related records from a record with a DELETE to "/api2/app/link/<appType>/<appId>"; a
     * null nodeKey is sent as "".
     */
    public static Observable<String> removeAppLinks(String entId, String appType, String appId, String recordId, String instanceId, String rAppId, String rModule, String nodeKey, List<String> rRecordIds) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("recordId", recordId);
        requestParams.add("instanceId", instanceId);
        requestParams.add("rAppId", rAppId);
        requestParams.add("rModule", rModule);
        requestParams.add("rRecordIds", rRecordIds);
        if (nodeKey == null) {
            nodeKey = "";
        }
        requestParams.add("nodeKey", nodeKey);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/app/link/");
        sb.append(appType);
        sb.append("/");
        sb.append(appId);
        return Rx.req(RxHttpManager.delete(sb.toString(), requestParams)).map(new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                String body = (String) response;
                JSONObject parseObject = JSON.parseObject(body);
                // Success needs status 200 and a boolean true result; the whole raw body is then
                // returned as the String, and anything else fails with a plain ApiException.
                if (parseObject.getIntValue("status") != 200) {
                    throw new ApiException();
                } else if (parseObject.getBooleanValue("result")) {
                    return body;
                } else {
                    throw new ApiException();
                }
            }
        });
    }

    /**
     * Submits a new slave row for a node as a JSON list of {name, value} pairs through
     * WorkflowApi.submitSlaveData; RecordIdParser maps the answer.
     */
    public static Observable<String> submitSlaveRecord(String entId, String workflowId, String instanceId, String nodeId, String slaveTableId, List<Field> list) {
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Field field : list) {
                // This is the same three-part field filter as updateInfoData, written as a skip
                // condition: system fields, non-displayable fields (isDisplayable returns 0) and
                // identifier fields that cannot be written are left out.
                if ("system".equals(field.getSchema().getType())
                        || MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) == 0
                        || "identifier".equals(field.getSchema().getType()) && !IdentifierUtil.identifierCanWrite(field)) {
                    continue;
                }
                FlowCustomClass.NextNodeTemp nextNodeTemp = new FlowCustomClass.NextNodeTemp();
                // The NextNodeTemp only holds name and value while the map is built; the map, not
                // the holder, is what gets serialized.
                nextNodeTemp.name = field.getTable_id() + "_" + field.getSchema().getId();
                nextNodeTemp.value = FieldUtil.getFieldValue(field);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("name", nextNodeTemp.name);
                // Values ending with "]" are JSON arrays and are sent as lists.
                hashMap.put("value", nextNodeTemp.value.endsWith("]") ? JSON.parseArray(nextNodeTemp.value, String.class) : nextNodeTemp.value.trim());
                arrayList.add(hashMap);
            }
        }
        HashMap<String, String> submitParams = new HashMap<>();
        submitParams.put("workflowId", workflowId);
        submitParams.put("instanceId", instanceId);
        submitParams.put("nodeId", nodeId);
        submitParams.put("slaveTableId", slaveTableId);
        submitParams.put("data", JSON.toJSONString(arrayList));
        return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).submitSlaveData(entId, submitParams)).map(new RecordIdParser());
    }

    /**
     * Posts field values for data-center validation of a node to
     * "/api2/workflow/datacenter_validate/<workflowId>/<nodeId>/<instanceId>". Note the path
     * order: the node comes before the instance. DataCenterValidateParser maps the answer.
     */
    public static Observable<Object[]> validateDataCenter(String entId, String workflowId, String instanceId, String nodeId, List<String> tableIds, List<Field> list, String realHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("table_id", tableIds);
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Field field = list.get(i);
                // Fields are filtered only by the "system" type here. The value goes through the
                // datasource-aware helper, as in getTableAccessControls, and skipped fields leave
                // gaps in the data[i] indexes.
                if (!"system".equals(field.getSchema().getType())) {
                    String fieldName = field.getTable_id() + "_" + field.getSchema().getId();
                    requestParams.add("data[" + i + "][name]", fieldName);
                    ParamUtil.addParamValueWithDatasource(requestParams, "data[" + i + "][value]", field.getValue().getValue());
                }
            }
        }
        // Unlike the methods that read FlowAgentRealHandlerCacheUtil, this one sends the
        // realHandler the caller passes in, if it is non-empty.
        if (!TextUtils.isEmpty(realHandler)) {
            requestParams.add("real_handler", realHandler);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/workflow/datacenter_validate/");
        sb.append(workflowId);
        sb.append("/");
        sb.append(nodeId);
        sb.append("/");
        sb.append(instanceId);
        return Rx.reqInBack(RxHttpManager.post(sb.toString(), requestParams)).map(new DataCenterValidateParser());
    }

    /**
     * Loads the data sources for the given tables under a master record and turns result into a
     * list of {key, value} maps, one per key; for example {"t1":"X"} becomes [{key:"t1",
     * value:"X"}].
     */
    public static Observable<List<Map<String, String>>> getDataSources(String entId, String masterTableId, String masterRecordId, ArrayList<String> tableIds) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("masterTableId", masterTableId);
        requestParams.add("masterRecordId", masterRecordId);
        requestParams.add("tableId", tableIds);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api/datacenter/datasource");
        return Rx.reqInBack(RxHttpManager.get(sb.toString(), requestParams)).map(new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                AyResponse ayResponse = JSON.parseObject((String) response, AyResponse.class);
                if (ayResponse.status == 200) {
                    ArrayList<Map<String, String>> arrayList = new ArrayList<>();
                    Object obj = ayResponse.result;
                    // A missing result, or one that is not an object, gives an empty list rather
                    // than an error; only a non-200 status fails.
                    if (!(obj == null || !(obj instanceof JSONObject))) {
                        JSONObject object = (JSONObject) obj;
                        for (String next : object.keySet()) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("key", next);
                            hashMap.put("value", object.getString(next));
                            arrayList.add(hashMap);
                        }
                    }
                    return arrayList;
                }
                throw new ApiException();
            }
        });
    }

    /**
     * Asks the server whether identifier values repeat. Each map entry is sent as data[<key>], and
     * the answer is the list of repeating field ids, empty when none repeat.
     */
    public static Observable<List<String>> validateIdentifierRepeat(String entId, String tableId, String recordId, Map<String, String> map) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("command", "validate");
        for (String key : map.keySet()) {
            requestParams.add("data[" + key + "]", map.get(key));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api/datacenter/data");
        sb.append("/");
        sb.append(tableId);
        sb.append("/");
        sb.append(recordId);
        return Rx.reqInBack(RxHttpManager.get(sb.toString(), requestParams)).map(new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                int status = parseObject.getIntValue("status");
                // Status 200 means no repeats, giving an empty list. Status 500 carries the
                // repeating field ids in msg.WRANING_IDENTIFIER_REPEAT.fields. Other statuses fail
                // with the server msg, or "" when it has none.
                if (status == 200) {
                    return new ArrayList<String>();
                }
                if (status == 500) {
                    List<String> repeatFields = JSON.parseArray(parseObject.getJSONObject("msg").getJSONObject("WRANING_IDENTIFIER_REPEAT").getString("fields"), String.class);
                    return repeatFields == null ? new ArrayList<String>() : repeatFields;
                }
                String msg = parseObject.getString("msg");
                if (msg == null) {
                    msg = "";
                }
                throw new ApiException(msg);
            }
        });
    }

    /**
     * Starts an Observable on the scheduler from Rx.createIOScheduler and flatMaps into
     * UniqueFieldValidator(list, entId, appId). The single Boolean.TRUE only triggers the chain;
     * the emitted result comes from the Observable that the validator returns.
     */
    public static Observable<Boolean> checkFieldsAsync(String entId, String appId, List<Field> list) {
        return Observable.just(Boolean.TRUE).observeOn(Rx.createIOScheduler()).subscribeOn(Rx.createIOScheduler()).flatMap(new UniqueFieldValidator(list, entId, appId));
    }

    /**
     * Collects non-system field values keyed only by schema id ("fieldValues[<schemaId>]", with no
     * table prefix) and lets InfoViewHelper.fetchIdentifiers run the request. list must not be
     * null, since its size is read without a check.
     */
    public static Observable<Map<String, String>> loadFieldValues(String entId, String tableId, List<String> fieldIds, List<Field> list) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("tableId", tableId);
        requestParams.add("fieldIds", fieldIds);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Field field = list.get(i);
            if (!"system".equals(field.getSchema().getType())) {
                ParamUtil.addParamValue(requestParams, "fieldValues[" + field.getSchema().getId() + "]", field.getValue().getValue());
            }
        }
        return InfoViewHelper.fetchIdentifiers(entId, requestParams);
    }

    /**
     * Adds related records through AppLabelApi.createDataFlowData and sorts per-record failures.
     * It returns {TRUE, raw result string} on full success, {FALSE, SlaveAddErrorEntity} when
     * FormUtil reports slave errors, or throws on a slave-single error.
     */
    public static Observable<Object[]> addRelatedRecords(String entId, String appId, Map<String, List<Map>> map, String fromTableId, ArrayList<String> fromRecordIds) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("appId", appId);
        jSONObject.put("type", "add");
        jSONObject.put("fromTableId", fromTableId);
        jSONObject.put("fromRecordIds", fromRecordIds);
        jSONObject.put("data", map);
        String body = jSONObject.toJSONString();
        return Rx.req(RetrofitManager.create(AppLabelApi.class).createDataFlowData(entId, body), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject parseObject = JSON.parseObject((String) response);
                // A verify failure for the whole request is checked before the status and fails
                // with code 1006 and the server msg.
                if (FormUtil.isVerifyFailData(parseObject)) {
                    throw new ApiException(1006, parseObject.getString("msg"));
                }
                if (parseObject.getIntValue("status") != 200) {
                    throw new ApiException();
                }
                Object obj = parseObject.get("result");
                if (obj instanceof JSONObject) {
                    JSONObject resultObject = (JSONObject) obj;
                    // Each failed entry counts in exactly one group, tested in order: verify,
                    // repeat, slave-single, unknown. Only the first verify message and the first
                    // slave-single message are kept. For example, two verify failures and one
                    // repeat failure give verifyFailCount 2 and repeatFailCount 1.
                    if (resultObject.containsKey("failed")) {
                        SlaveAddErrorEntity slaveAddErrorEntity = new SlaveAddErrorEntity();
                        JSONArray failedArray = resultObject.getJSONArray("failed");
                        int size = failedArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject failedItem = failedArray.getJSONObject(i);
                            if (FormUtil.isVerifyFailData(failedItem)) {
                                slaveAddErrorEntity.setVerifyFailCount(slaveAddErrorEntity.getVerifyFailCount() + 1);
                                if (TextUtils.isEmpty(slaveAddErrorEntity.getVerifyMsg())) {
                                    slaveAddErrorEntity.setVerifyMsg(FormUtil.getConfigVerifyFailMsg(failedItem));
                                }
                            } else if (FormUtil.isRepeatFailData(failedItem)) {
                                slaveAddErrorEntity.setRepeatFailCount(slaveAddErrorEntity.getRepeatFailCount() + 1);
                            } else if (FormUtil.isSlaveSingleFailData(failedItem)) {
                                slaveAddErrorEntity.setSlaveSingleFailCount(slaveAddErrorEntity.getSlaveSingleFailCount() + 1);
                                if (TextUtils.isEmpty(slaveAddErrorEntity.getSlaveSingleMsg())) {
                                    slaveAddErrorEntity.setSlaveSingleMsg(FormUtil.getConfigSlaveSingleFailMsg(failedItem));
                                }
                            } else {
                                slaveAddErrorEntity.setUnknownFailCount(slaveAddErrorEntity.getUnknownFailCount() + 1);
                            }
                        }
                        // A slave-single error wins over the other groups and becomes an exception
                        // carrying its first message; otherwise hasSlaveError decides whether the
                        // counts are returned as a partial failure.
                        if (FormUtil.hasSlaveSingleError(slaveAddErrorEntity)) {
                            throw new ApiException(slaveAddErrorEntity.getSlaveSingleMsg());
                        }
                        if (FormUtil.hasSlaveError(slaveAddErrorEntity)) {
                            return new Object[]{Boolean.FALSE, slaveAddErrorEntity};
                        }
                    }
                }
                // This point is reached when result is not an object or has no "failed" key, or
                // when the failures found do not count as errors.
                return new Object[]{Boolean.TRUE, parseObject.getString("result")};
            }
        });
    }

    /**
     * Posts a caller-built carbon-copy request for a workflow instance; TrueResultParser decides
     * success.
     */
    public static void sendCopy(String entId, RequestParams requestParams, AyResponseCallback<String> httpCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/api2/workflow/instance_send_copy");
        Rx.req(RxHttpManager.post(sb.toString(), requestParams), new TrueResultParser()).subscribe(httpCallback);
    }

    /**
     * Imports count slave rows from datasourceTable into tableId, sending the master field values
     * as master_map[<schemaId>]. httpCallback gets {TRUE} on success or {FALSE,
     * SlaveAddErrorEntity} on partial failure.
     */
    public static void addSlaveItems(String entId, String tableId, String datasourceTable, int count, String appType, String appId, String instanceId, String nodeId, String masterRecordId, String masterTableId, List<Field> list, AyResponseCallback<Object[]> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tableId", tableId);
        hashMap.put("datasourceTable", datasourceTable);
        hashMap.put("count", String.valueOf(count));
        hashMap.put("appType", appType);
        hashMap.put("appId", appId);
        hashMap.put("instanceId", instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            hashMap.put("nodeId", nodeId);
        }
        hashMap.put("masterRecordId", masterRecordId);
        hashMap.put("masterTableId", masterTableId);
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            hashMap.put("real_handler", real_handler);
        }
        if (list != null && list.size() > 0) {
            for (Field field : list) {
                // Master values are keyed by schema id only, so two fields with the same schema id
                // from different tables collapse into one entry, and the later one wins.
                hashMap.put("master_map[" + field.getSchema().getId() + "]", FieldUtil.getFieldValue(field));
            }
        }
        Rx.req(RetrofitManager.create(AppLabelApi.class).importBatchData(entId, hashMap), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                // No status is checked here: result is read directly, and failures are sorted by
                // the same rules as in addRelatedRecords. Unlike there, the success array carries
                // no result string.
                JSONObject resultObject = JSON.parseObject((String) response).getJSONObject("result");
                if (resultObject.containsKey("failed")) {
                    SlaveAddErrorEntity slaveAddErrorEntity = new SlaveAddErrorEntity();
                    JSONArray failedArray = resultObject.getJSONArray("failed");
                    int size = failedArray.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject failedItem = failedArray.getJSONObject(i);
                        if (FormUtil.isVerifyFailData(failedItem)) {
                            slaveAddErrorEntity.setVerifyFailCount(slaveAddErrorEntity.getVerifyFailCount() + 1);
                            if (TextUtils.isEmpty(slaveAddErrorEntity.getVerifyMsg())) {
                                slaveAddErrorEntity.setVerifyMsg(FormUtil.getConfigVerifyFailMsg(failedItem));
                            }
                        } else if (FormUtil.isRepeatFailData(failedItem)) {
                            slaveAddErrorEntity.setRepeatFailCount(slaveAddErrorEntity.getRepeatFailCount() + 1);
                        } else if (FormUtil.isSlaveSingleFailData(failedItem)) {
                            slaveAddErrorEntity.setSlaveSingleFailCount(slaveAddErrorEntity.getSlaveSingleFailCount() + 1);
                            if (TextUtils.isEmpty(slaveAddErrorEntity.getSlaveSingleMsg())) {
                                slaveAddErrorEntity.setSlaveSingleMsg(FormUtil.getConfigSlaveSingleFailMsg(failedItem));
                            }
                        } else {
                            slaveAddErrorEntity.setUnknownFailCount(slaveAddErrorEntity.getUnknownFailCount() + 1);
                        }
                    }
                    if (FormUtil.hasSlaveSingleError(slaveAddErrorEntity)) {
                        throw new ApiException(slaveAddErrorEntity.getSlaveSingleMsg());
                    } else if (FormUtil.hasSlaveError(slaveAddErrorEntity)) {
                        return new Object[]{Boolean.FALSE, slaveAddErrorEntity};
                    }
                }
                return new Object[]{Boolean.TRUE};
            }
        }).subscribe(httpCallback);
    }

    /**
     * Loads one page of slave rows for a workflow node and maps them with
     * SlaveItemListMapper(slaveId). The page size is fixed at 15, and start is sent unchanged as a
     * string.
     */
    public static void getSlaveItemsPage(String entId, String workflowId, String instanceId, String nodeId, String todoNodeId, String slaveId, int start, String keyword, SortField sortField, AyResponseCallback<Object[]> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("workflowId", workflowId);
        hashMap.put("instanceId", instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            hashMap.put("nodeId", nodeId);
        }
        if (!TextUtils.isEmpty(todoNodeId)) {
            hashMap.put("todoNodeId", todoNodeId);
        }
        if (!TextUtils.isEmpty(slaveId)) {
            hashMap.put("slaveId", slaveId);
        }
        // A non-empty keyword turns the request into a search: a "like" match on all fields, with
        // the keyword passed through FieldFilterUtil.filterSpecialChar.
        if (!TextUtils.isEmpty(keyword)) {
            hashMap.put("action", "search");
            hashMap.put("condition[field]", "all");
            hashMap.put("condition[symbol]", "like");
            hashMap.put("condition[value]", FieldFilterUtil.filterSpecialChar(keyword));
        }
        hashMap.put("paging[start]", String.valueOf(start));
        hashMap.put("paging[perPage]", "15");
        // Only one sort key is sent, as order[0]; a null sortField leaves ordering to the server.
        if (sortField != null) {
            hashMap.put("order[0][field]", sortField.getFieldId());
            hashMap.put("order[0][type]", sortField.getSortBy());
        }
        String real_handler = FlowAgentRealHandlerCacheUtil.getReal_handler();
        if (!TextUtils.isEmpty(real_handler)) {
            hashMap.put("real_handler", real_handler);
        }
        Rx.req(RetrofitManager.create(WorkflowApi.class).getNodeSlaveList(entId, hashMap), new SlaveItemListMapper(slaveId)).subscribe(httpCallback);
    }

    /**
     * Delegates to InfoViewHelper.fetchAppBaseConfig and delivers its result to the untyped
     * httpCallback on the Android main thread.
     */
    public static void loadInfoDataList(String entId, String appId, String viewId, String viewType, String start, String perPage, String keyword, AyResponseCallback httpCallback) {
        InfoViewHelper.fetchAppBaseConfig(entId, appId, viewId, viewType, start, perPage, keyword).observeOn(AndroidSchedulers.mainThread()).subscribe(httpCallback);
    }

    /**
     * Loads one page of slave rows for a master record, together with the slave table's global
     * buttons. httpCallback gets {count, slave items from FormDataUtil.getSlaveItems,
     * slave_table_global_button, default_slave_global_button}.
     */
    public static void getSlaveItemsWithButtons(String entId, String appType, String start, String perPage, final String slaveTableId, String masterRecordId, String appId, String searchText, final String workflowId, final String nodeId, SortField sortField, List<Field> list, AyResponseCallback<Object[]> httpCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("params[paging][perPage]", perPage);
        hashMap.put("params[paging][start]", start);
        hashMap.put("params[slaveTableId]", slaveTableId);
        hashMap.put("params[masterRecordId]", masterRecordId);
        hashMap.put("params[appId]", appId);
        // Search and sort use the same condition and order keys as getSlaveItemsPage, wrapped in
        // params[...].
        if (!TextUtils.isEmpty(searchText)) {
            hashMap.put("params[condition][field]", "all");
            hashMap.put("params[condition][symbol]", "like");
            hashMap.put("params[condition][value]", FieldFilterUtil.filterSpecialChar(searchText));
        }
        if (sortField != null) {
            hashMap.put("params[order][0][field]", sortField.getFieldId());
            hashMap.put("params[order][0][type]", sortField.getSortBy());
        }
        if (!(list == null || list.size() <= 0)) {
            // Master field values grouped by the table they belong to.
            JSONObject masterData = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                Field field = list.get(i);
                if (!"system".equals(field.getSchema().getType())) {
                    String value = field.getValue().getValue();
                    String belongs = field.getSchema().getBelongs();
                    // The table's object is reused if an earlier field already created it. For
                    // fields (belongs "t1", id "f1", value "x") and (belongs "t1", id "f2", value
                    // null), masterData becomes {"t1":{"f1":"x","f2":""}}.
                    JSONObject tableData = masterData.getJSONObject(belongs);
                    if (tableData == null) {
                        tableData = new JSONObject();
                    }
                    String id = field.getSchema().getId();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    tableData.put(id, value);
                    // Putting the table object back is needed the first time, when it was just
                    // created; for an existing entry it stores the same object again.
                    masterData.put(belongs, tableData);
                }
            }
            hashMap.put("params[masterData]", masterData.toJSONString());
        }
        Rx.req(RetrofitManager.create(AppLabelApi.class).getSlaveData(entId, appType, hashMap), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                // As in getSubAppInstances, JSON nulls are rewritten to "" before parsing, so the
                // item parser sees empty strings.
                JSONObject parseObject = JSON.parseObject(((String) response).replaceAll(":null", ":\"\""));
                if (parseObject.getIntValue("status") == 200) {
                    JSONObject resultObject = parseObject.getJSONObject("result");
                    return new Object[]{resultObject.getIntValue("count"), FormDataUtil.getSlaveItems(resultObject.getString("data"), slaveTableId, workflowId, nodeId), resultObject.getJSONArray("slave_table_global_button"), resultObject.getJSONArray("default_slave_global_button")};
                }
                throw new ApiException();
            }
        }).subscribe(httpCallback);
    }

    /**
     * Removes reminders for the given records with a DELETE to
     * "api2/dataflow/remind/<module>/<tableId>". The records go under the key "recordId" and only
     * when the list is non-empty. On success the result is serialized back to a JSON string.
     */
    public static void removeReminder(String entId, String appId, String module, String tableId, ArrayList<String> recordIds, AyResponseCallback<String> httpCallback) {
        RequestParams requestParams = new RequestParams();
        if (recordIds != null && recordIds.size() > 0) {
            requestParams.add("recordId", recordIds);
        }
        requestParams.add("appId", appId);
        StringBuilder sb = new StringBuilder();
        sb.append(RetrofitManager.getRetrofitBuilder().getBaseUrl());
        sb.append("space-");
        sb.append(entId);
        sb.append("/");
        sb.append("api2/dataflow/remind");
        sb.append("/");
        sb.append(module);
        sb.append("/");
        sb.append(tableId);
        Rx.req(RxHttpManager.delete(sb.toString(), requestParams), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                AyResponse ayResponse = JSON.parseObject((String) response, AyResponse.class);
                if (ayResponse.status == 200) {
                    return JSON.toJSONString(ayResponse.result);
                }
                throw new ApiException();
            }
        }).subscribe(httpCallback);
    }

    /**
     * The records of the related app that a record can still be linked to (type "choose" of the app
     * link query): {count, List<AssociateItemData>}.
     */
    public static Observable<Object[]> loadAssociateChoices(String entId, String module, String appId, String recordId, String instanceId, String nodeId, String rAppId, String rModule, String search, int start, int perPage) {
        // A null nodeId is sent as "". Paging is one JSON string as in loadRelatedItems, but no
        // filter or version is sent. A false or missing success flag fails with a plain
        // ApiException, and the rows keep the server's order.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("module", module);
        hashMap.put("appId", appId);
        hashMap.put("recordId", recordId);
        hashMap.put("instanceId", instanceId);
        hashMap.put("nodeId", nodeId == null ? "" : nodeId);
        hashMap.put("rAppId", rAppId);
        hashMap.put("rModule", rModule);
        hashMap.put("type", "choose");
        hashMap.put("search", search);
        HashMap<String, Integer> paging = new HashMap<>();
        paging.put("start", start);
        paging.put("perPage", perPage);
        hashMap.put("paging", JSON.toJSONString(paging));
        return Rx.req(RetrofitManager.create(AppLabelApi.class).getAppLink(entId, hashMap), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject body = JSON.parseObject((String) response);
                if (!body.getBooleanValue("success")) {
                    throw new ApiException();
                }
                JSONObject dataObject = body.getJSONObject("data");
                JSONArray dataArray = dataObject.getJSONArray("data");
                List<com.galveza.flowbase.model.slave.assciate.AssociateItemData> items = new ArrayList<>();
                for (int i = 0, size = dataArray.size(); i < size; i++) {
                    items.add(FormDataUtil.parseAssociateItemData(dataArray.getJSONObject(i)));
                }
                return new Object[]{dataObject.getIntValue("count"), items};
            }
        });
    }

    /** Links the chosen records of the related app to a record; true once the server took them. */
    public static Observable<Boolean> addAppLinks(String entId, String appType, String appId, String recordId, String instanceId, String rAppId, String rModule, String nodeKey, List<String> rRecordIds) {
        // The record ids are sent as one JSON array string, for example ["r1","r2"], not as a list
        // parameter as in removeAppLinks. A null instanceId or nodeKey becomes "".
        HashMap<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("instanceId", instanceId == null ? "" : instanceId);
        params.put("rAppId", rAppId);
        params.put("rModule", rModule);
        params.put("rRecordIds", JSON.toJSONString(rRecordIds));
        params.put("nodeKey", nodeKey == null ? "" : nodeKey);
        return Rx.req(RetrofitManager.create(AppLabelApi.class).addAppLinks(entId, appType, appId, params), new Function() {
            @Override
            public Object apply(Object response) throws ApiException {
                JSONObject body = JSON.parseObject((String) response);
                // A verify failure gives code 1006 with the server msg. Any other non-200 status,
                // or a result that is not true, fails with the server msg when there is one and a
                // plain ApiException otherwise.
                if (FormUtil.isVerifyFailData(body)) {
                    throw new ApiException(1006, body.getString("msg"));
                }
                if (body.getIntValue("status") != 200 || !body.getBooleanValue("result")) {
                    String msg = body.getString("msg");
                    throw TextUtils.isEmpty(msg) ? new ApiException() : new ApiException(msg);
                }
                return Boolean.TRUE;
            }
        });
    }
}
