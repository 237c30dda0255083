// Stand-in for the platform server (see PlatformServer): the data-record ("information") endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data apps and their records, section "info": apps [{appId, tableId, title, schema [{id, title, type, required}],
 * labels [{id, name, type (list/board/calendar), matchField, lanes [value], dateField (a calendar's start), endField,
 * labelType (1 the app's, 3 one a user may make default, 4 a user's own: owner, conditions [{field, symbol, value, min, max}])}],
 * defaultLabels {userId: labelId}, documents {word [template]} (打印's export),
 * linkApps [{appId, title, fields [fieldId]}] (its records' links to another app, a section of the record screen),
 * share (its records offer 分享), scan {title, sourceApp} (its list's scan-to-import button),
 * card {keyColumn, firstField,
 * secondField}}], records [{appId, recordId, title, owner, last_modified, values {fieldId: value}, read [userId],
 * write [userId], monitor [userId], delete [userId], remind [userId] (reminded users), links [{appId, recordId}],
 * history [{id, modifier (userId), last_modified, data [{fieldId, oldValue, newValue}]}] oldest first}].
 * User names come from login.users. The record list filters by the request's conditions, sorts by its order and
 * pages by its paging, all over the records in memory.
 */
final class InfoEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "info";
    private static final String BASE = "/space-{entId}/";
    private static final String[] ACCESS_TYPES = {"owner", "read", "write", "monitor", "delete"};

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "api2/dataflow/access/{tableId}/{recordId}", InfoEndpoints::access);
        server.get(BASE + "api2/app/associated_data/{appType}/{appId}/{recordId}", InfoEndpoints::associated);
        server.get(BASE + "api2/dataflow/history/{appId}/{tableId}/{recordId}", InfoEndpoints::history);
        server.get(BASE + "api2/app/appInfoV2/information/{appId}/{client}", InfoEndpoints::appInfo);
        server.get(BASE + "api2/uiengine/newconfig/{appType}/{appId}", InfoEndpoints::viewConfig);
        server.get(BASE + "api2/dataflow/remind_app/{appId}", InfoEndpoints::remindApp);
        server.get(BASE + "api2/view/data/information/label/isMobile/android", InfoEndpoints::labelRecords);
        server.get(BASE + "api2/uiengine/view/boardapp/{appType}/{appId}", InfoEndpoints::boardView);
        server.get(BASE + "api2/uiengine/view/calendarapp/{appType}/{appId}", InfoEndpoints::calendarView);
        server.get(BASE + "api/information/data/GetCalendarCount/label/isMobile/android", InfoEndpoints::calendarCount);
        server.add("DELETE", BASE + "api/information/data/{tableId}", InfoEndpoints::deleteRecords);
        server.post(BASE + "api/information/data/{tableId}", InfoEndpoints::addRecord);
        server.post(BASE + "api/information/data/{tableId}/{masterRecordId}", InfoEndpoints::addRecord);
        server.add("PUT", BASE + "api/information/data/{tableId}/{recordId}", InfoEndpoints::updateRecord);
        server.get(BASE + "napi/form/app/link", InfoEndpoints::appLinks);
        server.post(BASE + "api2/app/link/{appType}/{appId}", InfoEndpoints::addAppLinks);
        server.get(BASE + "api2/uiengine/config/appcard/{appType}/{appId}", InfoEndpoints::appCard);
        server.post(BASE + "api2/uiengine/config/saveappcard", InfoEndpoints::saveAppCard);
        server.get(BASE + "api2/uiengine/config/appcarddefault/{module}/{appId}", InfoEndpoints::appCardDefault);
        server.get(BASE + "api/form/appsetting/config/information/{appId}/{version}/{tableId}", InfoEndpoints::formSetting);
        server.post(BASE + "api/datacenter/share/{tableId}", InfoEndpoints::shareRecords);
        server.get(BASE + "api2/data/autoimport", InfoEndpoints::importSource);
        server.post(BASE + "api2/data/autoimport/batch", InfoEndpoints::importRows);
        server.get(BASE + "api/form/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId1}", InfoEndpoints::recordDetail);
        server.post(BASE + "api2/dataflow/watch/record/{tableId}", InfoEndpoints::watch);
        server.post(BASE + "api2/dataflow/watch/record/{tableId}/{recordId}", InfoEndpoints::watch);
        server.add("DELETE", BASE + "api2/dataflow/watch/record/{tableId}", InfoEndpoints::unwatch);
        server.add("DELETE", BASE + "api2/dataflow/watch/record/{tableId}/{recordId}", InfoEndpoints::unwatch);
        server.add("DELETE", BASE + "api2/dataflow/remind/{tableId}", InfoEndpoints::readRemind);
        server.add("DELETE", BASE + "api2/dataflow/remind/{tableId}/{recordId}", InfoEndpoints::readRemind);
        server.post(BASE + "api2/dataflow/transfer/{tableId}", InfoEndpoints::transfer);
        server.add("PUT", BASE + "api/information/data/replace/{appId}/{tableId}", InfoEndpoints::replace);
        server.add("PUT", BASE + "api/information/data/bulk/{tableId}", InfoEndpoints::bulk);
        server.post(BASE + "api2/uiengine/table/access/{appType}/{appId}/{tableId}/mobile", InfoEndpoints::tableAccess);
        server.get(BASE + "api/information/data/slave/{masterTableId}/isMobile/android", InfoEndpoints::slaveRows);
        server.post(BASE + "api2/data/workflow/submitslave", InfoEndpoints::submitSlaveRow);
        server.post(BASE + "api/information/scanimport", InfoEndpoints::scanImport);
        server.get(BASE + "api/datacenter/export/dFDetailExport//{appId}/{tableId}/{recordId}/{template}", InfoEndpoints::exportRecord);
        server.get(BASE + "api2/uiengine/label/user", InfoEndpoints::defaultLabel);
        server.post(BASE + "api2/uiengine/pageview/customSave/{appType}/{appId}", InfoEndpoints::saveLabel);
        server.post(BASE + "api2/uiengine/label/custom/{appType}/{appId}", InfoEndpoints::renameLabel);
        server.add("DELETE", BASE + "api2/uiengine/label/{labelId}", InfoEndpoints::deleteLabel);
    }

    private static JSONObject app(ServerState st, String key, String value) {
        for (Object o : st.list(SECTION, "apps")) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject record(ServerState st, String appId, String recordId) {
        for (Object o : st.list(SECTION, "records")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("appId").equals(appId) && r.getString("recordId").equals(recordId)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject user(ServerState st, String userId) {
        JSONObject u = new JSONObject(true);
        u.put("userId", userId);
        u.put("name", userId);
        for (Object o : st.list("login", "users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                u.put("name", ((JSONObject) o).getString("realName"));
            }
        }
        return u;
    }

    /** The signed-in user's id ("" without a session). */
    static String me(PlatformServer.Request req, ServerState st) {
        JSONObject u = LoginEndpoints.sessionUser(req, st);
        return u == null ? "" : u.getString("userId");
    }

    private static PlatformServer.Response notFound() {
        return PlatformServer.Response.json(ServerState.fail(404, "数据不存在"));
    }

    /** Who may do what with a record: {owner: [{userId, name}], read: [...], write, monitor, delete}. */
    static PlatformServer.Response access(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        JSONObject r = app == null ? null : record(st, app.getString("appId"), req.pathParams.get("recordId"));
        if (r == null) {
            return notFound();
        }
        JSONObject result = new JSONObject(true);
        for (String type : ACCESS_TYPES) {
            JSONArray users = new JSONArray();
            if ("owner".equals(type)) {
                users.add(user(st, r.getString("owner")));
            } else {
                for (Object id : r.getJSONArray(type) == null ? new JSONArray() : r.getJSONArray(type)) {
                    users.add(user(st, (String) id));
                }
            }
            result.put(type, users);
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The records a record links to, each with the linked record's title as its key column value. */
    static PlatformServer.Response associated(PlatformServer.Request req, ServerState st) {
        JSONObject r = record(st, req.pathParams.get("appId"), req.pathParams.get("recordId"));
        if (r == null) {
            return notFound();
        }
        JSONArray result = new JSONArray();
        for (Object o : r.getJSONArray("links") == null ? new JSONArray() : r.getJSONArray("links")) {
            JSONObject link = (JSONObject) o;
            JSONObject target = record(st, link.getString("appId"), link.getString("recordId"));
            JSONObject targetApp = app(st, "appId", link.getString("appId"));
            if (target == null || targetApp == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("appId", targetApp.getString("appId"));
            item.put("module", "information");
            item.put("tableId", targetApp.getString("tableId"));
            item.put("recordId", target.getString("recordId"));
            item.put("instanceId", "");
            item.put("keyColumnValue", target.getString("title"));
            item.put("name", targetApp.getString("title"));
            result.add(item);
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A record's versions, newest first, each with its modifier's name and the app's table id. */
    static PlatformServer.Response history(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject r = app == null ? null : record(st, app.getString("appId"), req.pathParams.get("recordId"));
        if (r == null) {
            return notFound();
        }
        JSONArray result = new JSONArray();
        JSONArray versions = r.getJSONArray("history") == null ? new JSONArray() : r.getJSONArray("history");
        for (int i = versions.size() - 1; i >= 0; i--) {
            JSONObject v = versions.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.putAll(v);
            item.put("modifier", user(st, v.getString("modifier")).getString("name"));
            item.put("tableId", app.getString("tableId"));
            result.add(item);
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The app's open settings: a data app of the seed is no custom (web) app. */
    static PlatformServer.Response appInfo(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject answer = new JSONObject(true);
        if (app == null) {
            answer.put("code", 6140027);
            answer.put("msg", "应用不存在");
            return PlatformServer.Response.json(answer);
        }
        JSONObject result = new JSONObject(true);
        result.put("isCustom", false);
        result.put("jumpType", "");
        result.put("url", "");
        result.put("appBaseInfo", app.getString("title"));
        answer.put("code", 1000000);
        answer.put("result", result);
        return PlatformServer.Response.json(answer);
    }

    /** A field of the app as the form engine describes it. */
    private static JSONObject schemaOf(JSONObject app, JSONObject f) {
        JSONObject schema = new JSONObject(true);
        schema.put("id", f.getString("id"));
        schema.put("title", f.getString("title"));
        schema.put("type", f.getString("type"));
        schema.put("belongs", app.getString("tableId"));
        schema.put("required", f.getString("required") == null ? "0" : f.getString("required"));
        JSONObject metadata = new JSONObject(true);
        metadata.put("displayable", "1");
        metadata.put("changeable", "1");
        metadata.put("required", schema.getString("required"));
        metadata.put("tips", "");
        schema.put("metadata", metadata.toJSONString());
        return schema;
    }

    private static JSONObject fieldRef(JSONObject app, String fieldId) {
        JSONObject ref = new JSONObject(true);
        ref.put("table", app.getString("tableId"));
        ref.put("field", fieldId);
        for (Object o : app.getJSONArray("schema")) {
            if (fieldId.equals(((JSONObject) o).getString("id"))) {
                ref.put("title", ((JSONObject) o).getString("title"));
            }
        }
        return ref;
    }

    /** The app's view configuration: its labels with their views, tables, field schema, card and list settings. */
    static PlatformServer.Response viewConfig(PlatformServer.Request req, ServerState st) {
        if ("workflow".equals(req.pathParams.get("appType"))) {
            return WorkflowEndpoints.viewConfig(req, st);
        }
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        if (app == null || app.getJSONArray("schema") == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "应用不存在"));
        }
        String tableId = app.getString("tableId");
        JSONObject result = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        info.put("title", app.getString("title"));
        info.put("description", app.getString("title"));
        info.put("version", "1");
        result.put("app_info", info);
        JSONArray views = new JSONArray();
        String me = me(req, st);
        for (Object o : app.getJSONArray("labels")) {
            JSONObject label = (JSONObject) o;
            if (label.getString("owner") != null && !label.getString("owner").equals(me)) {
                continue; // another user's custom label
            }
            JSONObject view = new JSONObject(true);
            view.put("id", label.getString("id"));
            view.put("name", label.getString("name"));
            view.put("app_id", app.getString("appId"));
            view.put("module", "information");
            // 1 the app's label, 3 one a user may make default, 4 a user's own (renamed, deleted)
            view.put("type", label.getString("labelType") == null ? "1" : label.getString("labelType"));
            JSONObject viewInfo = new JSONObject(true);
            viewInfo.put("type", label.getString("type"));
            if ("board".equals(label.getString("type"))) {
                viewInfo.put("matchField", fieldRef(app, label.getString("matchField")));
                JSONArray lanes = new JSONArray();
                for (Object lane : label.getJSONArray("lanes")) {
                    JSONObject l = new JSONObject(true);
                    l.put("title", lane);
                    JSONObject value = fieldRef(app, label.getString("matchField"));
                    value.put("value", lane);
                    JSONArray values = new JSONArray();
                    values.add(value);
                    l.put("value", values);
                    lanes.add(l);
                }
                viewInfo.put("lane", lanes);
            }
            view.put("viewInfo", viewInfo);
            views.add(view);
        }
        result.put("views", views);
        JSONArray table = new JSONArray();
        JSONObject master = new JSONObject(true);
        master.put("master", tableId);
        table.add(master);
        result.put("table", table);
        JSONObject tables = new JSONObject(true);
        JSONObject t = new JSONObject(true);
        t.put("title", app.getString("title"));
        tables.put(tableId, t);
        result.put("tables", tables);
        JSONObject subSchemas = new JSONObject(true);
        // the app's sub-tables (info.slaves): listed under the master table, with their titles and fields
        JSONArray slaves = new JSONArray();
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject sub = (JSONObject) o;
            if (tableId.equals(sub.getString("masterTableId"))) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", "slave");
                entry.put("table_id", sub.getString("tableId"));
                entry.put("title", sub.getString("title"));
                entry.put("extra", "");
                JSONObject condition = new JSONObject(true);
                condition.put("display", true);
                entry.put("condition", condition);
                JSONArray shown = new JSONArray();
                JSONObject subFields = new JSONObject(true);
                for (Object f : sub.getJSONArray("schema")) {
                    JSONObject ref = new JSONObject(true);
                    ref.put("field", ((JSONObject) f).getString("id"));
                    shown.add(ref);
                    subFields.put(((JSONObject) f).getString("id"), schemaOf(sub, (JSONObject) f));
                }
                entry.put("fields", shown);
                slaves.add(entry);
                JSONObject subTitle = new JSONObject(true);
                subTitle.put("title", sub.getString("title"));
                tables.put(sub.getString("tableId"), subTitle);
                subSchemas.put(sub.getString("tableId"), subFields);
            }
        }
        master.put("slave", slaves);
        // the apps its records link to (linkApps): a section of the record screen listing a record's links
        JSONArray linkApps = new JSONArray();
        for (Object o : app.getJSONArray("linkApps") == null ? new JSONArray() : app.getJSONArray("linkApps")) {
            JSONObject link = (JSONObject) o;
            JSONObject target = app(st, "appId", link.getString("appId"));
            JSONObject entry = new JSONObject(true);
            entry.put("module", "information");
            entry.put("app_id", target.getString("appId"));
            entry.put("title", link.getString("title"));
            entry.put("tables", JSONArray.parseArray("[{\"table_id\":\"" + target.getString("tableId") + "\"}]"));
            JSONArray shownFields = new JSONArray();
            for (Object f : link.getJSONArray("fields")) {
                shownFields.add(fieldRef(target, (String) f));
            }
            entry.put("fields", shownFields);
            entry.put("extra", "");
            linkApps.add(entry);
        }
        master.put("linkApp", linkApps);
        JSONObject fields = new JSONObject(true);
        for (Object o : app.getJSONArray("schema")) {
            JSONObject field = schemaOf(app, (JSONObject) o);
            field.put("formIndex", fields.size()); // its place on the form: the filter drawer offers it
            fields.put(((JSONObject) o).getString("id"), field);
        }
        // every table has the system field of its records' last change (the list's default sort)
        JSONObject lastModified = new JSONObject(true);
        lastModified.put("id", "last_modified");
        lastModified.put("title", "最新修改时间");
        lastModified.put("type", "system");
        lastModified.put("belongs", tableId);
        lastModified.put("metadata", "{}");
        fields.put("last_modified", lastModified);
        JSONObject schema = new JSONObject(true);
        schema.put(tableId, fields);
        schema.putAll(subSchemas);
        result.put("schema", schema);
        JSONObject expend = new JSONObject(true);
        String chosen = app.getJSONObject("defaultLabels") == null ? null : app.getJSONObject("defaultLabels").getString(me);
        expend.put("default_label", chosen != null ? chosen : ((JSONObject) app.getJSONArray("labels").get(0)).getString("id"));
        expend.put("key_column", fieldRef(app, app.getJSONObject("card").getString("keyColumn"))); // a record screen's title
        result.put("expend_config", expend);
        result.put("documents", app.getJSONObject("documents")); // word templates the record's 打印 exports to
        JSONObject list = new JSONObject(true);
        JSONObject card = app.getJSONObject("card");
        for (String key : card.keySet()) {
            list.put(key, fieldRef(app, card.getString(key)));
        }
        list.put("showFieldNumber", card.size());
        list.put("fieldTitleIsShow", 1);
        result.put("list", list);
        JSONObject appview = new JSONObject(true);
        appview.put("isOprateButtonDIsplay", "1");
        appview.put("isOrder", "1");
        appview.put("isFilter", "1");
        appview.put("isBatchOprate", "0");
        appview.put("isAppShowMore", "1");
        result.put("appview", appview);
        // the list's add button (新建) of a data app and, where the app has a scan button (scan {title, sourceApp}),
        // 扫码导入 beside it with its config (scan_button: this table, the source app and its table)
        JSONArray global = JSONArray.parseArray("[{\"type\":\"ADD\",\"title\":\"新建\"}]");
        JSONObject scan = app.getJSONObject("scan");
        if (scan != null) {
            JSONObject source = app(st, "appId", scan.getString("sourceApp"));
            JSONObject button = new JSONObject(true);
            button.put("type", "Scan");
            button.put("title", scan.getString("title"));
            JSONObject detail = new JSONObject(true);
            detail.put("current_table", JSONObject.parseObject("{\"id\":\"" + tableId + "\"}"));
            detail.put("source_table", JSONObject.parseObject("{\"id\":\"" + source.getString("tableId") + "\"}"));
            detail.put("source_app", JSONObject.parseObject("{\"id\":\"" + source.getString("appId") + "\",\"type\":\"information\"}"));
            button.put("detail", detail);
            global.add(button);
            result.put("scan_button", new JSONArray(java.util.Collections.singletonList(button)));
        }
        result.put("global_button", global);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** Whether the user has reminders in the app: one of its records has a remind for the signed-in user. */
    static PlatformServer.Response remindApp(PlatformServer.Request req, ServerState st) {
        return PlatformServer.Response.json(ServerState.ok(st.list(SECTION, "records").stream().map(o -> (JSONObject) o)
                .anyMatch(r -> r.getString("appId").equals(req.pathParams.get("appId")) && users(r, "remind").contains(me(req, st)))));
    }

    /** Whether a record's value passes one condition of the list's filter (equal, like, or a min/max range). */
    static boolean matches(String value, String symbol, String expected, String min, String max) {
        String v = value == null ? "" : value;
        if (min != null || max != null) {
            try {
                double d = Double.parseDouble(v);
                return (min == null || d >= Double.parseDouble(min)) && (max == null || d <= Double.parseDouble(max));
            } catch (NumberFormatException e) {
                // dates and times compare as text in their fixed format
                return (min == null || v.compareTo(min) >= 0) && (max == null || v.compareTo(max) <= 0);
            }
        }
        if (expected == null) {
            return true;
        }
        if ("equal".equals(symbol)) {
            return v.equals(expected);
        }
        return v.contains(expected);
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException | NullPointerException e) {
            return (a == null ? "" : a).compareTo(b == null ? "" : b);
        }
    }

    private static String valueOf(JSONObject r, String fieldId) {
        if ("last_modified".equals(fieldId)) {
            return r.getString("last_modified");
        }
        JSONObject values = r.getJSONObject("values");
        return values == null ? null : values.getString(fieldId);
    }

    /** The label's own filter {fieldId: value} (empty for a label showing every record). */
    private static JSONObject labelFilter(JSONObject app, String labelId) {
        for (Object o : app.getJSONArray("labels") == null ? new JSONArray() : app.getJSONArray("labels")) {
            JSONObject label = (JSONObject) o;
            if (label.getString("id").equals(labelId) && label.getJSONObject("filter") != null) {
                return label.getJSONObject("filter");
            }
        }
        return new JSONObject();
    }

    /** Whether a record passes one filter condition; 与我相关 → 我的数据 (relatedTome my_data) keeps the user's own. */
    private static boolean passes(JSONObject r, String field, String symbol, String value, String min, String max, String me) {
        if ("relatedTome".equals(field)) {
            return !"my_data".equals(value) || me.equals(r.getString("owner"));
        }
        return matches(valueOf(r, field), symbol, value, min, max);
    }

    /** A page of the app's records for a label: filtered by params[condition], sorted by params[order]. */
    static PlatformServer.Response labelRecords(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.param("params[appId]"));
        if (app == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "应用不存在"));
        }
        String me = me(req, st);
        List<JSONObject> found = new ArrayList<>();
        String keyword = req.param("params[keyword]");
        for (Object o : st.list(SECTION, "records")) {
            JSONObject r = (JSONObject) o;
            if (!app.getString("appId").equals(r.getString("appId"))) {
                continue;
            }
            boolean ok = keyword == null || keyword.isEmpty() || String.valueOf(r.getJSONObject("values")).contains(keyword);
            JSONObject labelFilter = labelFilter(app, req.param("params[labelId]"));
            for (String field : labelFilter.keySet()) {
                ok = ok && labelFilter.getString(field).equals(valueOf(r, field));
            }
            // each condition sent (params[condition][i], numbered by the drawer's rule, so with gaps)
            for (java.util.Map.Entry<String, String> e : req.query.entrySet()) {
                if (!ok || !e.getKey().matches("params\\[condition]\\[\\d+]\\[field]")) {
                    continue;
                }
                String p = e.getKey().substring(0, e.getKey().length() - "[field]".length());
                ok = passes(r, e.getValue(), req.param(p + "[symbol]"), req.param(p + "[value]"), req.param(p + "[value][min]"), req.param(p + "[value][max]"), me);
            }
            // a custom label's conditions, saved from the filter drawer
            JSONObject shown = label(app, req.param("params[labelId]"));
            for (Object c : ok && shown != null && shown.getJSONArray("conditions") != null ? shown.getJSONArray("conditions") : new JSONArray()) {
                JSONObject k = (JSONObject) c;
                ok = ok && passes(r, k.getString("field"), k.getString("symbol"), k.getString("value"), k.getString("min"), k.getString("max"), me);
            }
            // a board lane: its field holds one of the lane's values ({field, value "A,B", symbol in})
            for (Object lane : ok && req.param("params[bViewCondition]") != null ? JSONArray.parseArray(req.param("params[bViewCondition]")) : new JSONArray()) {
                JSONObject c = (JSONObject) lane;
                ok = java.util.Arrays.asList(c.getString("value").split(",")).contains(valueOf(r, c.getString("field")));
            }
            // a calendar day: the record's date range (the label's dateField to endField) holds it
            if (ok && req.param("params[calendarDate]") != null) {
                ok = onDay(label(app, req.param("params[labelId]")), r, day(req.param("params[calendarDate]")));
            }
            if (ok) {
                found.add(r);
            }
        }
        String orderField = req.param("params[order][field][field]");
        if (orderField != null && !orderField.isEmpty()) {
            Comparator<JSONObject> byField = (a, b) -> compareValues(valueOf(a, orderField), valueOf(b, orderField));
            found.sort("DESC".equalsIgnoreCase(req.param("params[order][type]")) ? byField.reversed() : byField);
        }
        int start = req.param("params[paging][start]") == null ? 0 : Integer.parseInt(req.param("params[paging][start]"));
        int perPage = req.param("params[paging][perPage]") == null ? 20 : Integer.parseInt(req.param("params[paging][perPage]"));
        JSONArray data = new JSONArray();
        for (int i = start; i < found.size() && i < start + perPage; i++) {
            JSONObject r = found.get(i);
            JSONObject item = new JSONObject(true);
            item.put("id", r.getString("recordId"));
            item.put("owner", r.getString("owner"));
            item.put("owner_name", user(st, r.getString("owner")).getString("name"));
            item.put("last_modified", r.getString("last_modified"));
            item.put("is_watch", String.valueOf(users(r, "watch").contains(me)));
            item.put("is_remind", String.valueOf(users(r, "remind").contains(me)));
            item.put("operate", operates(st, r, me));
            JSONArray card = operates(st, r, me);
            card.add(button("FOLLOW", "关注", null)); // shown as 取消关注 where is_watch
            item.put("appcard_button", card);
            item.put("data_button", businessButtons(st, app));
            item.put("access_deleteable", users(r, "delete").contains(me));
            item.put("access_changeable", new JSONArray(users(r, "write").contains(me) ? new ArrayList<>(r.getJSONObject("values").keySet()) : new ArrayList<>()));
            item.put("board_is_drag", users(r, "write").contains(me));
            item.put("calendar_current_date", req.param("params[calendarDate]"));
            item.putAll(r.getJSONObject("values"));
            data.add(item);
        }
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        // the records of the page that link to others (their 关联数据)
        JSONArray linked = new JSONArray();
        for (Object o : data) {
            JSONObject r = record(st, app.getString("appId"), ((JSONObject) o).getString("id"));
            if (r.getJSONArray("links") != null && !r.getJSONArray("links").isEmpty()) {
                linked.add(r.getString("recordId"));
            }
        }
        result.put("linked", linked);
        result.put("count", found.size());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    private static JSONObject label(JSONObject app, String labelId) {
        for (Object o : app.getJSONArray("labels") == null ? new JSONArray() : app.getJSONArray("labels")) {
            if (((JSONObject) o).getString("id").equals(labelId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The app's records a label shows (the label's own filter). */
    private static List<JSONObject> ofLabel(ServerState st, JSONObject app, String labelId) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject filter = labelFilter(app, labelId);
        for (Object o : st.list(SECTION, "records")) {
            JSONObject r = (JSONObject) o;
            boolean ok = app.getString("appId").equals(r.getString("appId"));
            for (String field : filter.keySet()) {
                ok = ok && filter.getString(field).equals(valueOf(r, field));
            }
            if (ok) {
                found.add(r);
            }
        }
        return found;
    }

    /** A date as the calendar sends it (2026-12-8) or as records hold it (2026-12-08 11:00:00). */
    private static java.time.LocalDate day(String date) {
        String[] p = date.trim().split("[ T]")[0].split("-");
        return java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** Whether a calendar label shows the record on that day: from its dateField's day to its endField's (if any). */
    private static boolean onDay(JSONObject label, JSONObject r, java.time.LocalDate d) {
        String start = label == null ? null : valueOf(r, label.getString("dateField"));
        if (start == null || start.isEmpty()) {
            return false;
        }
        String end = label.getString("endField") == null ? null : valueOf(r, label.getString("endField"));
        return !d.isBefore(day(start)) && !d.isAfter(end == null || end.isEmpty() ? day(start) : day(end));
    }

    /** A board label's card (app.cardBoard, else the list card's key column and first field with the lane field) and its count. */
    static PlatformServer.Response boardView(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject label = app == null ? null : label(app, req.param("labelId"));
        if (label == null || !"board".equals(label.getString("type"))) {
            return notFound();
        }
        JSONObject card = app.getJSONObject("cardBoard");
        if (card == null) {
            card = new JSONObject(true);
            card.put("key_column", app.getJSONObject("card").getString("keyColumn"));
            card.put("firstField", app.getJSONObject("card").getString("firstField"));
            card.put("matchField", label.getString("matchField"));
        }
        JSONObject result = new JSONObject(true);
        result.put("laneCount", ofLabel(st, app, label.getString("id")).size());
        result.put("laneField", cardRefs(app, card));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * A calendar label's card (app.cardCalendar, else the key column as title, the list card's fields and the label's
     * date fields) and its record count.
     */
    static PlatformServer.Response calendarView(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject label = app == null ? null : label(app, req.param("labelId"));
        if (label == null || !"calendar".equals(label.getString("type"))) {
            return notFound();
        }
        JSONObject card = app.getJSONObject("cardCalendar");
        if (card == null) {
            JSONObject list = app.getJSONObject("card");
            card = new JSONObject(true);
            card.put("matchField", list.getString("keyColumn"));
            card.put("firstField", list.getString("firstField"));
            card.put("secondField", list.getString("secondField"));
            card.put("startField", label.getString("dateField"));
            card.put("endField", label.getString("endField"));
            card.values().removeIf(java.util.Objects::isNull);
        }
        JSONObject result = cardRefs(app, card);
        result.put("count", String.valueOf(ofLabel(st, app, label.getString("id")).size()));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** How many of a calendar label's records each day of the month (params[calendarMonth]) shows: {yyyy-MM-dd: n}. */
    static PlatformServer.Response calendarCount(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.param("params[appId]"));
        JSONObject label = app == null ? null : label(app, req.param("params[labelId]"));
        if (label == null || req.param("params[calendarMonth]") == null) {
            return notFound();
        }
        java.time.LocalDate first = day(req.param("params[calendarMonth]")).withDayOfMonth(1);
        JSONObject counts = new JSONObject(true);
        for (java.time.LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            final java.time.LocalDate on = d;
            long n = ofLabel(st, app, label.getString("id")).stream().filter(r -> onDay(label, r, on)).count();
            if (n > 0) {
                counts.put(d.toString(), n);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(counts));
    }

    /** The buttons of a record's card: delete where the record lets the signed-in user delete it. */
    private static JSONArray operates(ServerState st, JSONObject r, String me) {
        JSONArray list = new JSONArray();
        JSONArray deleters = r.getJSONArray("delete");
        if (deleters != null && deleters.contains(me)) {
            JSONObject delete = new JSONObject(true);
            delete.put("type", "DELETE");
            delete.put("title", "删除");
            list.add(delete);
        }
        return list;
    }

    /** Deletes the records named by recordId (a form list) from the app of the table; gone from every list after. */
    static PlatformServer.Response deleteRecords(PlatformServer.Request req, ServerState st) {
        if (slave(st, req.pathParams.get("tableId")) != null) {
            return deleteRows(req, st, slave(st, req.pathParams.get("tableId")));
        }
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        if (app == null) {
            return notFound();
        }
        List<String> ids = new ArrayList<>();
        for (String pair : req.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8).startsWith("recordId")) {
                ids.add(java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        boolean all = true;
        for (String id : ids) {
            JSONObject r = record(st, app.getString("appId"), id);
            if (r == null) {
                all = false;
            } else {
                st.list(SECTION, "records").remove(r);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(all && !ids.isEmpty()));
    }

    /**
     * The form's values of a save (params[data][i][name] = tableId_fieldId, params[data][i][value]); null with the
     * refusal when a required field of the app is empty.
     */
    private static JSONObject formValues(PlatformServer.Request req, JSONObject app, JSONObject[] refusal) {
        JSONObject values = new JSONObject(true);
        String prefix = app.getString("tableId") + "_";
        for (int i = 0; i < 200; i++) {
            String name = req.param("params[data][" + i + "][name]");
            if (name != null && name.startsWith(prefix)) {
                String v = req.param("params[data][" + i + "][value]");
                values.put(name.substring(prefix.length()), v == null ? "" : v);
            }
        }
        for (Object o : app.getJSONArray("schema")) {
            JSONObject f = (JSONObject) o;
            String v = values.getString(f.getString("id"));
            if ("1".equals(f.getString("required")) && (v == null || v.trim().isEmpty())) {
                JSONObject answer = new JSONObject(true);
                answer.put("status", 200);
                answer.put("msg", f.getString("title") + "不能为空");
                JSONObject deal = new JSONObject(true);
                deal.put("deal", "forbid");
                answer.put("result", deal);
                refusal[0] = answer;
                return null;
            }
        }
        return values;
    }

    /** A new record of the table's app from the form's values; it shows in the app's lists from then on. */
    static PlatformServer.Response addRecord(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        if (app == null || app.getJSONArray("schema") == null) {
            return notFound();
        }
        JSONObject[] refusal = new JSONObject[1];
        JSONObject values = formValues(req, app, refusal);
        if (values == null) {
            return PlatformServer.Response.json(refusal[0]);
        }
        String id = String.valueOf(System.nanoTime()); // numeric, as the platform's record ids (the board reads them as numbers)
        JSONObject r = new JSONObject(true);
        r.put("appId", app.getString("appId"));
        r.put("recordId", id);
        r.put("title", values.getString(((JSONObject) app.getJSONArray("schema").get(0)).getString("id")));
        r.put("owner", me(req, st));
        remember(r, values, me(req, st));
        r.put("values", values);
        JSONArray mine = new JSONArray();
        mine.add(me(req, st));
        r.put("read", new JSONArray());
        r.put("write", mine);
        r.put("monitor", new JSONArray());
        r.put("delete", mine);
        r.put("links", new JSONArray());
        st.list(SECTION, "records").add(r);
        JSONObject answer = ServerState.ok(1);
        JSONObject data = new JSONObject(true);
        JSONArray ids = new JSONArray();
        ids.add(id);
        data.put("data", ids);
        answer.put("data", data);
        return PlatformServer.Response.json(answer);
    }

    /** A record's values replaced by the form's, refused like a new one when a required field is empty. */
    static PlatformServer.Response updateRecord(PlatformServer.Request req, ServerState st) {
        if (slave(st, req.pathParams.get("tableId")) != null) {
            return updateRow(req, st, slave(st, req.pathParams.get("tableId")));
        }
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        JSONObject r = app == null ? null : record(st, app.getString("appId"), req.pathParams.get("recordId"));
        if (r == null || app.getJSONArray("schema") == null) {
            return notFound();
        }
        JSONObject[] refusal = new JSONObject[1];
        JSONObject values = formValues(req, app, refusal);
        if (values == null) {
            return PlatformServer.Response.json(refusal[0]);
        }
        remember(r, values, me(req, st));
        r.getJSONObject("values").putAll(values);
        return PlatformServer.Response.json(ServerState.ok(new JSONObject()));
    }

    /** The records of app rAppId a record links to ("relation") or can still be linked to ("choose"). */
    private static List<JSONObject> linkTargets(ServerState st, JSONObject r, String rAppId, boolean linked) {
        List<String> linkedIds = new ArrayList<>();
        if (r != null && r.getJSONArray("links") != null) {
            for (Object o : r.getJSONArray("links")) {
                JSONObject link = (JSONObject) o;
                if (link.getString("appId").equals(rAppId)) {
                    linkedIds.add(link.getString("recordId"));
                }
            }
        }
        List<JSONObject> targets = new ArrayList<>();
        for (Object o : st.list(SECTION, "records")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("appId").equals(rAppId) && linkedIds.contains(t.getString("recordId")) == linked
                    && (r == null || t != r)) {
                targets.add(t);
            }
        }
        return targets;
    }

    /**
     * The app-link list of a record (query module, appId, recordId, rAppId, type relation/choose, search,
     * paging {start, perPage}): each item holds the target's values by field id, its id and title.
     */
    static PlatformServer.Response appLinks(PlatformServer.Request req, ServerState st) {
        JSONObject r = record(st, String.valueOf(req.param("appId")), String.valueOf(req.param("recordId")));
        String rAppId = req.param("rAppId");
        if (rAppId == null) {
            return notFound();
        }
        List<JSONObject> targets = linkTargets(st, r, rAppId, !"choose".equals(req.param("type")));
        String search = req.param("search");
        if (search != null && !search.isEmpty()) {
            targets.removeIf(t -> !String.valueOf(t.getString("title")).contains(search)
                    && !t.getJSONObject("values").values().stream().anyMatch(v -> String.valueOf(v).contains(search)));
        }
        JSONObject paging = req.param("paging") == null ? new JSONObject() : JSONObject.parseObject(req.param("paging"));
        int start = Math.max(0, paging.getIntValue("start"));
        int perPage = paging.getIntValue("perPage") <= 0 ? 20 : paging.getIntValue("perPage");
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(targets.size(), start + perPage); i++) {
            JSONObject t = targets.get(i);
            JSONObject item = new JSONObject(true);
            item.putAll(t.getJSONObject("values"));
            item.put("id", t.getString("recordId"));
            item.put("title", t.getString("title"));
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("data", items);
        data.put("newAccess", new JSONArray());
        data.put("count", targets.size());
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("data", data);
        return PlatformServer.Response.json(answer);
    }

    /** Links the records rRecordIds (a JSON list) of app rAppId to the record; an existing link is kept once. */
    static PlatformServer.Response addAppLinks(PlatformServer.Request req, ServerState st) {
        JSONObject r = record(st, req.pathParams.get("appId"), String.valueOf(req.param("recordId")));
        String rAppId = req.param("rAppId");
        if (r == null || rAppId == null || req.param("rRecordIds") == null) {
            return notFound();
        }
        if (r.getJSONArray("links") == null) {
            r.put("links", new JSONArray());
        }
        List<JSONObject> linked = linkTargets(st, r, rAppId, true);
        for (Object id : JSONArray.parseArray(req.param("rRecordIds"))) {
            JSONObject target = record(st, rAppId, String.valueOf(id));
            if (target == null) {
                return notFound();
            }
            if (!linked.contains(target)) {
                JSONObject link = new JSONObject(true);
                link.put("appId", rAppId);
                link.put("recordId", target.getString("recordId"));
                r.getJSONArray("links").add(link);
                linked.add(target);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** Every value of a form field sent under one name (a list goes as the name repeated), in order. */
    private static List<String> formList(PlatformServer.Request req, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : req.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && name.equals(java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8))) {
                values.add(java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** A record's list of user ids under key (watch, remind ...), made when missing. */
    private static JSONArray users(JSONObject r, String key) {
        if (r.getJSONArray(key) == null) {
            r.put(key, new JSONArray());
        }
        return r.getJSONArray(key);
    }

    /** The records a request names: the path's recordId, else the form's list under listName. */
    private static List<JSONObject> named(PlatformServer.Request req, ServerState st, JSONObject app, String listName) {
        List<String> ids = new ArrayList<>();
        String one = req.pathParams.get("recordId");
        if (one != null && !one.isEmpty()) {
            ids.add(one);
        }
        ids.addAll(formList(req, listName));
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject r = app == null ? null : record(st, app.getString("appId"), id);
            if (r != null) {
                found.add(r);
            }
        }
        return found;
    }

    /** Keeps an edit step in the record's history (the fields it changes, by whom, when) and marks the record changed. */
    private static void remember(JSONObject r, JSONObject values, String modifier) {
        JSONObject old = r.getJSONObject("values") == null ? new JSONObject() : r.getJSONObject("values");
        JSONArray changes = new JSONArray();
        for (String f : values.keySet()) {
            String before = old.getString(f) == null ? "" : old.getString(f);
            String after = values.getString(f) == null ? "" : values.getString(f);
            if (!before.equals(after)) {
                JSONObject change = new JSONObject(true);
                change.put("fieldId", f);
                change.put("oldValue", before);
                change.put("newValue", after);
                changes.add(change);
            }
        }
        touch(r);
        if (!changes.isEmpty()) {
            JSONObject step = new JSONObject(true);
            step.put("id", "h" + System.nanoTime());
            step.put("modifier", modifier);
            step.put("last_modified", r.getString("last_modified"));
            step.put("data", changes);
            users(r, "history").add(step);
        }
    }

    private static void touch(JSONObject r) {
        r.put("last_modified", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
    }

    /**
     * One record as the record screen reads it: values by field id, rights, and its buttons (edit, delete for those
     * the record lets, follow, read for a reminder of the user's (remind), the access log, transfer for its owner, its
     * linked records where it has links, share where the app offers it, the app's business buttons); watch lists the user's follow.
     */
    static PlatformServer.Response recordDetail(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        JSONObject r = app == null ? null : record(st, app.getString("appId"), req.pathParams.get("recordId"));
        if (r == null) {
            JSONObject answer = new JSONObject(true);
            answer.put("status", 500);
            return PlatformServer.Response.json(answer);
        }
        JSONObject item = new JSONObject(true);
        item.put("id", r.getString("recordId"));
        item.put("owner", r.getString("owner"));
        item.put("last_modified", r.getString("last_modified"));
        item.putAll(r.getJSONObject("values"));
        boolean writer = users(r, "write").contains(me(req, st));
        item.put("access_deleteable", users(r, "delete").contains(me(req, st)));
        item.put("access_changeable", writer ? String.join(",", r.getJSONObject("values").keySet()) : "");
        JSONArray operate = new JSONArray();
        if (writer) {
            operate.add(button("EDIT", "编辑", null));
        }
        operate.addAll(operates(st, r, me(req, st)));
        operate.add(button("FOLLOW", "关注", null));
        operate.add(button("COMMENT", "评论", null));
        if (users(r, "remind").contains(me(req, st))) {
            operate.add(button("READED", "已读", null));
        }
        operate.add(button("RIGHT", "权限查看", null));
        operate.add(button("HISTORY", "历史记录", null));
        operate.add(button("PRINT", "打印", null));
        if (me(req, st).equals(r.getString("owner"))) {
            operate.add(button("TRANSFER", "转交", null));
        }
        if (!users(r, "links").isEmpty()) {
            operate.add(button("ASSOCIATED", "关联数据", null));
        }
        if (app.getBooleanValue("share")) {
            operate.add(button("SHARE", "分享", null));
        }
        operate.addAll(businessButtons(st, app));
        item.put("operate", operate);
        JSONArray data = new JSONArray();
        data.add(item);
        JSONObject result = new JSONObject(true);
        result.put("data", data.toJSONString());
        result.put("watch", users(r, "watch").contains(me(req, st)) ? JSONArray.toJSONString(java.util.Collections.singletonList(me(req, st))) : "[]");
        // a message beside status 200 is read as a refusal here
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("result", result);
        return PlatformServer.Response.json(answer);
    }

    /** The app's business buttons (seed info.buttons), offered on each of its records. */
    private static JSONArray businessButtons(ServerState st, JSONObject app) {
        JSONArray list = new JSONArray();
        for (Object o : st.list(SECTION, "buttons")) {
            JSONObject b = (JSONObject) o;
            if (app.getString("appId").equals(b.getString("appId"))) {
                list.add(button("default", b.getString("title"), b.getString("id")));
            }
        }
        return list;
    }

    /** A card config {property: fieldId} as the card engine describes it: {property: {table, field, title}}. */
    private static JSONObject cardRefs(JSONObject app, JSONObject card) {
        JSONObject list = new JSONObject(true);
        for (String key : card == null ? new JSONObject().keySet() : card.keySet()) {
            list.put(key, fieldRef(app, card.getString(key)));
        }
        return list;
    }

    private static JSONObject button(String type, String title, String id) {
        JSONObject b = new JSONObject(true);
        b.put("type", type);
        b.put("title", title);
        if (id != null) {
            b.put("id", id);
        }
        return b;
    }

    /**
     * The app's card settings: its fields (schema {tableId: {title, fieldId: {id, title, belongs}}}), the list card
     * (app.card with app.cardShow {fieldTitleIsShow, moreButtonShow, showFieldNumber}), board and calendar cards.
     */
    static PlatformServer.Response appCard(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        if (app == null || app.getJSONArray("schema") == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "应用不存在"));
        }
        JSONObject fields = new JSONObject(true);
        fields.put("title", app.getString("title"));
        for (Object o : app.getJSONArray("schema")) {
            fields.put(((JSONObject) o).getString("id"), schemaOf(app, (JSONObject) o));
        }
        JSONObject schema = new JSONObject(true);
        schema.put(app.getString("tableId"), fields);
        JSONObject result = new JSONObject(true);
        result.put("schema", schema);
        JSONObject list = cardRefs(app, app.getJSONObject("card"));
        JSONObject show = app.getJSONObject("cardShow");
        list.put("fieldTitleIsShow", show == null ? 1 : show.getIntValue("fieldTitleIsShow"));
        list.put("moreButtonShow", show == null ? 1 : show.getIntValue("moreButtonShow"));
        list.put("showFieldNumber", show == null ? app.getJSONObject("card").size() : show.getIntValue("showFieldNumber"));
        result.put("list", list);
        result.put("board", cardRefs(app, app.getJSONObject("cardBoard")));
        result.put("calendar", cardRefs(app, app.getJSONObject("cardCalendar")));
        result.put("keyColumn", fieldRef(app, app.getJSONObject("card").getString("keyColumn")));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * Saves a card (module, appId, app_config {type list/board/calendar, property: {table, field, title}, and for
     * the list its display flags}); a saved list card is what the record list shows from then on. The seed's
     * list card is kept as the app's default.
     */
    static PlatformServer.Response saveAppCard(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.param("appId"));
        String config = req.param("app_config");
        if (app == null || config == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "应用不存在"));
        }
        JSONObject saved = JSONObject.parseObject(config);
        String type = saved.getString("type");
        JSONObject card = new JSONObject(true);
        for (String key : saved.keySet()) {
            Object v = saved.get(key);
            if (v instanceof JSONObject && ((JSONObject) v).getString("field") != null) {
                card.put(key, ((JSONObject) v).getString("field"));
            }
        }
        if ("list".equals(type)) {
            if (app.getJSONObject("cardDefault") == null) {
                app.put("cardDefault", app.getJSONObject("card"));
            }
            app.put("card", card);
            JSONObject show = new JSONObject(true);
            show.put("fieldTitleIsShow", saved.getIntValue("fieldTitleIsShow"));
            show.put("moreButtonShow", saved.getIntValue("moreButtonShow"));
            show.put("showFieldNumber", saved.getIntValue("showFieldNumber"));
            app.put("cardShow", show);
        } else if ("board".equals(type) || "calendar".equals(type)) {
            app.put("board".equals(type) ? "cardBoard" : "cardCalendar", card);
        } else {
            return PlatformServer.Response.json(ServerState.fail(400, "卡片类型不存在"));
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** The app's default list card: the seed's card, whatever was saved since. */
    static PlatformServer.Response appCardDefault(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        if (app == null || app.getJSONObject("card") == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "应用不存在"));
        }
        JSONObject card = app.getJSONObject("cardDefault") == null ? app.getJSONObject("card") : app.getJSONObject("cardDefault");
        JSONObject list = cardRefs(app, card);
        list.put("fieldTitleIsShow", 1);
        list.put("moreButtonShow", 1);
        list.put("showFieldNumber", card.size());
        return PlatformServer.Response.json(ServerState.ok(list.toJSONString()));
    }

    /**
     * A data app's form layout (the record form's and a sub-table's callers): one group holding its fields (or a
     * sub-table's, by tableId) in schema order.
     */
    static PlatformServer.Response formSetting(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject slave = app == null ? null : slave(st, req.pathParams.get("tableId"));
        if (slave != null && slave.getString("masterTableId").equals(app.getString("tableId"))) {
            app = slave;
        }
        if (app == null || app.getJSONArray("schema") == null) {
            return PlatformServer.Response.json(ServerState.fail(500, "表单不存在"));
        }
        JSONArray fields = new JSONArray();
        for (Object o : app.getJSONArray("schema")) {
            JSONObject f = new JSONObject(true);
            f.put("field", ((JSONObject) o).getString("id"));
            f.put("type", ((JSONObject) o).getString("type"));
            f.put("desc", ((JSONObject) o).getString("title"));
            fields.add(f);
        }
        JSONObject cell = new JSONObject(true);
        cell.put("group_id", "g_" + app.getString("tableId"));
        cell.put("title", app.getString("title"));
        cell.put("fields", fields);
        JSONArray cells = new JSONArray();
        cells.add(cell);
        JSONObject layout = new JSONObject(true);
        layout.put("rank", 0);
        layout.put("app_cells", cells);
        return PlatformServer.Response.json(ServerState.ok(layout.toJSONString()));
    }

    /**
     * Shares records of the table's app (appId, records[i], ruleinfo [{title, read, edit}]): kept in info.shares
     * with the sharer (the signed-in user); a record the app does not hold is refused.
     */
    static PlatformServer.Response shareRecords(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        if (app == null) {
            return notFound();
        }
        JSONArray ids = new JSONArray();
        for (String pair : req.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && java.net.URLDecoder.decode(kv[0], java.nio.charset.StandardCharsets.UTF_8).startsWith("records")) {
                String id = java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8);
                if (record(st, app.getString("appId"), id) == null) {
                    return notFound();
                }
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "请选择要分享的数据"));
        }
        JSONObject share = new JSONObject(true);
        share.put("appId", app.getString("appId"));
        share.put("records", ids);
        share.put("rules", JSONArray.parseArray(req.param("ruleinfo")));
        share.put("sharer", me(req, st));
        st.list(SECTION, "shares").add(share);
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** A sub-table of section info.slaves by its table id: {masterTableId, tableId, title, schema, import}. */
    private static JSONObject slave(ServerState st, String tableId) {
        for (Object o : st.list(SECTION, "slaves")) {
            if (((JSONObject) o).getString("tableId").equals(tableId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String slaveFieldTitle(JSONObject slave, String fieldId) {
        for (Object o : slave.getJSONArray("schema")) {
            if (((JSONObject) o).getString("id").equals(fieldId)) {
                return ((JSONObject) o).getString("title");
            }
        }
        return fieldId;
    }

    /**
     * The rows a sub-table imports from its data source (configs[tableId], import {datasourceTable, map {fieldId:
     * sourceKey}} over info.slaveSources): {tableId, datasourceTable, count, fields [{title, fieldId,
     * datasourceId}], data [{id, sourceKey: value}]}.
     */
    static PlatformServer.Response importSource(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("configs[tableId]")));
        if (slave == null || slave.getJSONObject("import") == null) {
            return PlatformServer.Response.json(ServerState.ok(new JSONArray()));
        }
        JSONObject imp = slave.getJSONObject("import");
        JSONArray fields = new JSONArray();
        JSONObject map = imp.getJSONObject("map");
        for (Object o : slave.getJSONArray("schema")) {
            String fieldId = ((JSONObject) o).getString("id");
            if (map.getString(fieldId) == null) {
                continue;
            }
            JSONObject f = new JSONObject(true);
            f.put("title", slaveFieldTitle(slave, fieldId));
            f.put("fieldId", fieldId);
            f.put("datasourceId", map.getString(fieldId));
            f.put("datasourceType", "string");
            fields.add(f);
        }
        JSONArray rows = st.section(SECTION).getJSONObject("slaveSources").getJSONArray(imp.getString("datasourceTable"));
        JSONObject result = new JSONObject(true);
        result.put("tableId", slave.getString("tableId"));
        result.put("datasourceTable", imp.getString("datasourceTable"));
        result.put("count", rows.size());
        result.put("fields", fields);
        result.put("data", rows);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * Imports the source rows recordIds (a JSON list) of datasourceTable as new rows of sub-table tableId under
     * masterRecordId; a row equal to one the record already holds fails as repeated data, one lacking a required
     * value as refused by the form ({deal: forbid}).
     */
    static PlatformServer.Response importRows(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("tableId")));
        String masterRecordId = req.param("masterRecordId");
        if (slave == null || slave.getJSONObject("import") == null || masterRecordId == null || req.param("recordIds") == null) {
            return notFound();
        }
        JSONObject map = slave.getJSONObject("import").getJSONObject("map");
        JSONArray source = st.section(SECTION).getJSONObject("slaveSources").getJSONArray(String.valueOf(req.param("datasourceTable")));
        JSONArray success = new JSONArray();
        JSONArray failed = new JSONArray();
        for (Object id : JSONArray.parseArray(req.param("recordIds"))) {
            JSONObject from = null;
            for (Object o : source == null ? new JSONArray() : source) {
                if (((JSONObject) o).getString("id").equals(String.valueOf(id))) {
                    from = (JSONObject) o;
                }
            }
            if (from == null) {
                return notFound();
            }
            JSONObject values = new JSONObject(true);
            for (String fieldId : map.keySet()) {
                values.put(fieldId, from.getString(map.getString(fieldId)) == null ? "" : from.getString(map.getString(fieldId)));
            }
            String refusal = null;
            for (Object o : slave.getJSONArray("schema")) {
                JSONObject f = (JSONObject) o;
                if ("1".equals(f.getString("required")) && values.getString(f.getString("id")).isEmpty()) {
                    refusal = f.getString("title") + "不能为空";
                }
            }
            boolean repeated = false;
            for (Object o : st.list(SECTION, "slaveRows")) {
                JSONObject row = (JSONObject) o;
                repeated |= row.getString("tableId").equals(slave.getString("tableId"))
                        && row.getString("masterRecordId").equals(masterRecordId) && row.getJSONObject("values").equals(values);
            }
            if (refusal != null) {
                JSONObject fail = new JSONObject(true);
                JSONObject deal = new JSONObject(true);
                deal.put("deal", "forbid");
                fail.put("result", deal);
                fail.put("msg", refusal);
                failed.add(fail);
            } else if (repeated) {
                JSONObject inner = new JSONObject(true);
                JSONObject repeat = new JSONObject(true);
                repeat.put("HAS_REPEAT_DATA", values);
                inner.put("msg", repeat);
                JSONObject fail = new JSONObject(true);
                fail.put("msg", inner);
                failed.add(fail);
            } else {
                JSONObject row = new JSONObject(true);
                row.put("tableId", slave.getString("tableId"));
                row.put("masterRecordId", masterRecordId);
                row.put("rowId", "s" + System.nanoTime());
                row.put("values", values);
                st.list(SECTION, "slaveRows").add(row);
                success.add(row.getString("rowId"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("success", success);
        if (!failed.isEmpty()) {
            data.put("failed", failed);
        }
        JSONObject answer = ServerState.ok(true);
        answer.put("data", data);
        return PlatformServer.Response.json(answer);
    }

    /** The signed-in user follows the named records of the table's app (appId in the form). */
    static PlatformServer.Response watch(PlatformServer.Request req, ServerState st) {
        return setWatch(req, st, true);
    }

    static PlatformServer.Response unwatch(PlatformServer.Request req, ServerState st) {
        return setWatch(req, st, false);
    }

    private static PlatformServer.Response setWatch(PlatformServer.Request req, ServerState st, boolean on) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        List<JSONObject> records = named(req, st, app, "recordIds");
        if (records.isEmpty()) {
            return notFound();
        }
        for (JSONObject r : records) {
            users(r, "watch").remove(me(req, st));
            if (on) {
                users(r, "watch").add(me(req, st));
            }
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** Marks the user's reminders of the named records read: they leave the record's remind list. */
    static PlatformServer.Response readRemind(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        List<JSONObject> records = named(req, st, app, "recordId");
        if (records.isEmpty()) {
            return notFound();
        }
        JSONArray read = new JSONArray();
        for (JSONObject r : records) {
            if (users(r, "remind").remove(me(req, st))) {
                read.add(r.getString("recordId"));
            }
        }
        return PlatformServer.Response.json(ServerState.ok(read));
    }

    /** Hands the named records (records) to receiver, a user of login.users; only their owner may. */
    static PlatformServer.Response transfer(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        String receiver = req.param("receiver");
        List<JSONObject> records = named(req, st, app, "records");
        boolean known = st.list("login", "users").stream().anyMatch(u -> ((JSONObject) u).getString("userId").equals(receiver));
        if (records.isEmpty() || !known) {
            return PlatformServer.Response.json(ServerState.fail(404, "数据不存在"));
        }
        for (JSONObject r : records) {
            if (!me(req, st).equals(r.getString("owner"))) {
                return PlatformServer.Response.json(ServerState.fail(403, "没有转交权限"));
            }
        }
        for (JSONObject r : records) {
            r.put("owner", receiver);
            users(r, "write").add(receiver);
            touch(r);
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /**
     * A business button (params[btnId], seed info.buttons) sets its values on the records params[recordId]; the
     * answer lists the records the user may not change, left as they were.
     */
    static PlatformServer.Response replace(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject button = null;
        for (Object o : st.list(SECTION, "buttons")) {
            if (((JSONObject) o).getString("id").equals(req.param("params[btnId]"))) {
                button = (JSONObject) o;
            }
        }
        List<JSONObject> records = named(req, st, app, "params[recordId]");
        if (button == null || records.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(404, "数据不存在"));
        }
        // the ids of the records the user may not change are answered as failed
        JSONArray failed = new JSONArray();
        for (JSONObject r : records) {
            if (!users(r, "write").contains(me(req, st))) {
                failed.add(r.getString("recordId"));
                continue;
            }
            remember(r, button.getJSONObject("values"), me(req, st));
            r.getJSONObject("values").putAll(button.getJSONObject("values"));
        }
        return PlatformServer.Response.json(ServerState.ok(failed));
    }

    /** Batch update: the sent fields (params[data][i][name] = tableId_fieldId) set on every params[recordIds]. */
    static PlatformServer.Response bulk(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "tableId", req.pathParams.get("tableId"));
        List<JSONObject> records = named(req, st, app, "params[recordIds]");
        if (records.isEmpty()) {
            return PlatformServer.Response.json(ServerState.ok(false));
        }
        JSONObject values = new JSONObject(true);
        String prefix = app.getString("tableId") + "_";
        for (int i = 0; req.param("params[data][" + i + "][name]") != null; i++) {
            String name = req.param("params[data][" + i + "][name]");
            if (name.startsWith(prefix)) {
                values.put(name.substring(prefix.length()), req.param("params[data][" + i + "][value]"));
            }
        }
        for (JSONObject r : records) {
            remember(r, values, me(req, st));
            r.getJSONObject("values").putAll(values);
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** A row of info.slaveRows by its table and row id. */
    private static JSONObject row(ServerState st, String tableId, String rowId) {
        for (Object o : st.list(SECTION, "slaveRows")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("tableId").equals(tableId) && row.getString("rowId").equals(rowId)) {
                return row;
            }
        }
        return null;
    }

    /** The master record a sub-table's row (or new row) belongs to. */
    private static JSONObject masterOf(ServerState st, JSONObject slave, String masterRecordId) {
        JSONObject app = app(st, "tableId", slave.getString("masterTableId"));
        return app == null ? null : record(st, app.getString("appId"), masterRecordId);
    }

    /** Each sub-table of the app's master table is shown, with no field rules: [{id, display, fields {display, required}}]. */
    static PlatformServer.Response tableAccess(PlatformServer.Request req, ServerState st) {
        if ("workflow".equals(req.pathParams.get("appType"))) {
            return WorkflowSlaveEndpoints.slaveControls(req, st); // a workflow's sub-tables: the same path
        }
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONArray controls = new JSONArray();
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject sub = (JSONObject) o;
            if (app != null && app.getString("tableId").equals(sub.getString("masterTableId"))) {
                JSONObject control = new JSONObject(true);
                control.put("id", sub.getString("tableId"));
                control.put("display", true);
                // no field display / required rules of its own
                JSONObject rules = new JSONObject(true);
                rules.put("display", new JSONArray());
                rules.put("required", new JSONArray());
                control.put("fields", rules);
                controls.add(control);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(controls));
    }

    /**
     * A record's rows of a sub-table (params[slaveTableId], params[masterRecordId]), in the order they came, paged
     * by params[paging]: each with its values by field id and, where the user may change / delete the master record,
     * its edit and delete buttons; the add button likewise.
     */
    static PlatformServer.Response slaveRows(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, req.param("params[slaveTableId]"));
        JSONObject master = slave == null ? null : masterOf(st, slave, req.param("params[masterRecordId]"));
        if (master == null || !slave.getString("masterTableId").equals(req.pathParams.get("masterTableId"))) {
            return notFound();
        }
        boolean writer = users(master, "write").contains(me(req, st));
        boolean deleter = users(master, "delete").contains(me(req, st));
        JSONArray rows = new JSONArray();
        for (Object o : st.list(SECTION, "slaveRows")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("tableId").equals(slave.getString("tableId")) && row.getString("masterRecordId").equals(master.getString("recordId"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", row.getString("rowId"));
                item.put("disable", 0);
                item.putAll(row.getJSONObject("values"));
                item.put("access_deleteable", deleter);
                item.put("access_changeable", writer ? String.join(",", row.getJSONObject("values").keySet()) : "");
                JSONArray buttons = new JSONArray();
                if (writer) {
                    buttons.add(button("EDIT", "编辑", null));
                }
                if (deleter) {
                    buttons.add(button("DELETE", "删除", null));
                }
                item.put("data_button", buttons);
                rows.add(item);
            }
        }
        int start = Math.max(0, req.param("params[paging][start]") == null ? 0 : Integer.parseInt(req.param("params[paging][start]")));
        int perPage = req.param("params[paging][perPage]") == null ? 15 : Integer.parseInt(req.param("params[paging][perPage]"));
        JSONObject result = new JSONObject(true);
        result.put("count", rows.size());
        result.put("data", new JSONArray(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + perPage))));
        JSONArray global = new JSONArray();
        if (writer) {
            global.add(button("ADD", "新增", null));
        }
        result.put("slave_table_global_button", global);
        result.put("default_slave_global_button", new JSONArray());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A sub-table row's values replaced by the form's; an empty required field is refused with the form's message. */
    private static PlatformServer.Response updateRow(PlatformServer.Request req, ServerState st, JSONObject slave) {
        JSONObject row = row(st, slave.getString("tableId"), req.pathParams.get("recordId"));
        JSONObject master = row == null ? null : masterOf(st, slave, row.getString("masterRecordId"));
        if (master == null) {
            return notFound();
        }
        if (!users(master, "write").contains(me(req, st))) {
            return PlatformServer.Response.json(ServerState.fail(403, "没有编辑权限"));
        }
        JSONObject[] refusal = new JSONObject[1];
        JSONObject values = formValues(req, slave, refusal);
        if (values == null) {
            return PlatformServer.Response.json(refusal[0]);
        }
        row.getJSONObject("values").putAll(values);
        touch(master);
        return PlatformServer.Response.json(ServerState.ok(new JSONObject()));
    }

    /** Deletes the named rows (recordId) of a sub-table; only where the user may delete their master record. */
    private static PlatformServer.Response deleteRows(PlatformServer.Request req, ServerState st, JSONObject slave) {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : formList(req, "recordId")) {
            JSONObject row = row(st, slave.getString("tableId"), id);
            JSONObject master = row == null ? null : masterOf(st, slave, row.getString("masterRecordId"));
            if (master == null || !users(master, "delete").contains(me(req, st))) {
                return PlatformServer.Response.json(ServerState.ok(false));
            }
            rows.add(row);
        }
        st.list(SECTION, "slaveRows").removeAll(rows);
        return PlatformServer.Response.json(ServerState.ok(!rows.isEmpty()));
    }

    /**
     * A new row of a data record's sub-table, as the record screen's new-row page sends it (workflowId = the app,
     * instanceId = the master record, nodeId = its table, slaveTableId, data [{name: tableId_fieldId, value}]):
     * {status 1200, recordId}; an empty required field is refused with the form's message.
     */
    static PlatformServer.Response submitSlaveRow(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, req.param("slaveTableId"));
        if (slave == null) {
            return WorkflowSlaveEndpoints.submitSlave(req, st); // a workflow's sub-table row: the same path
        }
        JSONObject master = slave == null || !slave.getString("masterTableId").equals(req.param("nodeId")) ? null
                : masterOf(st, slave, req.param("instanceId"));
        if (master == null || !master.getString("appId").equals(req.param("workflowId"))) {
            return notFound();
        }
        if (!users(master, "write").contains(me(req, st))) {
            return PlatformServer.Response.json(ServerState.fail(403, "没有编辑权限"));
        }
        JSONObject values = new JSONObject(true);
        String prefix = slave.getString("tableId") + "_";
        for (Object o : JSONArray.parseArray(req.param("data") == null ? "[]" : req.param("data"))) {
            JSONObject pair = (JSONObject) o;
            if (pair.getString("name").startsWith(prefix)) {
                values.put(pair.getString("name").substring(prefix.length()), pair.getString("value") == null ? "" : pair.getString("value"));
            }
        }
        for (Object o : slave.getJSONArray("schema")) {
            JSONObject f = (JSONObject) o;
            String v = values.getString(f.getString("id"));
            if ("1".equals(f.getString("required")) && (v == null || v.trim().isEmpty())) {
                JSONObject answer = new JSONObject(true);
                answer.put("status", 200);
                answer.put("msg", f.getString("title") + "不能为空");
                JSONObject deal = new JSONObject(true);
                deal.put("deal", "forbid");
                answer.put("result", deal);
                return PlatformServer.Response.json(answer);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("tableId", slave.getString("tableId"));
        row.put("masterRecordId", master.getString("recordId"));
        row.put("rowId", "s" + System.nanoTime());
        row.put("values", values);
        st.list(SECTION, "slaveRows").add(row);
        touch(master);
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1200);
        answer.put("recordId", row.getString("rowId"));
        return PlatformServer.Response.json(answer);
    }

    /**
     * Scan-to-import: the scanned code (scanConfig) names a record of the scan button's source app (app), else of any
     * other app. With no master record (recordId "" ) it comes into appId as a new record of the user's with the values
     * of the fields both apps have; else it is added to the master record's sub-table rows [{tableId, appId, recordId,
     * values}]. An unknown code or master record is refused with a message.
     */
    static PlatformServer.Response scanImport(PlatformServer.Request req, ServerState st) {
        String code = req.param("scanConfig");
        JSONObject source = null;
        for (Object o : st.list(SECTION, "records")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("recordId").equals(code) && (source == null || r.getString("appId").equals(req.param("app")))) {
                source = r;
            }
        }
        JSONObject app = app(st, "appId", req.param("appId"));
        if (source == null || app == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "未找到扫码对应的数据"));
        }
        JSONObject values = new JSONObject(true);
        JSONObject sourceValues = source.getJSONObject("values") == null ? new JSONObject() : source.getJSONObject("values");
        for (Object f : app.getJSONArray("schema") == null ? new JSONArray() : app.getJSONArray("schema")) {
            String fieldId = ((JSONObject) f).getString("id");
            if (sourceValues.containsKey(fieldId)) {
                values.put(fieldId, sourceValues.get(fieldId));
            }
        }
        String masterId = req.param("recordId");
        if (masterId != null && !masterId.isEmpty()) {
            JSONObject master = record(st, app.getString("appId"), masterId);
            if (master == null) {
                return notFound();
            }
            JSONObject row = new JSONObject(true);
            row.put("tableId", req.param("tableId"));
            row.put("appId", source.getString("appId"));
            row.put("recordId", source.getString("recordId"));
            row.put("values", values);
            if (master.getJSONArray("rows") == null) {
                master.put("rows", new JSONArray());
            }
            master.getJSONArray("rows").add(row);
            touch(master);
            return PlatformServer.Response.json(ServerState.ok(true));
        }
        JSONObject r = new JSONObject(true);
        r.put("appId", app.getString("appId"));
        r.put("recordId", String.valueOf(System.nanoTime()));
        r.put("title", source.getString("title"));
        r.put("owner", me(req, st));
        r.put("last_modified", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        r.put("values", values);
        JSONArray mine = new JSONArray();
        mine.add(me(req, st));
        r.put("read", new JSONArray());
        r.put("write", mine);
        r.put("monitor", new JSONArray());
        r.put("delete", mine);
        r.put("links", new JSONArray());
        st.list(SECTION, "records").add(r);
        return PlatformServer.Response.json(ServerState.ok(r.getString("recordId")));
    }

    /** A record exported with one of its app's word templates (documents.word): the template's name, then "title：value" lines. */
    static PlatformServer.Response exportRecord(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.param("appId"));
        JSONObject r = app == null || !app.getString("tableId").equals(req.param("tableId")) ? null : record(st, app.getString("appId"), req.param("recordId"));
        if (r == null) {
            return notFound();
        }
        String template = req.param("template");
        JSONObject documents = app.getJSONObject("documents");
        if (documents == null || documents.getJSONArray("word") == null || !documents.getJSONArray("word").contains(template)) {
            return PlatformServer.Response.json(ServerState.fail(404, "模板不存在"));
        }
        StringBuilder doc = new StringBuilder(template).append("\n");
        for (Object o : app.getJSONArray("schema")) {
            String v = valueOf(r, ((JSONObject) o).getString("id"));
            doc.append(((JSONObject) o).getString("title")).append("：").append(v == null ? "" : v).append("\n");
        }
        return PlatformServer.Response.status(200, doc.toString()).type("application/octet-stream");
    }

    /** 设为默认 (default 1) / 取消默认 of a label (labelId) for the signed-in user: the app opens on it (apps[].defaultLabels {userId: labelId}). */
    static PlatformServer.Response defaultLabel(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.param("appId"));
        String me = me(req, st);
        if (app == null || label(app, req.param("labelId")) == null || me.isEmpty()) {
            return notFound();
        }
        if (app.getJSONObject("defaultLabels") == null) {
            app.put("defaultLabels", new JSONObject(true));
        }
        if ("1".equals(req.param("default"))) {
            app.getJSONObject("defaultLabels").put(me, req.param("labelId"));
        } else {
            app.getJSONObject("defaultLabels").remove(me);
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** The filter drawer's 保存: a label of the user's own (labelType 4) showing the records the drawer's conditions keep. */
    static PlatformServer.Response saveLabel(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, "appId", req.pathParams.get("appId"));
        JSONObject saved = req.param("params") == null || req.param("params").isEmpty() ? null : JSONObject.parseObject(req.param("params"));
        String me = me(req, st);
        if (app == null || saved == null || me.isEmpty()) {
            return notFound();
        }
        if (saved.getString("name") == null || saved.getString("name").trim().isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "请输入名称"));
        }
        JSONArray conditions = new JSONArray();
        for (Object o : saved.getJSONObject("condition") == null ? new JSONArray() : saved.getJSONObject("condition").getJSONArray("value")) {
            JSONObject c = (JSONObject) o;
            JSONObject kept = new JSONObject(true);
            kept.put("field", c.getString("field"));
            kept.put("symbol", c.getString("symbol"));
            if (c.get("value") instanceof JSONObject) {
                kept.put("min", c.getJSONObject("value").getString("min"));
                kept.put("max", c.getJSONObject("value").getString("max"));
            } else {
                kept.put("value", c.getString("value"));
            }
            conditions.add(kept);
        }
        JSONObject label = new JSONObject(true);
        label.put("id", "lc" + System.nanoTime());
        label.put("name", saved.getString("name"));
        label.put("type", "list");
        label.put("labelType", "4");
        label.put("owner", me);
        label.put("conditions", conditions);
        app.getJSONArray("labels").add(label);
        JSONObject result = new JSONObject(true);
        result.put("id", label.getString("id"));
        result.put("name", label.getString("name"));
        result.put("app_id", app.getString("appId"));
        result.put("module", "information");
        result.put("type", "4");
        result.put("viewInfo", JSONObject.parseObject("{\"type\":\"list\"}"));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A label of the user's own (labelType 4, owner) by its id, else null. */
    private static JSONObject ownLabel(PlatformServer.Request req, ServerState st, String labelId) {
        for (Object o : st.list(SECTION, "apps")) {
            JSONObject label = label((JSONObject) o, labelId);
            if (label != null && me(req, st).equals(label.getString("owner"))) {
                return label;
            }
        }
        return null;
    }

    /** 重命名 of a label of the user's own (labelId, params[name]). */
    static PlatformServer.Response renameLabel(PlatformServer.Request req, ServerState st) {
        JSONObject label = ownLabel(req, st, req.param("labelId"));
        if (label == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "只能修改自己的标签"));
        }
        if (req.param("params[name]") == null || req.param("params[name]").trim().isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "请输入名称"));
        }
        label.put("name", req.param("params[name]"));
        return PlatformServer.Response.json(ServerState.ok(label.getString("id")));
    }

    /** 删除 of a label of the user's own: gone from the app's labels (and from being the user's default). */
    static PlatformServer.Response deleteLabel(PlatformServer.Request req, ServerState st) {
        JSONObject label = ownLabel(req, st, req.pathParams.get("labelId"));
        if (label == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "只能删除自己的标签"));
        }
        for (Object o : st.list(SECTION, "apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getJSONArray("labels") != null && app.getJSONArray("labels").remove(label) && app.getJSONObject("defaultLabels") != null) {
                app.getJSONObject("defaultLabels").values().remove(label.getString("id"));
            }
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }
}
