/*
 * Static wrappers that call the portal endpoints and turn their raw JSON text into the portal's
 * data objects. Each method builds its query parameters, gets a PortalApi proxy from
 * RetrofitManager, passes the call and a mapping function to Rx.req, and subscribes the given
 * callback to the result. Every mapper parses the body with fastjson and throws ApiException
 * unless the top-level status is 200. Most then read the result field and convert it, and some
 * also check a code field or use an empty object when the result is empty. No state is kept
 * between calls; getTodoAppList only reads the enterprise id from Cache.
 */
package com.galveza.qy_portal.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.ComponentManager;
import com.galveza.qy_portal.api.PortalApi;
import com.galveza.qy_portal.componentdata.AppContentComponentData;
import com.galveza.qy_portal.componentdata.TodoAppComponentData;
import com.galveza.qy_portal.componentdata.WorkBenchComponentData;
import com.galveza.qy_portal.data.AppContentData;
import com.galveza.qy_portal.data.MessageNoticeData;
import com.galveza.qy_portal.data.PortalData;
import com.galveza.qy_portal.data.QuickEntryData;
import com.galveza.qy_portal.data.TodoAppData;
import com.galveza.qy_portal.data.WorkBenchNoTodoItem;
import com.galveza.qy_portal.data.WorkBenchTodoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalService {

    /**
     * Fetches the portals for the app client by sending the fixed value "app" as the client query
     * parameter.
     */
    public static void getPortalList(String entId, AyResponseCallback<List<PortalData>> callback) {

        Rx.req(RetrofitManager.create(PortalApi.class)
                .useItem(entId, "app"),
                it -> {
                    JSONObject jsonObject = JSON.parseObject(it);

                    if (jsonObject.getInteger("status") != 200) {
                        throw new ApiException();
                    }

                    // The result field must hold a JSON array, and each of its elements becomes
                    // one PortalData.
                    return JSON.parseArray(jsonObject.getString("result"), PortalData.class);
                }).subscribe(callback);
    }

    /**
     * Requests one page of messages for component id, with numbers sent as text; for example, page
     * 2 and limit 10 become page=2&limit=10.
     */
    public static void getMessageNotices(String entId, String id, int page, int limit, AyResponseCallback<MessageNoticeData> callback) {
        HashMap<String, String> options = new HashMap<>();
        // Appending an empty string turns a null id into the text "null" instead of putting a null
        // value in the map.
        options.put("id", id + "");
        options.put("page", page + "");
        options.put("limit", limit + "");
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getNewMessage(entId, options),
                response -> {
                    if (JSON.parseObject(response).getInteger("status") != 200) {
                        throw new ApiException();
                    }
                    String result = JSON.parseObject(response).getString("result");
                    // An empty array or an empty string means there are no messages, so a default
                    // MessageNoticeData is returned without parsing; otherwise the result is
                    // parsed as an object.
                    if (result.equals("[]") || result.equals("")) {
                        return new MessageNoticeData();
                    } else {
                        MessageNoticeData messageNoticeData = JSON.parseObject(result, MessageNoticeData.class);
                        return messageNoticeData;
                    }
                }).subscribe(callback);
    }


    /**
     * Loads the app-content element by id and wraps it in an AppContentComponentData.
     */
    public static void getAppContentComponent(String entId, String id, AyResponseCallback<AppContentComponentData> callback){

        Rx.req(RetrofitManager.create(PortalApi.class)
                .getAppContent(entId,id),
                response -> {
            if(JSON.parseObject(response).getInteger("status") != 200){
                throw new ApiException();
            }else{
                String result = JSON.parseObject(response).getString("result");
                // A null, empty or "[]" result returns a wrapper with no AppContentData set,
                // unlike the parsed path below.
                if (TextUtils.isEmpty(result) || result.equals("[]")){
                    return new AppContentComponentData();
                }
                AppContentComponentData appContentComponentData = new AppContentComponentData();
                AppContentData appContentData = JSON.parseObject(result,AppContentData.class);
                // This guard makes a non-empty result always yield a wrapper that holds a non-null
                // AppContentData.
                if(appContentData == null) appContentData = new AppContentData();
                appContentComponentData.setAppContentData(appContentData);
                return appContentComponentData;
            }
        }).subscribe(callback);
    }

    /**
     * Requests a page of to-do items for a portal component and also sends, as curEntId, the
     * enterprise id cached under CacheKey_USER_ENT_ID.
     */
    public static void getTodoAppList(String entId, String action, String componentId, int page, int limit, AyResponseCallback<TodoAppComponentData> callback){
        String curEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        HashMap<String,String> options = new HashMap<>();
        // Retrofit rejects null values in a @QueryMap, so the cache must hold this id and action
        // and componentId must be non-null for the request to be built.
        options.put("curEntId",curEntId);
        options.put("action",action);
        options.put("componentId",componentId);
        options.put("page",page+"");
        options.put("limit",limit+"");
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getTodo(entId,options),
                response -> {
            if(JSON.parseObject(response).getInteger("status") != 200){
                throw new ApiException();
            }else {
                String result = JSON.parseObject(response).getString("result");
                TodoAppComponentData todoAppComponentData = new TodoAppComponentData();
                // The result is parsed as a JSON array of to-do entries, with no empty-result
                // shortcut like the one in getMessageNotices.
                List<TodoAppData> todoAppDataList = JSON.parseArray(result, TodoAppData.class);
                todoAppComponentData.setTodoAppDataList(todoAppDataList);
                return todoAppComponentData;
            }
        }).subscribe(callback);
    }

    /**
     * Fetches a page of workbench entries, sending componentId under the key id and groupType
     * under the key group_type.
     */
    public static void getWorkBenchList(String entId, String type, String groupType, String componentId, int page, int limit, AyResponseCallback<WorkBenchComponentData> callback){

        HashMap<String,String> options = new HashMap<>();
        // type must be non-null even though it is turned into text here, because the mapper below
        // calls type.equals on it.
        options.put("type",type+"");
        options.put("group_type",groupType+"");
        options.put("id",componentId+"");
        options.put("page",page+"");
        options.put("limit",limit+"");
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getWorkBench(entId,options),
                response -> {
                    if(JSON.parseObject(response).getInteger("status") != 200){
                        throw new ApiException();
                    }else {
                        // The result is an object rather than an array: its data field holds the
                        // entries and its count field holds the total, and getIntValue gives 0
                        // when count is absent.
                        String result = JSON.parseObject(response).getJSONObject("result").getString("data");
                        int count = JSON.parseObject(response).getJSONObject("result").getIntValue("count");
                        WorkBenchComponentData workBenchComponentData = new WorkBenchComponentData();
                        workBenchComponentData.setCount(count);
                        // type 为 todo 时解析为待办条目，否则为非待办条目
                        workBenchComponentData.setData(JSON.parseArray(result,
                                (Class<?>) (type.equals("todo") ? WorkBenchTodoItem.class : WorkBenchNoTodoItem.class)));
                        return workBenchComponentData;
                    }
                }).subscribe(callback);
    }

    /**
     * Loads the layout of one app portal and turns it into components; an empty or null portalId
     * falls back to the default id "portal".
     */
    public static void getPortalComponents(String entId, String portalId, AyResponseCallback<PortalData> callback) {
        Map<String, String> pqrams = new HashMap<>();
        pqrams.put("portalIdType", "appPortalId");
        pqrams.put("portalId", TextUtils.isEmpty(portalId) ? "portal" : portalId);

        Rx.req(RetrofitManager.create(PortalApi.class)
                .getPortalData(entId, pqrams),
                response -> {
                    JSONObject result = JSON.parseObject(response);
                    int status = result.getInteger("status");
                    int code = result.getInteger("code");
                    if (status != 200) {
                        throw new ApiException();
                    }

                    String data = result.getString("result");

                    // Even when status is 200, codes 201, 202 and 203 become an ApiException with
                    // code 411 and the server's msg text, instead of component data.
                    if (code == 201 || code == 202 || code == 203) {
                        throw new ApiException(411, result.getString("msg"));
                    }
                    // The raw result string is passed to ComponentManager.getComponentList, and
                    // the PortalData it returns is what the callback receives.
                    return ComponentManager.getComponentList(data);
                }).subscribe(callback);

    }

    //按应用查询待办任务

    public static void getAppTodoList(String entId, String action, String appId, int page, int limit, AyResponseCallback<TodoAppComponentData> callback){
        HashMap<String,String> options = new HashMap<>();
        options.put("action",action);
        options.put("appId",appId);
        options.put("page",page+"");
        options.put("limit",limit+"");
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getTodo(entId, options),
                response -> {
            if (JSON.parseObject(response).getInteger("status") != 200) {
                throw new ApiException();
            }
            else{
                String result = JSON.parseObject(response).getString("result");
                TodoAppComponentData todoAppComponentData = new TodoAppComponentData();
                List<TodoAppData> todoAppDataList = JSON.parseArray(result, TodoAppData.class);
                todoAppComponentData.setTodoAppDataList(todoAppDataList);
                return todoAppComponentData;
            }
        }).subscribe(callback);
    }

    /**
     * Loads the quick-entry element by id and parses the result object directly into
     * QuickEntryData, with no check for an empty result.
     */
    public static void getQuickEntries(String entId,String id, AyResponseCallback<QuickEntryData> callback){
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getComponentAccess(entId, id),
                response -> {
            if(JSON.parseObject(response).getInteger("status") != 200){
                throw new ApiException();
            }else{
                String  data = JSON.parseObject(response).getString("result");
                return JSON.parseObject(data,QuickEntryData.class);
            }
        }).subscribe(callback);
    }

    public static void getTodoAppData(String entId, String action, String appId, int page, int limit, AyResponseCallback<TodoAppData> callback) {
        HashMap<String, String> options = new HashMap<>();
        options.put("action", action);
        options.put("appId", appId);
        options.put("page", page + "");
        options.put("limit", limit + "");
        Rx.req(RetrofitManager.create(PortalApi.class)
                .getTodo(entId, options),
                response -> {
                    int status = JSON.parseObject(response).getInteger("status");
                    int code = JSON.parseObject(response).getInteger("code");
                    if (status != 200) {
                        throw new ApiException();
                    } else {
                        if (code == 200) {
                            String data = JSON.parseObject(response).getString("result");
                            TodoAppData todoAppData = JSON.parseObject(data, TodoAppData.class);
                            return todoAppData;
                        } else {
                            TodoAppData todoAppData = new TodoAppData();
                            return todoAppData;
                        }

                    }
                }).subscribe(callback);
    }

    /**
     * Switches to the portal given by id through a POST whose parameters travel in the query
     * string; an empty or null id falls back to "portal".
     */
    public static void getPortalJson(String entId, String id, AyResponseCallback<String> callback){

        HashMap<String, String> options = new HashMap<>();
        options.put("portalIdType", "appPortalId");
        // Here the portal id is sent under the key id, whereas getPortalComponents sends it as
        // portalId.
        options.put("id", TextUtils.isEmpty(id) ? "portal" : id);

        Rx.req(RetrofitManager.create(PortalApi.class)
                .switchPortalIndex(entId, options),
                response -> {
                    if (JSON.parseObject(response).getInteger("status") != 200) {
                        throw new ApiException();
                    } else {
                        // The whole response body, not just its result field, is passed to the
                        // callback for the caller to parse.
                        return response;
                    }
                }).subscribe(callback);
    }
}
