// Stand-in for the platform server (see PlatformServer): the sub-table (明细表) endpoints of the workflow apps.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
        server.get(BASE + "api/form/workflow/detailslavelist", WorkflowSlaveEndpoints::nodeSlaves);
        server.post(BASE + "api2/uiengine/table/access/workflow/{appId}/{version}/mobile", WorkflowSlaveEndpoints::slaveControls);
        server.get(BASE + "api2/data/autoimport", WorkflowSlaveEndpoints::autoImport);
        server.get(BASE + "api2/data/workflow/getnodeslavelist", WorkflowSlaveEndpoints::rows);
        server.add("DELETE", BASE + "api2/data/workflow/deleteslave", WorkflowSlaveEndpoints::deleteSlave);
        server.get(BASE + "napi/form/workflow/slave/access", WorkflowSlaveEndpoints::rowAccess);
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

    /** The schema of a sub-table field as the form reads it (belongs: the sub-table). */
    private static JSONObject schemaOf(JSONObject slave, JSONObject s) {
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
        return schema;
    }

    /** A field of a sub-table row as the form reads it; changeable while the instance is at the asked node. */
    private static JSONObject field(JSONObject slave, JSONObject s, String value, boolean changeable) {
        JSONObject schema = schemaOf(slave, s);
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

    /** The form's schema map gets the sub-tables of the app, each under its id (the form config joins them). */
    static void putSchemas(ServerState st, String appId, JSONObject schemaMap) {
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject slave = (JSONObject) o;
            if (slave.getString("appId").equals(appId)) {
                JSONObject table = new JSONObject(true);
                for (Object f : slave.getJSONArray("schema")) {
                    table.put(((JSONObject) f).getString("id"), schemaOf(slave, (JSONObject) f));
                }
                schemaMap.put(slave.getString("slaveId"), table);
            }
        }
    }

    /** Whether rows of the sub-table can be added, changed and removed: the instance waits on that node, which lists it. */
    private static boolean editable(JSONObject slave, JSONObject inst, String nodeId) {
        return inst != null && nodeId != null && nodeId.equals(inst.getString("node")) && slave.getJSONArray("nodes").contains(nodeId);
    }

    /** The sub-tables a node of an instance shows (those listing the node); rows can be added at the instance's current node. */
    static PlatformServer.Response nodeSlaves(PlatformServer.Request req, ServerState st) {
        JSONObject inst = WorkflowEndpoints.instance(st, req.param("instanceId"));
        if (inst == null) {
            return PlatformServer.Response.json(ServerState.fail(1000, "流程实例不存在"));
        }
        JSONArray result = new JSONArray();
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject slave = (JSONObject) o;
            if (slave.getString("appId").equals(inst.getString("appId")) && slave.getJSONArray("nodes").contains(req.param("nodeKey"))) {
                JSONObject s = new JSONObject(true);
                s.put("slave_id", slave.getString("slaveId"));
                s.put("slave_name", slave.getString("slaveName"));
                s.put("slave_key_column", ((JSONObject) slave.getJSONArray("schema").get(0)).getString("id"));
                s.put("access_view", true);
                s.put("access_add", editable(slave, inst, req.param("nodeKey")));
                result.add(s);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The display rules of the app's sub-tables: each shown, required as its seed entry says; no field rules. */
    static PlatformServer.Response slaveControls(PlatformServer.Request req, ServerState st) {
        JSONArray result = new JSONArray();
        for (Object o : st.list(SECTION, "slaves")) {
            JSONObject slave = (JSONObject) o;
            if (slave.getString("appId").equals(req.pathParams.get("appId"))) {
                JSONObject fields = new JSONObject(true);
                fields.put("display", new JSONArray());
                fields.put("required", new JSONArray());
                JSONObject control = new JSONObject(true);
                control.put("id", slave.getString("slaveId"));
                control.put("display", true);
                control.put("required", slave.getBooleanValue("required"));
                control.put("fields", fields);
                result.add(control);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A sub-table's import source: the seed's sub-tables have none (an empty list), so a row is added by hand. */
    static PlatformServer.Response autoImport(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("configs[tableId]")));
        JSONObject source = slave == null ? null : slave.getJSONObject("import");
        return PlatformServer.Response.json(ServerState.ok(source == null ? new JSONArray() : source));
    }

    private static List<JSONObject> rowsOf(ServerState st, String slaveId, String instanceId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : st.list(SECTION, "rows")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("slaveId").equals(slaveId) && r.getString("instanceId").equals(instanceId)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * A page of an instance's rows of a sub-table (keyword search over all values, ordered by a field), each with
     * its values and, where the instance waits on the asked node, its edit and delete buttons and the table's add.
     */
    static PlatformServer.Response rows(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("slaveId")));
        JSONObject inst = WorkflowEndpoints.instance(st, req.param("instanceId"));
        if (slave == null || inst == null || !slave.getString("appId").equals(inst.getString("appId"))) {
            return PlatformServer.Response.json(status(1000, "明细表不存在"));
        }
        boolean editable = editable(slave, inst, req.param("nodeId"));
        String keyword = "search".equals(req.param("action")) ? req.param("condition[value]") : null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : rowsOf(st, slave.getString("slaveId"), inst.getString("instanceId"))) {
            boolean hit = keyword == null || keyword.isEmpty();
            for (Object v : r.getJSONObject("values").values()) {
                hit |= String.valueOf(v).contains(keyword == null ? "" : keyword);
            }
            if (hit) {
                found.add(r);
            }
        }
        String orderField = req.param("order[0][field]");
        if (orderField != null) {
            Comparator<JSONObject> by = Comparator.comparing(r -> String.valueOf(r.getJSONObject("values").getString(orderField)));
            found.sort("desc".equalsIgnoreCase(req.param("order[0][type]")) ? by.reversed() : by);
        }
        int start = req.param("paging[start]") == null ? 0 : Integer.parseInt(req.param("paging[start]"));
        int perPage = req.param("paging[perPage]") == null ? found.size() : Integer.parseInt(req.param("paging[perPage]"));
        JSONArray fieldIds = new JSONArray();
        JSONArray list = new JSONArray();
        for (Object f : slave.getJSONArray("schema")) {
            fieldIds.add(((JSONObject) f).getString("id"));
        }
        for (JSONObject r : found.subList(Math.min(start, found.size()), Math.min(start + perPage, found.size()))) {
            JSONArray fields = new JSONArray();
            for (Object f : slave.getJSONArray("schema")) {
                fields.add(field(slave, (JSONObject) f, r.getJSONObject("values").getString(((JSONObject) f).getString("id")), editable));
            }
            JSONObject permission = new JSONObject(true);
            permission.put("access_view", true);
            JSONArray buttons = new JSONArray();
            if (editable) {
                buttons.add(JSON.parseObject("{\"type\":\"EDIT\"}"));
                buttons.add(JSON.parseObject("{\"type\":\"DELETE\"}"));
            }
            JSONObject item = new JSONObject(true);
            item.put("slave_item_id", r.getString("id"));
            item.put("slave_item_fields", fields);
            item.put("slave_item_premission", permission);
            item.put("data_button", buttons);
            item.put("disable", 0);
            list.add(item);
        }
        JSONObject o = status(1200, null);
        o.put("count", found.size());
        o.put("fields", fieldIds);
        o.put("list", list);
        o.put("slave_table_global_button", editable ? JSON.parseArray("[{\"type\":\"create\"}]") : new JSONArray());
        o.put("default_slave_global_button", new JSONArray());
        return PlatformServer.Response.json(o);
    }

    /** Removes a row of the instance while the instance waits on the asked node. */
    static PlatformServer.Response deleteSlave(PlatformServer.Request req, ServerState st) {
        JSONObject slave = slave(st, String.valueOf(req.param("slaveId")));
        JSONObject inst = WorkflowEndpoints.instance(st, req.param("instanceId"));
        JSONObject row = null;
        for (JSONObject r : slave == null || inst == null ? new ArrayList<JSONObject>() : rowsOf(st, slave.getString("slaveId"), inst.getString("instanceId"))) {
            row = r.getString("id").equals(req.param("id")) ? r : row;
        }
        if (row == null) {
            return PlatformServer.Response.json(status(1000, "明细记录不存在"));
        }
        if (!editable(slave, inst, req.param("nodeId"))) {
            return PlatformServer.Response.json(status(1000, "当前节点不能删除明细"));
        }
        st.list(SECTION, "rows").remove(row);
        return PlatformServer.Response.json(status(1200, null));
    }

    /** A row's values for its edit screen ({success, data: {data: {field id: value}}}), for a row of the instance. */
    static PlatformServer.Response rowAccess(PlatformServer.Request req, ServerState st) {
        JSONObject answer = new JSONObject(true);
        for (JSONObject r : rowsOf(st, String.valueOf(req.param("table_id")), String.valueOf(req.param("form")))) {
            if (r.getString("id").equals(req.param("record_id"))) {
                JSONObject data = new JSONObject(true);
                data.put("data", r.getJSONObject("values"));
                answer.put("success", true);
                answer.put("data", data);
                return PlatformServer.Response.json(answer);
            }
        }
        answer.put("success", false);
        answer.put("message", "明细记录不存在");
        return PlatformServer.Response.json(answer);
    }

    /** The form layout of a sub-table of the app (one block of its fields in schema order), or null when none has that id. */
    static PlatformServer.Response formLayout(ServerState st, String appId, String tableId) {
        JSONObject slave = slave(st, tableId);
        if (slave == null || !slave.getString("appId").equals(appId)) {
            return null;
        }
        JSONArray fields = new JSONArray();
        for (Object o : slave.getJSONArray("schema")) {
            JSONObject f = new JSONObject(true);
            f.put("field", ((JSONObject) o).getString("id"));
            f.put("type", ((JSONObject) o).getString("type"));
            f.put("desc", ((JSONObject) o).getString("title"));
            fields.add(f);
        }
        JSONObject cell = new JSONObject(true);
        cell.put("group_id", "g_" + tableId);
        cell.put("title", slave.getString("slaveName"));
        cell.put("fields", fields);
        JSONArray cells = new JSONArray();
        cells.add(cell);
        JSONObject layout = new JSONObject(true);
        layout.put("rank", 0);
        layout.put("app_cells", cells);
        return PlatformServer.Response.json(ServerState.ok(layout.toJSONString()));
    }
}
