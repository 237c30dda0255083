// Stand-in for the platform server (see PlatformServer): the change history of workflow instances.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Section "history": records [{appType, appId, instanceId, tableId, filter [{title, type, filterType, options
 * [{title, value}]}], entries [{history_id, date, modifier_id, modifier_name, operate_type, title, ...,
 * table [{tableName, fields [{field_id, field_name, field_type, old_value, new_value}]}]}] oldest first}].
 * The list comes newest first; the "filter" query (JSON list of rules {filterType, value, startTime, endTime})
 * keeps entries whose filterType field is one of the comma-separated values ("keyword": the title contains
 * it) and whose date lies within the bounds. Steps done in the app (add) join the entries, the record made on its
 * first step.
 */
final class HistoryEndpoints implements PlatformServer.Endpoints {

    private static final String BASE = "/space-{entId}/api2/history/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "historysearch/{appType}/{appId}/{instanceId}", (req, st) -> {
            JSONObject r = record(req, st);
            if (r == null) return notFound();
            JSONObject result = new JSONObject(true);
            result.put("tableId", r.getString("tableId"));
            result.put("filter", r.getJSONArray("filter"));
            return PlatformServer.Response.json(ServerState.ok(result));
        });
        server.get(BASE + "history/{appType}/{appId}/{instanceId}", HistoryEndpoints::list);
        server.get(BASE + "historyfield/{appType}/{appId}/{instanceId}/{historyId}", (req, st) -> {
            JSONObject r = record(req, st);
            if (r != null) {
                for (Object o : r.getJSONArray("entries")) {
                    JSONObject e = (JSONObject) o;
                    if (e.getString("history_id").equals(req.param("historyId"))) {
                        JSONObject result = new JSONObject(true);
                        result.put("title", e.getString("title"));
                        result.put("table", e.getJSONArray("table") == null ? new JSONArray() : e.getJSONArray("table"));
                        return PlatformServer.Response.json(ServerState.ok(result));
                    }
                }
            }
            return notFound();
        });
    }

    private static JSONObject record(PlatformServer.Request req, ServerState st) {
        return record(st, req.param("appType"), req.param("appId"), req.param("instanceId"));
    }

    static JSONObject record(ServerState st, String appType, String appId, String instanceId) {
        for (Object o : st.list("history", "records")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("appType").equals(appType) && r.getString("appId").equals(appId)
                    && r.getString("instanceId").equals(instanceId)) {
                return r;
            }
        }
        return null;
    }

    /** Keeps a step's entry (its history_id given here) as the newest of the instance's history, which is filtered by keyword. */
    static void add(ServerState st, String appType, String appId, String instanceId, String tableId, JSONObject entry) {
        JSONObject r = record(st, appType, appId, instanceId);
        if (r == null) {
            r = new JSONObject(true);
            r.put("appType", appType);
            r.put("appId", appId);
            r.put("instanceId", instanceId);
            r.put("tableId", tableId);
            r.put("filter", JSON.parseArray("[{\"title\":\"关键字\",\"type\":\"string\",\"filterType\":\"keyword\"}]"));
            r.put("entries", new JSONArray());
            st.list("history", "records").add(r);
        }
        entry.put("history_id", instanceId + "_" + (r.getJSONArray("entries").size() + 1));
        r.getJSONArray("entries").add(entry);
    }

    private static PlatformServer.Response notFound() {
        return PlatformServer.Response.json(ServerState.fail(404, "数据不存在"));
    }

    static PlatformServer.Response list(PlatformServer.Request req, ServerState st) {
        JSONObject r = record(req, st);
        if (r == null) return notFound();
        String filter = req.param("filter");
        JSONArray rules = filter == null ? new JSONArray() : JSON.parseArray(filter);
        JSONArray result = new JSONArray();
        for (Object o : r.getJSONArray("entries")) {
            JSONObject e = (JSONObject) o;
            if (matches(e, rules)) {
                JSONObject item = new JSONObject(true);
                item.put("tag_title", "");
                item.putAll(e);
                item.remove("table");
                result.add(0, item);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    private static boolean matches(JSONObject entry, JSONArray rules) {
        for (Object o : rules) {
            JSONObject rule = (JSONObject) o;
            String value = rule.getString("value");
            String date = entry.getString("date");
            String start = rule.getString("startTime"), end = rule.getString("endTime");
            if (start != null && !start.isEmpty() && date.compareTo(start) < 0) return false;
            if (end != null && !end.isEmpty() && date.compareTo(end) > 0) return false;
            if (value == null || value.isEmpty()) continue;
            if ("keyword".equals(rule.getString("filterType"))) {
                if (!entry.getString("title").contains(value)) return false;
            } else if (!java.util.Arrays.asList(value.split(",")).contains(entry.getString(rule.getString("filterType")))) {
                return false;
            }
        }
        return true;
    }
}
