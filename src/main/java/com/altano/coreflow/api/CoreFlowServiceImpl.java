/*
 * Implements the flow-service interface, which is registered under an ARouter path, by turning
 * list, search and configuration requests into Retrofit calls run through Rx.reqInBack and mapped
 * to JSON or model objects. The two info-list overloads build bracketed query keys and share one
 * private request method, which unwraps result when status is 200. The flow-list methods use flat
 * keys and expect status 1200. Other methods delegate to InfoViewHelper, mapper functions or
 * FlowCCUtil, and two URL helpers add or overwrite a formId query parameter. No state is kept
 * between calls.
 */
package com.altano.coreflow.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.proce.interf.WorkflowConfigApi;
import com.altano.coreflow.proce.interfImpl.AppBaseConfigMapper;
import com.altano.coreflow.proce.interfImpl.RecordTypeParser;
import com.altano.coreflow.proce.interfImpl.NewDesignerConfigFunction;
import com.altano.coreflow.util.FlowCCUtil;
import com.galveza.flowbase.api.ICoreFlowService;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.sort.InfoSort;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * ARouter finds this service through the path string, so callers look it up by path and not by
 * class name, and changing the path breaks those lookups.
 */
@Route(path = "/coreflow/api/flowService")
public class CoreFlowServiceImpl implements ICoreFlowService {


    /**
     * Left empty: the class has no fields, so no setup is required before the other methods run.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Builds the query for one page of an information list, using nested bracket keys under
     * params, passing paging values through as the caller's strings and adding type=list. Retrofit
     * rejects null values in a QueryMap, so every value put here must be non-null.
     */
    @SuppressLint({"RestrictedApi", "CheckResult"})
    @Override
    public Observable<JSONObject> getInfoList(String entId, String appId, String tableId, String labelId, String perPage, String start, InfoSort order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[appId]", appId);
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", labelId);
        params.put("params[paging][perPage]", perPage);
        params.put("params[paging][start]", start);
        // Sort keys are sent only when order is given, and then order.getRule() must also be
        // non-null because its table, field and title are read directly.
        if (order != null) {
            params.put("params[order][field][table]", order.getRule().getTable());
            params.put("params[order][field][field]", order.getRule().getField());
            params.put("params[order][field][title]", order.getRule().getTitle());
            params.put("params[order][type]", order.getType());
        }
        params.put("type", "list");

        return getInfoList(entId, params);
    }

    /**
     * Same query as the overload above, plus two search field names sent as indexed keys
     * searchFields[0] and searchFields[1]. Unlike that overload it does not add type=list.
     */
    @SuppressLint({"RestrictedApi", "CheckResult"})
    @Override
    public Observable<JSONObject> getInfoList(String entId, String appId, String tableId, String labelId, String perPage, String start, InfoSort order, String titleField, String contentField) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[appId]", appId);
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", labelId);
        params.put("params[paging][perPage]", perPage);
        params.put("params[paging][start]", start);
        params.put("params[searchFields][0]", titleField);
        params.put("params[searchFields][1]", contentField);
        if (order != null) {
            params.put("params[order][field][table]", order.getRule().getTable());
            params.put("params[order][field][field]", order.getRule().getField());
            params.put("params[order][field][title]", order.getRule().getTitle());
            params.put("params[order][type]", order.getType());
        }

