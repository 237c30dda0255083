// Stand-in for the platform server (see PlatformServer): the workflow endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Section "workflow": records [{id, appId, title, text, owner, created_at}] of the workflow and data
 * apps. Duplicate checking compares one record's text with the other records of its app: the parts of
 * at least two characters that a record shares with it are its duplicates, the share of its text they
 * cover is its score (0-100); records with nothing in common are left out, the best first.
 */
final class WorkflowEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "workflow";
    private static final String BASE = "/space-{entId}/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "api2/app/duplicatechecking", WorkflowEndpoints::duplicateChecking);
        server.post(BASE + "api2/datacenter/datasource/{tableId}/{fieldId}", WorkflowEndpoints::datasource);
        server.get(BASE + "api2/workflow/instance_history_new", WorkflowEndpoints::instanceHistory);
        server.get(BASE + "api2/data/workflow/getslaverecord", WorkflowEndpoints::slaveRecord);
    }

    private static JSONObject record(ServerState st, String id) {
        for (Object o : st.list(SECTION, "records")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static PlatformServer.Response duplicateChecking(PlatformServer.Request req, ServerState st) {
        JSONObject current = record(st, String.valueOf(req.param("recordId")));
        if (current == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "记录不存在"));
        }
        String text = current.getString("text");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : st.list(SECTION, "records")) {
            JSONObject other = (JSONObject) o;
            if (other == current || !other.getString("appId").equals(current.getString("appId"))) {
                continue;
            }
            String otherText = other.getString("text");
            JSONArray duplicate = new JSONArray();
            int covered = 0;
            for (int i = 0; i < otherText.length(); ) {
                int len = 0;
                for (int l = otherText.length() - i; l >= 2; l--) {
                    if (text.contains(otherText.substring(i, i + l))) {
                        len = l;
                        break;
                    }
                }
                if (len == 0) {
                    i++;
                } else {
                    duplicate.add(otherText.substring(i, i + len));
                    covered += len;
                    i += len;
                }
            }
            if (duplicate.isEmpty()) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("instance_id", other.getString("id"));
            item.put("title", other.getString("title"));
            item.put("text", otherText);
            item.put("owner", other.getString("owner"));
            item.put("created_at", other.getString("created_at"));
            item.put("score", 100f * covered / otherText.length());
            item.put("duplicate", duplicate);
            found.add(item);
        }
        found.sort((a, b) -> Float.compare(b.getFloatValue("score"), a.getFloatValue("score")));
        JSONObject result = new JSONObject(true);
        result.put("list", found);
        result.put("next_page", 0);
        result.put("total_num", found.size());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    static PlatformServer.Response datasource(PlatformServer.Request req, ServerState st) {
        JSONArray offered = new JSONArray();
        for (Object o : st.list(SECTION, "datasources")) {
            JSONObject ds = (JSONObject) o;
            if (!ds.getString("tableId").equals(req.pathParams.get("tableId"))
                    || !ds.getString("fieldId").equals(req.pathParams.get("fieldId"))) {
                continue;
            }
            for (Object opt : ds.getJSONArray("options")) {
                JSONObject match = ((JSONObject) opt).getJSONObject("match");
                boolean fits = true;
                if (match != null) {
                    for (String key : match.keySet()) {
                        fits &= match.getString(key).equals(req.param("map[" + key + "]"));
                    }
                }
                if (fits) {
                    JSONObject option = new JSONObject(true);
                    option.put("value", ((JSONObject) opt).getString("value"));
                    option.put("title", ((JSONObject) opt).getString("title"));
                    offered.add(option);
                }
            }
        }
        int start = req.param("paging[start]") == null ? 0 : Integer.parseInt(req.param("paging[start]"));
        int perPage = req.param("paging[perPage]") == null ? offered.size() : Integer.parseInt(req.param("paging[perPage]"));
        JSONObject result = new JSONObject(true);
        result.put("count", offered.size());
        result.put("options", new JSONArray(offered.subList(Math.min(start, offered.size()), Math.min(start + perPage, offered.size()))));
        result.put("unique", false);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    static PlatformServer.Response instanceHistory(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list(SECTION, "histories")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("instanceId").equals(req.param("instanceId"))) {
                return PlatformServer.Response.json(ServerState.ok(h.getJSONArray("nodes")));
            }
        }
        return PlatformServer.Response.json(ServerState.fail(404, "流程实例不存在"));
    }

    /**
     * The check before an instance of a workflow app is broken off, discarded, sent back or taken back:
     * msg "ok" when none of the app's instances has a child flow still running, else how many are.
     */
    static PlatformServer.Response slaveRecord(PlatformServer.Request req, ServerState st) {
        int running = 0;
        for (Object o : st.list(SECTION, "instances")) {
            JSONObject inst = (JSONObject) o;
            if (!inst.getString("appId").equals(req.param("appId")) || inst.getJSONArray("children") == null) {
                continue;
            }
            for (Object c : inst.getJSONArray("children")) {
                running += "running".equals(((JSONObject) c).getString("status")) ? 1 : 0;
            }
        }
        JSONObject answer = ServerState.ok(null);
        answer.put("msg", running == 0 ? "ok" : "该流程有" + running + "条子流程未完成，确定继续吗？");
        return PlatformServer.Response.json(answer);
    }
}
