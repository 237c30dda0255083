// Stand-in for the platform server (see PlatformServer): the workflow endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Section "workflow": records [{id, appId, title, text, owner, created_at}] of the workflow and data
 * apps. Duplicate checking compares one record's text with the other records of its app: the parts of
 * at least two characters that a record shares with it are its duplicates, the share of its text they
 * cover is its score (0-100); records with nothing in common are left out, the best first.
 * Workflow apps [{appId, title, tableId, version, schema [{id, title, type, required, metadata (rules; shown and
 * changeable unless it says otherwise)}],
 * nodes [{node_id, node_name, handler (userId), fields [schema id]}]}] and their instances
 * [{instanceId, appId, title, node (current node id, "" once finished), status, created_by, created_at,
 * values {schema id: value}}]: an instance shows the nodes up to its current one, each with its fields;
 * submitting a node checks the required fields and moves the instance to the next node.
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
        server.get(BASE + "api/form/workflow/detailnodelist", WorkflowEndpoints::detailNodeList);
        server.get(BASE + "api/app/uiengine/config/workflow/{appId}", WorkflowEndpoints::formConfig);
        server.get(BASE + "api/form/appsetting/config/workflow/{appId}/{version}/{tableId}", WorkflowEndpoints::formLayout);
        server.post(BASE + "api2/workflow/instance_node_batch", WorkflowEndpoints::nodeBatch);
        server.post(BASE + "api/datacenter/attach/upload/0/{tableId}/{fieldId}", WorkflowEndpoints::attachUpload);
        server.get(BASE + "api2/app/appInfoV2/workflow/{appId}/{client}", WorkflowEndpoints::appInfo);
        server.post(BASE + "api2/superadmin/superedit", WorkflowEndpoints::superEdit);
        server.get(BASE + "api2/workflow/safety_sms", WorkflowEndpoints::safetySms);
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

    static JSONObject app(ServerState st, String appId) {
        for (Object o : st.list(SECTION, "apps")) {
            if (((JSONObject) o).getString("appId").equals(appId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject instance(ServerState st, String instanceId) {
        for (Object o : st.list(SECTION, "instances")) {
            if (((JSONObject) o).getString("instanceId").equals(instanceId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject schema(JSONObject app, String fieldId) {
        for (Object o : app.getJSONArray("schema")) {
            if (((JSONObject) o).getString("id").equals(fieldId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The schema of one field as the form reads it: id, title, type, belongs (the app's table), required, metadata. */
    private static JSONObject schemaOf(JSONObject app, JSONObject s) {
        JSONObject schema = new JSONObject(true);
        schema.put("id", s.getString("id"));
        schema.put("title", s.getString("title"));
        schema.put("type", s.getString("type"));
        schema.put("belongs", app.getString("tableId"));
        schema.put("required", s.getString("required"));
        JSONObject metadata = s.getString("metadata") == null ? new JSONObject(true) : JSON.parseObject(s.getString("metadata"));
        metadata.putIfAbsent("displayable", "1");
        metadata.putIfAbsent("changeable", "1");
        metadata.putIfAbsent("required", s.getString("required"));
        metadata.putIfAbsent("tips", "");
        schema.put("metadata", metadata.toJSONString());
        return schema;
    }

    /**
     * The nodes an instance has reached (its current one last, or all once finished), each with its fields and
     * their values; only the current node's fields can be changed.
     */
    static PlatformServer.Response detailNodeList(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null || !app.getString("appId").equals(req.param("workflowId"))) {
            return PlatformServer.Response.json(ServerState.fail(1000, "流程实例不存在"));
        }
        String current = inst.getString("node");
        JSONArray nodes = new JSONArray();
        String currentName = "";
        for (Object o : app.getJSONArray("nodes")) {
            JSONObject n = (JSONObject) o;
            JSONObject node = new JSONObject(true);
            node.put("node_id", n.getString("node_id"));
            node.put("node_name", n.getString("node_name"));
            node.put("nodeType", "normal");
            JSONArray fields = new JSONArray();
            for (Object id : n.getJSONArray("fields")) {
                JSONObject field = new JSONObject(true);
                field.put("table_id", app.getString("tableId"));
                field.put("schema", schemaOf(app, schema(app, (String) id)));
                JSONObject value = new JSONObject(true);
                String v = inst.getJSONObject("values").getString((String) id);
                value.put("value", v == null ? "" : v);
                value.put("access_readable", true);
                value.put("access_changeable", n.getString("node_id").equals(current));
                field.put("value", value);
                fields.add(field);
            }
            node.put("fields", fields);
            node.put("listen_form_fields", new JSONArray());
            node.put("linkApp", new JSONArray());
            nodes.add(node);
            if (n.getString("node_id").equals(current)) {
                currentName = n.getString("node_name");
                break;
            }
        }
        JSONObject masterIds = new JSONObject(true);
        masterIds.put(app.getString("tableId"), inst.getString("instanceId"));
        JSONObject result = new JSONObject(true);
        result.put("todo_node_key", current);
        result.put("real_handler", "");
        result.put("real_handler_name", "");
        result.put("version", app.getString("version"));
        result.put("nodes", nodes);
        result.put("master_record_ids", masterIds);
        result.put("operate", new JSONArray());
        result.put("access_button", new JSONArray());
        result.put("StepId", current);
        result.put("latestNodeKey", current);
        result.put("currentNodeName", currentName);
        result.put("attachFieldsConfig", new JSONObject());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A workflow app's form: its title, colours and slave sort rules (none) and the schema of its table. */
    static PlatformServer.Response formConfig(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.pathParams.get("appId"));
        if (app == null) {
            return PlatformServer.Response.json(ServerState.fail(500, "应用不存在"));
        }
        JSONObject info = new JSONObject(true);
        info.put("title", app.getString("title"));
        JSONObject expend = new JSONObject(true);
        expend.put("slave_rule_field", new JSONArray());
        JSONObject table = new JSONObject(true);
        for (Object o : app.getJSONArray("schema")) {
            table.put(((JSONObject) o).getString("id"), schemaOf(app, (JSONObject) o));
        }
        JSONObject schema = new JSONObject(true);
        schema.put(app.getString("tableId"), table);
        WorkflowSlaveEndpoints.putSchemas(st, app.getString("appId"), schema);
        JSONObject result = new JSONObject(true);
        result.put("app_info", info);
        result.put("documents", new JSONObject());
        result.put("expend_config", expend);
        result.put("schema", schema);
        result.put("nextWork", "on");
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The form layout of the app's table: one block holding its fields in schema order. */
    static PlatformServer.Response formLayout(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.pathParams.get("appId"));
        PlatformServer.Response slaveLayout = WorkflowSlaveEndpoints.formLayout(st, req.pathParams.get("appId"), req.pathParams.get("tableId"));
        if (slaveLayout != null) {
            return slaveLayout;
        }
        if (app == null || !app.getString("tableId").equals(req.pathParams.get("tableId"))) {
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
     * Takes a submitted node's field values ({fields: [{schema: {id}, value: {value}}]}) for an instance: the
     * values are kept, then the required fields of that node must all hold a value, else the submit is
     * refused with the first one's title.
     */
    static String submitValues(JSONObject app, JSONObject inst, String nodeId, JSONObject data) {
        JSONObject values = inst.getJSONObject("values");
        for (Object o : data.getJSONArray("fields") == null ? new JSONArray() : data.getJSONArray("fields")) {
            JSONObject f = (JSONObject) o;
            Object v = f.getJSONObject("value") == null ? null : f.getJSONObject("value").get("value");
            values.put(f.getJSONObject("schema").getString("id"), v instanceof JSONArray ? ((JSONArray) v).toJSONString() : v == null ? "" : v.toString());
        }
        JSONArray nodes = app.getJSONArray("nodes");
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject n = nodes.getJSONObject(i);
            if (!n.getString("node_id").equals(nodeId)) {
                continue;
            }
            for (Object id : n.getJSONArray("fields")) {
                JSONObject s = schema(app, (String) id);
                String v = values.getString((String) id);
                if ("1".equals(s.getString("required")) && (v == null || v.trim().isEmpty())) {
                    return s.getString("title") + "不能为空";
                }
            }
            inst.put("node", i + 1 < nodes.size() ? nodes.getJSONObject(i + 1).getString("node_id") : "");
            inst.put("status", i + 1 < nodes.size() ? "1" : "2");
            return null;
        }
        return "节点不存在";
    }

    /** Batch handling of one node: the same values submitted for every listed instance waiting on that node. */
    static PlatformServer.Response nodeBatch(PlatformServer.Request req, ServerState st) {
        List<String> instanceIds = new ArrayList<>();
        for (String pair : req.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "instanceIds".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                instanceIds.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject app = app(st, req.param("workflowId"));
        String nodeId = req.param("nodeId");
        JSONObject data = JSON.parseObject(req.param("data"));
        if (app == null || data == null || instanceIds.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(500, "参数错误"));
        }
        for (String id : instanceIds) {
            JSONObject inst = instance(st, id);
            if (inst == null || !nodeId.equals(inst.getString("node"))) {
                return PlatformServer.Response.json(ServerState.fail(500, "流程已不在该节点"));
            }
        }
        for (String id : instanceIds) {
            String refused = submitValues(app, instance(st, id), nodeId, data);
            if (refused != null) {
                return PlatformServer.Response.json(ServerState.fail(500, refused));
            }
        }
        return PlatformServer.Response.json(ServerState.ok("已批量处理" + instanceIds.size() + "条"));
    }

    /**
     * An attachment upload (multipart): each file part (Filedata[]) is kept in the section's "attachments" under its
     * table and field with the record, app and signing mode sent along; the answer lists the stored file names.
     */
    static PlatformServer.Response attachUpload(PlatformServer.Request req, ServerState st) {
        Matcher part = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]+)\")?[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(req.body);
        JSONObject fields = new JSONObject(true);
        JSONArray names = new JSONArray();
        while (part.find()) {
            if (part.group(2) != null) {
                names.add(part.group(2));
            } else {
                fields.put(part.group(1), part.group(3));
            }
        }
        if (names.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(500, "没有上传的文件"));
        }
        for (Object name : names) {
            JSONObject attach = new JSONObject(true);
            attach.put("tableId", req.pathParams.get("tableId"));
            attach.put("fieldId", req.pathParams.get("fieldId"));
            attach.put("recordId", fields.getString("recordid"));
            attach.put("appId", fields.getString("appId"));
            attach.put("signType", fields.getString("signType"));
            attach.put("name", name);
            st.list(SECTION, "attachments").add(attach);
        }
        return PlatformServer.Response.json(ServerState.ok(names.toJSONString()));
    }

    /** A workflow app's base information for the form: its title; the apps here are native forms (not custom pages). */
    static PlatformServer.Response appInfo(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.pathParams.get("appId"));
        if (app == null) {
            JSONObject refused = ServerState.fail(500, "应用不存在");
            refused.put("code", 500);
            return PlatformServer.Response.json(refused);
        }
        JSONObject base = new JSONObject(true);
        base.put("title", app.getString("title"));
        JSONObject result = new JSONObject(true);
        result.put("appBaseInfo", base);
        result.put("isCustom", false);
        result.put("jumpType", "");
        result.put("url", "");
        JSONObject answer = ServerState.ok(result);
        answer.put("code", 1000000);
        return PlatformServer.Response.json(answer);
    }

    /**
     * A super administrator's edit of an instance (form fields data[{tableId}_{fieldId}], a list as data[..][i]): the
     * values replace the instance's, whatever node it is on; the node stays where it is.
     */
    static PlatformServer.Response superEdit(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        JSONObject answer = new JSONObject(true);
        if (app == null || !app.getString("appId").equals(req.param("appId"))) {
            answer.put("code", 1000);
            answer.put("msg", "流程实例不存在");
            return PlatformServer.Response.json(answer);
        }
        String prefix = "data[" + app.getString("tableId") + "_";
        JSONObject lists = new JSONObject(true);
        for (java.util.Map.Entry<String, String> e : req.form.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            String fieldId = key.substring(prefix.length(), key.indexOf(']', prefix.length()));
            if (key.indexOf('[', prefix.length()) > 0) {
                JSONArray list = lists.getJSONArray(fieldId);
                if (list == null) {
                    lists.put(fieldId, list = new JSONArray());
                }
                list.add(e.getValue());
            } else {
                inst.getJSONObject("values").put(fieldId, e.getValue());
            }
        }
        for (String fieldId : lists.keySet()) {
            inst.getJSONObject("values").put(fieldId, lists.getJSONArray(fieldId).toJSONString());
        }
        answer.put("code", 200);
        answer.put("msg", "success");
        return PlatformServer.Response.json(answer);
    }

    /**
     * The submit's phone check: a fresh six-digit code for the phone, kept under "login".smsCodes as
     * "safety:<mobile>" and printed, as if sent, like the login codes.
     */
    static PlatformServer.Response safetySms(PlatformServer.Request req, ServerState st) {
        String mobile = req.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "手机号不能为空"));
        }
        new LoginEndpoints().sendCode(st, "safety", mobile);
        return PlatformServer.Response.json(ServerState.ok(""));
    }
}