        return getInfoList(entId, params);
    }

    /**
     * Runs the request on a background scheduler through Rx.reqInBack and parses the body with
     * fastjson. Both public info-list overloads end here, so they share one success rule: status
     * 200 with a non-null result object, and every other outcome makes the stream fail with
     * ApiException.
     */
    @NonNull
    private Observable<JSONObject> getInfoList(String entId, HashMap<String, String> params) {
        return Rx.reqInBack(RetrofitManager.create(Api.class).getInfoList(entId, params))
                .map(data -> {
                    // Rewrites each literal :null to an empty string before parsing, so fields
                    // arrive as "" instead of null; for example {"title":null} becomes
                    // {"title":""}.
                    String response = data.replaceAll(":null", ":\"\"");
                    JSONObject jsonObject = JSON.parseObject(response);
                    // getIntValue yields 0 when status is absent, so a body without status also
                    // ends in ApiException.
                    if (jsonObject.getIntValue("status") == 200) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result != null) {
                            return result;
                        }else {
                            throw new ApiException() ;
                        }
                    } else {
                        throw new ApiException() ;
                    }
                });
    }

    /**
     * Sends flat keys: perPage and start are ints turned into strings, with start sent as
     * startPage. Success here is status 1200, not the 200 used for info lists.
     */
    @Override
    public Observable<JSONObject> getFlowList(String entId, String appId, String labelId, int perPage, int start, InfoSort order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("perPage", String.valueOf(perPage));
        params.put("startPage", String.valueOf(start));
        params.put("labelId", labelId);
        if (order != null) {
            // The sort field is the bare field name when the rule's table is workflow, and
            // otherwise table_field; for example table orders with field amount gives
            // orders_amount.
            params.put("order[field]", "workflow".equals(order.getRule().getTable()) ? order.getRule().getField() : order.getRule().getTable() + "_" + order.getRule().getField());
            params.put("order[type]", order.getType());
        }
        params.put("type", "list");

        return Rx.reqInBack(RetrofitManager.create(Api.class).getFlowList(entId, params))
                .map(data -> {
                    String response = data.replaceAll(":null", ":\"\"");
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getIntValue("status") == 1200) {
                        return jsonObject.getJSONObject("result");
                    } else {
                        throw new ApiException();
                    }
                });
    }

    /**
     * Sends no appId and no type, adds titleField and contentField, and on status 1200 returns the
     * jobs of result as a list of FlowData instead of the whole result object.
     */
    @Override
    public Observable<List<FlowData>> getFlowList(String entId, String labelId, int perPage, int start, InfoSort order, String titleField, String contentField) {
        HashMap<String, String> params = new HashMap<>();
        params.put("perPage", String.valueOf(perPage));
        params.put("startPage", String.valueOf(start));
        params.put("labelId", labelId);
        params.put("titleField", titleField);
        params.put("contentField", contentField);
        if (order != null) {
            params.put("order[field]", "workflow".equals(order.getRule().getTable()) ? order.getRule().getField() : order.getRule().getTable() + "_" + order.getRule().getField());
            params.put("order[type]", order.getType());
        }

        return Rx.reqInBack(RetrofitManager.create(Api.class).getFlowList(entId, params))
                .map(data -> {
                    String response = data.replaceAll(":null", ":\"\"");
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getIntValue("status") == 1200) {
                        // getString hands back the jobs array as JSON text, and parseArray then
                        // binds each element to FlowData by property name.
                        String jobs = jsonObject.getJSONObject("result").getString("jobs");
                        return JSON.parseArray(jobs, FlowData.class);
                    } else {
                        throw new ApiException();
                    }
                });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Observable<List<String[]>> searchInfo(String entId, String appId, String tableId, String labelId, String titleField, String contentField, String perPage, String start) {
        // Passes every argument unchanged to InfoViewHelper, which builds and runs the search.
        return InfoViewHelper.searchByTitle(entId, appId, tableId, labelId, titleField, contentField, perPage, start);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Observable<JSONObject> getUIEngineConfig(String entId, String appId, String tableId, @NonNull String appType) {
        return InfoViewHelper.fetchUiEngineConfig(entId, appId, tableId, appType);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Observable<AppBaseConfig> getBaseAppInfoForWF(String entId, String appId, String flowId, String nodeId, String template, String perPage, String start) {
        // A null nodeId and -1 both mean no node, so "-1" is sent as "".
        nodeId = nodeId == null || nodeId.equals("-1") ? "" : nodeId;
        // The remaining optional values become empty strings, so each is sent as an empty
        // parameter instead of a null.
        template = template == null ? "" : template;
        perPage = perPage == null ? "" : perPage;
        start = start == null ? "" : start;
        // The request pairs flowId with the fixed values workflow, app and form, and
        // AppBaseConfigMapper turns the response into an AppBaseConfig.
        return Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).getAppInfo(entId, "workflow", flowId, "app", "form", nodeId, template, perPage, start))
                .map(new AppBaseConfigMapper());
    }

    @Override
    public Observable<JSONObject> appNewDesignerConfig(String entId, String appId, String workFlowId, String node) {
        // Uses the opposite convention to getBaseAppInfoForWF: here an empty or null node becomes
        // -1 before the designer check.
        if (TextUtils.isEmpty(node)) {
            node = "-1";
        }
        return Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).checkNewAppDesigner(entId, appId, workFlowId,node))
                .map(new NewDesignerConfigFunction());
    }

    /**
     * Looks only at query parameter names, so formId with an empty value still counts, while
     * formId appearing in the path or fragment does not. Android's Uri throws
     * UnsupportedOperationException for non-hierarchical URIs such as mailto: links.
     */
    public boolean containsFormId(String url) {
        Uri parse = Uri.parse(url);

        for (String parameterName : parse.getQueryParameterNames()) {
            if ("formId".equals(parameterName)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Regex-rewrites each word=value pair, where the value runs up to the next & or the end, into
     * word=key. word is read as a regex and key as a replacement string, so characters such as .
     * or $ keep their regex meaning. Empty url or word returns url unchanged; for example
     * replace("a?formId=12&x=1", "formId", "7") gives a?formId=7&x=1.
     */
    public static String replace(String url, String word, String key) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(word)) {
            url = url.replaceAll("(" + word + "=[^&]*)", word + "=" + key);
        }
        return url;
    }

    /**
     * Makes sure the URL carries formId, with an empty formId becoming -1. A missing parameter is
     * appended, and an existing one is overwritten through replace; for example page?a=1 with
     * formId 5 gives page?a=1&formId=5. A null or empty url is returned as given.
     */
    @Override
    public String directSkipUrlForDetail(String url, String formId) {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(formId)) {
                formId = "-1";
            }
            if (!containsFormId(url)) {
                if (url.contains("?")) {
                    // A trailing & already separates parameters, so only formId= is added; for
                    // example x?a=1& becomes x?a=1&formId=.
                    url += url.endsWith("&") ? "formId=" : "&formId=";
                } else {
                    // With no query yet, formId starts one, so page with an empty formId becomes
                    // page?formId=-1.
                    url += "?formId=";
                }

                url += formId;
            }else {
                url = replace(url, "formId", formId);
            }
        }

        return url;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Observable<AppBaseConfig> getBaseAppInfo(String entId, String appId, String tableId, String labelId, String perPage, String start) {
        // Delegates with the fixed type app, and InfoViewHelper builds and maps the request.
        return InfoViewHelper.fetchAppBaseConfig(entId, appId, tableId, "app", labelId, perPage, start);
    }

    @Override
    public Observable<Object[]> appDefaultOpenType(String entId, String appId, String tableId) {

        // RecordTypeParser turns the default-open view response into the Object[] that is emitted.
        return Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).getDefaultOpenView(entId, appId, tableId))
                .map(new RecordTypeParser());
    }

    @Override
    public StringBuffer getCCAssigned(List list) {

        // Builds the assignee text for carbon-copy targets in FlowCCUtil.
        return FlowCCUtil.getCCAssigned(list);
    }

    @Override
    public StringBuffer getCCBlackListAssigned(List list) {

        // Blacklist counterpart of getCCAssigned, also built in FlowCCUtil.
        return FlowCCUtil.getCCBlackListAssigned(list);
    }
}
