// Stand-in for the platform server (see PlatformServer): the smart seal's paths (SealManagerApi): its form
// tables' records (list, create, delete) and the seal uses recorded on a workflow node.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Seed section "seal": tables (tableId -> records, each with its "id"; the seal table's records carry
 * the seal's name zhangmingcheng and mac17) and uses (the seal uses recorded, with the form's fields).
 */
final class SealEndpoints implements PlatformServer.Endpoints {

    private static final int OK = 1000000;

    @Override
    public void register(PlatformServer server) {
        server.post("/space-{entId}/sapi/designer/dataflow/list", SealEndpoints::list);
        server.post("/space-{entId}/sapi/designer/dataflow", SealEndpoints::create);
        server.add("PUT", "/space-{entId}/api2/workflow/instance_node_datacenter/{workflowId}/{instanceId}/{nodeId}", SealEndpoints::use);
        server.add("DELETE", "/space-{entId}/napi/form/information", SealEndpoints::delete);
    }

    private static JSONArray table(ServerState st, String tableId) {
        JSONObject tables = st.section("seal").getJSONObject("tables");
        if (tables == null) {
            tables = new JSONObject();
            st.section("seal").put("tables", tables);
        }
        JSONArray rows = tables.getJSONArray(tableId);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(tableId, rows);
        }
        return rows;
    }

    private static JSONObject answer(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", OK);
        o.put("msg", "success");
        o.put("result", result);
        return o;
    }

    /** One page (start, perPage) of a table's records whose values contain searchText. */
    private static PlatformServer.Response list(PlatformServer.Request req, ServerState st) {
        JSONObject q = JSON.parseObject(req.body);
        String search = q.getString("searchText");
        JSONArray kept = new JSONArray();
        for (Object o : table(st, q.getString("tableId"))) {
            JSONObject row = (JSONObject) o;
            if (search == null || search.isEmpty() || row.values().toString().contains(search)) kept.add(row);
        }
        int start = Math.min(q.getIntValue("start"), kept.size());
        int end = Math.min(start + (q.containsKey("perPage") ? q.getIntValue("perPage") : 20), kept.size());
        JSONObject result = new JSONObject(true);
        result.put("count", kept.size());
        result.put("data", new JSONArray(kept.subList(start, end)));
        return PlatformServer.Response.json(answer(result));
    }

    /** A new record of the table from the form's data; a seal name or mac already bound is refused. */
    private static PlatformServer.Response create(PlatformServer.Request req, ServerState st) {
        JSONObject q = JSON.parseObject(req.body);
        JSONObject data = q.getJSONObject("data");
        if (data == null) {
            return PlatformServer.Response.json(new JSONObject().fluentPut("code", 400).fluentPut("msg", "没有表单数据"));
        }
        JSONArray rows = table(st, q.getString("tableId"));
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            for (String unique : new String[]{"mac17", "zhangmingcheng"}) {
                if (data.getString(unique) != null && data.getString(unique).equals(row.getString(unique))) {
                    return PlatformServer.Response.json(new JSONObject().fluentPut("code", 400).fluentPut("msg", "该印章已绑定"));
                }
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", UUID.randomUUID().toString());
        row.putAll(data);
        rows.add(row);
        return PlatformServer.Response.json(answer(new JSONObject().fluentPut("id", row.getString("id"))));
    }

    /** A seal use recorded on a workflow node: kept with the instance and node it belongs to. */
    private static PlatformServer.Response use(PlatformServer.Request req, ServerState st) {
        JSONObject use = new JSONObject(true);
        use.put("workflowId", req.pathParams.get("workflowId"));
        use.put("instanceId", req.pathParams.get("instanceId"));
        use.put("nodeId", req.pathParams.get("nodeId"));
        use.putAll(req.query);
        st.list("seal", "uses").add(use);
        return PlatformServer.Response.json(new JSONObject().fluentPut("success", true));
    }

    /** Deletes the records (recordId, a list of ids "[id1,id2]") of the table. */
    private static PlatformServer.Response delete(PlatformServer.Request req, ServerState st) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : req.form.get("recordId").replaceAll("[\\[\\]\"]", "").split(",")) {
            ids.add(id.trim());
        }
        JSONArray rows = table(st, req.form.get("tableId"));
        boolean removed = rows.removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
        return PlatformServer.Response.json(new JSONObject().fluentPut("success", removed)
                .fluentPut("msg", removed ? "success" : "记录不存在"));
    }
}
