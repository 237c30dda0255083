// Stand-in for the platform server (see PlatformServer): the data-record ("information") endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Data apps and their records, section "info": apps [{appId, tableId, title}], records [{appId, recordId, title,
 * owner, read [userId], write [userId], monitor [userId], delete [userId], links [{appId, recordId}],
 * history [{id, modifier (userId), last_modified, data [{fieldId, oldValue, newValue}]}] oldest first}].
 * User names come from login.users.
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
}
