// Stand-in for the platform server (see PlatformServer): the sub-table (明细表) endpoints of the workflow apps.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Section "workflowSlaves": sub-tables [{slaveId, appId (the workflow app), slaveName, schema [{id, title, type,
 * required}]}] and their rows [{id, slaveId, instanceId, values {schema id: value}}], kept in memory. The fields of
 * a sub-table come from its schema (a new row's values are empty); saving a row checks its required fields; the
 * master values sent with a row (names of the app's own table) are stored on the instance, whose id is the
 * master record id answered.
 */
final class WorkflowSlaveEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "workflowSlaves";
    private static final String BASE = "/space-{entId}/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "api2/data/workflow/getslavefields", WorkflowSlaveEndpoints::slaveFields);
        server.post(BASE + "api2/data/workflow/submitslave", WorkflowSlaveEndpoints::submitSlave);
        server.add("PUT", BASE + "api2/data/workflow/editslave", WorkflowSlaveEndpoints::editSlave);
    }

    private static JSONObject status(int status, String error) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        if (error != null) {
            o.put("error", error);
        }
        return o;
    }

    private static JSONObject slave(ServerState st, String slaveId) {
        for (Object o : st.list(SECTION, "slaves")) {
            if (((JSONObject) o).getString("slaveId").equals(slaveId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A field of a sub-table row as the form reads it; changeable while the instance is at the asked node. */
    private static JSONObject field(JSONObject slave, JSONObject s, String value, boolean changeable) {
        JSONObject schema = new JSONObject(true);
        schema.put("id", s.getString("id"));
        schema.put("title", s.getString("title"));
        schema.put("type", s.getString("type"));
        schema.put("belongs", slave.getString("slaveId"));
        schema.put("required", s.getString("required"));
        JSONObject metadata = new JSONObject(true);
        metadata.put("displayable", "1");
        metadata.put("changeable", "1");
        metadata.put("required", s.getString("required"));
        metadata.put("tips", "");
        schema.put("metadata", metadata.toJSONString());
        JSONObject v = new JSONObject(true);
        v.put("value", value == null ? "" : value);
        v.put("access_readable", true);
        v.put("access_changeable", changeable);
        JSONObject field = new JSONObject(true);
        field.put("table_id", slave.getString("slaveId"));
        field.put("table_title", slave.getString("slaveName"));
        field.put("schema", schema);
        field.put("value", v);
        return field;
    }

    /** The sub-tables of a workflow app (or the one asked for), each with the fields of a new row. */
    static PlatformServer.Response slaveFields(PlatformServer.Request req, ServerState st) {
        String appId = req.param("workflowId");
        String slaveId = req.param("slaveId");
        JSONObject inst = WorkflowEndpoints.instance(st, req.param("instanceId"));
        String nodeId = req.param("nodeId");
        // A new instance (none yet) is being filled in; a saved one only at its current node.
        boolean changeable = inst == null || (nodeId != null && nodeId.equals(inst.getString("node")));
        JSONArray slaves = new JSONArray();
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject s = (JSONObject) o;
            if (!s.getString("appId").equals(appId) || (slaveId != null && !slaveId.isEmpty() && !slaveId.equals(s.getString("slaveId")))) {
                continue;
            }
            JSONArray fields = new JSONArray();
            for (Object f : s.getJSONArray("schema")) {
                fields.add(field(s, (JSONObject) f, "", changeable));
            }
            JSONObject flowSlave = new JSONObject(true);
            flowSlave.put("slave_id", s.getString("slaveId"));
            JSONObject app = WorkflowEndpoints.app(st, appId);
            flowSlave.put("master_id", app == null ? "" : app.getString("tableId"));
            flowSlave.put("slave_name", s.getString("slaveName"));
            flowSlave.put("slave_key_column", ((JSONObject) s.getJSONArray("schema").get(0)).getString("id"));
            flowSlave.put("slave_item_fields", fields);
            slaves.add(flowSlave);
        }
        JSONObject o = status(1200, null);
        o.put("slave", slaves);
        return PlatformServer.Response.json(o);
    }

    /** The first required field of a sub-table left empty in values, or null. */
    private static String missingRequired(JSONObject slave, JSONObject values) {
        for (Object f : slave.getJSONArray("schema")) {
            JSONObject s = (JSONObject) f;
            String v = values.getString(s.getString("id"));
            if ("1".equals(s.getString("required")) && (v == null || v.trim().isEmpty())) {
                return s.getString("title") + "不能为空";
            }
        }
        return null;
    }

    /**
     * Saves the master values sent (names "table_field" of the app's table) on the instance, and, when values of
     * the sub-table came too, a new row of it.
     */
    static PlatformServer.Response submitSlave(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("slaveTableId")));
        JSONObject app = WorkflowEndpoints.app(st, String.valueOf(req.param("workflowId")));
        if (slave == null || app == null || !slave.getString("appId").equals(app.getString("appId"))) {
            return PlatformServer.Response.json(status(1000, "明细表不存在"));
        }
        JSONObject inst = WorkflowEndpoints.instance(st, req.param("instanceId"));
        JSONArray data = JSON.parseArray(req.param("data") == null ? "[]" : req.param("data"));
        JSONObject master = new JSONObject(true);
        JSONObject row = new JSONObject(true);
        for (Object o : data) {
            JSONObject d = (JSONObject) o;
            String name = d.getString("name");
            Object value = d.get("value");
            String v = value instanceof JSONArray ? ((JSONArray) value).toJSONString() : String.valueOf(value);
            if (name.startsWith(slave.getString("slaveId") + "_")) {
                row.put(name.substring(slave.getString("slaveId").length() + 1), v);
            } else if (name.startsWith(app.getString("tableId") + "_")) {
                master.put(name.substring(app.getString("tableId").length() + 1), v);
            }
        }
        if (!row.isEmpty()) {
            String missing = missingRequired(slave, row);
            if (missing != null) {
                return PlatformServer.Response.json(status(1000, missing));
            }
        }
        if (inst != null && !master.isEmpty()) {
            inst.getJSONObject("values").putAll(master);
        }
        JSONObject o = status(1200, null);
        o.put("recordId", inst == null ? "" : inst.getString("instanceId"));
        if (!row.isEmpty()) {
            JSONArray rows = st.list(SECTION, "rows");
            JSONObject r = new JSONObject(true);
            r.put("id", slave.getString("slaveId") + "_" + (rows.size() + 1));
            r.put("slaveId", slave.getString("slaveId"));
            r.put("instanceId", inst == null ? "" : inst.getString("instanceId"));
            r.put("values", row);
            rows.add(r);
            o.put("slaveRecordId", r.getString("id"));
        }
        return PlatformServer.Response.json(o);
    }

    /** Changes a row from the edited row sent (its fields' values by schema id). */
    static PlatformServer.Response editSlave(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("slave_id")));
        JSONObject row = null;
        for (Object o : st.list(SECTION, "rows")) {
            if (((JSONObject) o).getString("id").equals(req.param("recordId"))) {
                row = (JSONObject) o;
            }
        }
        if (slave == null || row == null || !row.getString("slaveId").equals(slave.getString("slaveId"))) {
            return PlatformServer.Response.json(status(1000, "明细记录不存在"));
        }
        JSONObject values = new JSONObject(true);
        values.putAll(row.getJSONObject("values"));
        JSONObject item = JSON.parseObject(req.param("data"));
        JSONArray fields = item.containsKey("slave_item_fields") ? item.getJSONArray("slave_item_fields") : item.getJSONArray("fields");
        for (Object o : fields == null ? new JSONArray() : fields) {
            JSONObject f = (JSONObject) o;
            JSONObject value = f.getJSONObject("value");
            values.put(f.getJSONObject("schema").getString("id"), value == null ? "" : value.getString("value"));
        }
        String missing = missingRequired(slave, values);
        if (missing != null) {
            return PlatformServer.Response.json(status(1000, missing));
        }
        row.put("values", values);
        return PlatformServer.Response.json(status(1200, null));
    }
}
