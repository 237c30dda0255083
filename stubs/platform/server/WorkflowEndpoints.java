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
 * nodes [{node_id, node_name, handler (userId) or assembly "2" with roleGroups [org role group id] (the submitter
 * picks the handler from those role groups), fields [schema id]}]}] and their instances
 * [{instanceId, appId, title, node (current node id, "" once finished), status, created_by, created_at, handler (the
 * one picked for a node without its own), values {schema id: value}}]: an instance shows the nodes up to its current
 * one, each with its fields; submitting a node checks the required fields and moves the instance to the next node.
 */
final class WorkflowEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "workflow";
    private static final String BASE = "/space-{entId}/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "api2/app/duplicatechecking", WorkflowEndpoints::duplicateChecking);
        server.post(BASE + "api2/datacenter/datasource/{tableId}/{fieldId}", WorkflowEndpoints::datasource);
        server.get(BASE + "api2/datacenter/datasource/magnifier/{tableId}/{fieldId}", WorkflowEndpoints::magnifier);
        server.get(BASE + "api2/workflow/instance_history_new", WorkflowEndpoints::instanceHistory);
        server.get(BASE + "api2/data/workflow/getslaverecord", WorkflowEndpoints::slaveRecord);
        server.get(BASE + "api/form/workflow/detailnodelist", WorkflowEndpoints::detailNodeList);
        server.get(BASE + "api/app/uiengine/config/workflow/{appId}", WorkflowEndpoints::formConfig);
        server.get(BASE + "api/form/appsetting/config/workflow/{appId}/{version}/{tableId}", WorkflowEndpoints::formLayout);
        server.post(BASE + "api2/workflow/instance_node_batch", WorkflowEndpoints::nodeBatch);
        server.post(BASE + "api/datacenter/attach/upload/0/{tableId}/{fieldId}", WorkflowEndpoints::attachUpload);
        server.get(BASE + "api2/app/appInfoV2/workflow/{appId}/{client}", WorkflowEndpoints::appInfo);
        server.post(BASE + "api2/superadmin/superedit", WorkflowEndpoints::superEdit);
        server.get(BASE + "api2/superadmin/getrollbacknode", WorkflowEndpoints::superRollbackNodes);
        server.post(BASE + "api2/workflow/instance_repulse", WorkflowEndpoints::superRollback);
        server.get(BASE + "api2/workflow/safety_sms", WorkflowEndpoints::safetySms);
        server.get(BASE + "api2/view/data/workflow", WorkflowEndpoints::flowList);
        server.get(BASE + "api2/view/data/workflow/search", WorkflowEndpoints::flowList);
        server.get(BASE + "api2/datacenter/attach_datasource", WorkflowEndpoints::attachDatasource);
        server.get(BASE + "api2/data/workflow/newflowinstance", WorkflowEndpoints::newFlowInstance);
        server.post(BASE + "api2/data/workflow/submitnode", WorkflowEndpoints::submitNode);
        server.get(BASE + "api2/workflow/instancenodestatus", WorkflowEndpoints::instanceNodeStatus);
        server.get(BASE + "api2/datacenter/field/monitor/{module}/{appId}", WorkflowEndpoints::fieldMonitor);
        server.post(BASE + "api2/workflow/instance_node_assert/{workflowId}/{instanceId}/{nodeId}", WorkflowEndpoints::nodeAssert);
        server.get(BASE + "api/datacenter/data/{tableId}/{recordId}", WorkflowEndpoints::uniqueCheck);
        server.get(BASE + "api2/workflow/rollbacklist", WorkflowEndpoints::rollbackList);
        server.post(BASE + "api2/workflow/instance_oprate", WorkflowEndpoints::instanceOperate);
        server.post(BASE + "api2/workflow/instance_send_copy", WorkflowEndpoints::sendCopy);
        server.add("DELETE", BASE + "api2/workflow/instance/{workFlowId}/{instanceId}", WorkflowEndpoints::deleteInstance);
        server.get(BASE + "api2/data/mobileprinter/wFDetailPrint/{workflowId}/{instanceId}/{nodeId}", WorkflowEndpoints::printInstance);
        server.get(BASE + "api/datacenter/export/wFDetailExport//{appId}/{workflowId}/{instanceId}/{recordId}/{template}", WorkflowEndpoints::exportInstance);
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

    /**
     * The magnifier of a data-source field: one row a source record (the field's options), holding the field's
     * value and, of the other asked fields ("fields", a JSON list), what the option's "fields" give:
     * {totalCount, data: [{fieldId: [value]}]}.
     */
    static PlatformServer.Response magnifier(PlatformServer.Request req, ServerState st) {
        JSONArray asked = req.param("fields") == null ? new JSONArray() : JSON.parseArray(req.param("fields"));
        JSONArray data = new JSONArray();
        for (Object o : st.list(SECTION, "datasources")) {
            JSONObject ds = (JSONObject) o;
            if (!ds.getString("tableId").equals(req.pathParams.get("tableId"))
                    || !ds.getString("fieldId").equals(req.pathParams.get("fieldId"))) {
                continue;
            }
            for (Object opt : ds.getJSONArray("options")) {
                JSONObject option = (JSONObject) opt;
                JSONObject row = new JSONObject(true);
                for (Object f : asked) {
                    String value = f.equals(ds.getString("fieldId")) ? option.getString("value")
                            : option.getJSONObject("fields") == null ? null : option.getJSONObject("fields").getString((String) f);
                    JSONArray values = new JSONArray();
                    if (value != null) values.add(value);
                    row.put((String) f, values);
                }
                data.add(row);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("totalCount", data.size());
        result.put("data", data);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    static PlatformServer.Response instanceHistory(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list(SECTION, "histories")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("instanceId").equals(req.param("instanceId"))) {
                return PlatformServer.Response.json(ServerState.ok(h.getJSONArray("nodes")));
            }
        }
        JSONObject r = HistoryEndpoints.record(st, "workflow", req.param("workflowId"), req.param("instanceId"));
        if (r == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "流程实例不存在"));
        }
        // else the steps kept in the instance's history, node by node: submits (status node) and roll-backs (repulse)
        JSONArray nodes = new JSONArray();
        for (Object o : r.getJSONArray("entries")) {
            JSONObject e = (JSONObject) o;
            boolean back = "backspace".equals(e.getString("operate_type"));
            if (!back && !"submit".equals(e.getString("operate_type"))) {
                continue;
            }
            JSONObject op = new JSONObject(true);
            op.put("status", back ? "repulse" : "node");
            op.put("handler", e.getString("modifier_id"));
            op.put("handler_name", e.getString("modifier_name"));
            op.put("last_modified", e.getString("date"));
            op.put("from_node", e.getString("from_node"));
            op.put("message", e.getString("message"));
            JSONObject last = nodes.isEmpty() ? null : nodes.getJSONObject(nodes.size() - 1);
            if (last == null || !last.getString("title").equals(e.getString("node_name"))) {
                last = new JSONObject(true);
                last.put("title", e.getString("node_name"));
                last.put("type", nodes.isEmpty() ? "start" : "normal");
                last.put("created_at", e.getString("date"));
                last.put("operate", new JSONArray());
                nodes.add(last);
            }
            last.put("finished_at", e.getString("date"));
            last.getJSONArray("operate").add(op);
        }
        return PlatformServer.Response.json(ServerState.ok(nodes));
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
        schema.put("datasource", s.getString("datasource"));
        schema.put("unique", s.getString("unique"));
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
     * their values; only the current node's handler has it to do (todo_node_key) and can change its fields.
     */
    static PlatformServer.Response detailNodeList(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null || !app.getString("appId").equals(req.param("workflowId"))) {
            return PlatformServer.Response.json(ServerState.fail(1000, "流程实例不存在"));
        }
        String current = inst.getString("node");
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        String handler = node(app, current) == null ? "" : handler(node(app, current), inst);
        boolean mine = user != null && user.getString("userId").equals(handler);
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
                value.put("access_changeable", mine && n.getString("node_id").equals(current));
                field.put("value", value);
                fields.add(field);
            }
            node.put("fields", fields);
            node.put("listen_form_fields", new JSONArray());
            node.put("linkApp", new JSONArray());
            nodes.add(node);
            if (n.getString("node_id").equals(current)) {
                node.put("next_step", nextStep(app, nodes.size() - 1));
                currentName = n.getString("node_name");
                break;
            }
        }
        JSONObject masterIds = new JSONObject(true);
        masterIds.put(app.getString("tableId"), inst.getString("instanceId"));
        JSONObject result = new JSONObject(true);
        result.put("todo_node_key", mine ? current : "");
        result.put("real_handler", handler);
        result.put("real_handler_name", "");
        result.put("version", app.getString("version"));
        result.put("nodes", nodes);
        result.put("master_record_ids", masterIds);
        JSONArray operates = nodeOperates(app, inst);
        if (user != null && user.getBooleanValue("superAdmin") && !current.isEmpty()) {
            // a super administrator may change a running instance's values and force it back to an earlier node
            operates.add(operate("SUPERADMINEDIT", "超管编辑"));
            if (!rollbackTargets(app, inst).isEmpty()) {
                operates.add(operate("SUPERADMINROLLBACK", "强制回退"));
            }
        }
        operates.add(JSON.parseObject("{\"type\":\"HISTORY\",\"title\":\"历史记录\"}"));
        operates.add(operate("COMMENT", "评论"));
        result.put("operate", operates);
        result.put("access_button", new JSONArray());
        result.put("StepId", current);
        result.put("latestNodeKey", current);
        result.put("currentNodeName", currentName);
        result.put("attachFieldsConfig", new JSONObject());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * The next step of the node at index i ({workflowId_nodeId: step}, as JSON text): the node after it, whose handler
     * is fixed by the app and taken as is; none after the last node.
     */
    static String nextStep(JSONObject app, int i) {
        JSONObject nextStep = new JSONObject(true);
        if (i + 1 < app.getJSONArray("nodes").size()) {
            JSONObject after = app.getJSONArray("nodes").getJSONObject(i + 1);
            JSONObject step = new JSONObject(true);
            step.put("NodeId", after.getString("node_id"));
            step.put("Label", after.getString("node_name"));
            step.put("Type", "normal");
            boolean byRole = "2".equals(after.getString("assembly"));
            step.put("AssignedMethods", byRole ? "manual" : "fixed");
            step.put("Executor", byRole ? "{\"defaultExecutor\":\"0\"}" : "{\"defaultExecutor\":\"1\"}");
            nextStep.put(app.getString("appId") + "_" + after.getString("node_id"), step);
        }
        return nextStep.toJSONString();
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
        result.put("documents", app.getJSONObject("documents") == null ? new JSONObject() : app.getJSONObject("documents"));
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
     * refused with the first one's title; a next node whose handler is picked by role (assembly "2") takes the
     * submitter's pick, without which the submit is refused.
     */
    static String submitValues(JSONObject app, JSONObject inst, String nodeId, JSONObject data, ServerState st) {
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
            if (i + 1 < nodes.size() && "2".equals(nodes.getJSONObject(i + 1).getString("assembly"))) {
                String picked = pickedHandler(data, nodes.getJSONObject(i + 1).getString("node_id"), st);
                if (picked == null) {
                    return "请选择下一节点处理人";
                }
                inst.put("handler", picked);
            }
            inst.put("node", i + 1 < nodes.size() ? nodes.getJSONObject(i + 1).getString("node_id") : "");
            inst.put("status", i + 1 < nodes.size() ? "1" : "2");
            return null;
        }
        return "节点不存在";
    }

    /**
     * The first user the submitter picked for the next node (node_next_user[].AssignedTo: a member, or a role group's
     * first member not on its blacklist; the stand-in keeps one handler a node), or null.
     */
    static String pickedHandler(JSONObject data, String nodeId, ServerState st) {
        for (Object o : data.getJSONArray("node_next_user") == null ? new JSONArray() : data.getJSONArray("node_next_user")) {
            JSONObject next = (JSONObject) o;
            JSONArray to = next.getJSONArray("AssignedTo") == null ? next.getJSONArray("assignedTo") : next.getJSONArray("AssignedTo");
            if (nodeId.equals(next.getString("node_id")) && to != null) {
                for (Object u : to) {
                    JSONObject picked = (JSONObject) u;
                    if ("member".equals(picked.getString("type"))) {
                        return picked.getString("id");
                    }
                    if ("group".equals(picked.getString("type"))) {
                        JSONArray black = picked.getJSONArray("blacklist") == null ? new JSONArray() : picked.getJSONArray("blacklist");
                        for (Object g : st.list("org", "roleGroups")) {
                            if (!((JSONObject) g).getString("group_id").equals(picked.getString("group_id"))) continue;
                            for (Object m : ((JSONObject) g).getJSONArray("members")) {
                                if (black.stream().noneMatch(b -> m.equals(((JSONObject) b).getString("id")))) return (String) m;
                            }
                        }
                    }
                }
            }
        }
        return null;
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
            String refused = submitValues(app, instance(st, id), nodeId, data, st);
            if (refused != null) {
                return PlatformServer.Response.json(ServerState.fail(500, refused));
            }
        }
        return PlatformServer.Response.json(ServerState.ok("已批量处理" + instanceIds.size() + "条"));
    }

    /**
     * An attachment upload (multipart): each file part (Filedata[]) is kept in the section's "attachments" under its
     * table and field with the record, app and signing mode sent along; the answer lists the stored file names. A name
     * comes as the app encodes it (percent-encoded) and is kept decoded; a file picked from a data source comes as an
     * empty part named by its reference (name#@table_field_record), kept as it is named.
     */
    static PlatformServer.Response attachUpload(PlatformServer.Request req, ServerState st) {
        Matcher part = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]+)\")?[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(req.body);
        JSONObject fields = new JSONObject(true);
        JSONArray names = new JSONArray();
        while (part.find()) {
            if (part.group(2) != null) {
                names.add(URLDecoder.decode(part.group(2), StandardCharsets.UTF_8));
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

    /** The nodes before an instance's current node ({key, title}), where it can be sent back to. */
    private static JSONArray rollbackTargets(JSONObject app, JSONObject inst) {
        JSONArray data = new JSONArray();
        for (Object o : app.getJSONArray("nodes")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("node_id").equals(inst.getString("node"))) {
                break;
            }
            JSONObject node = new JSONObject(true);
            node.put("key", n.getString("node_id"));
            node.put("title", n.getString("node_name"));
            data.add(node);
        }
        return data;
    }

    /** A super administrator's forced roll-back: the nodes the instance can be forced back to. */
    static PlatformServer.Response superRollbackNodes(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null || !app.getString("appId").equals(req.param("appId"))) {
            return PlatformServer.Response.json(ServerState.fail(500, "流程实例不存在"));
        }
        JSONObject result = new JSONObject(true);
        result.put("data", rollbackTargets(app, inst));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * A forced roll-back (code 6141000 when done): a super administrator sends a running instance back to an earlier
     * node (toNodeKey), which becomes its handler's to-do again.
     */
    static PlatformServer.Response superRollback(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject answer = new JSONObject(true);
        if (user == null || !user.getBooleanValue("superAdmin")) {
            answer.put("code", 403);
            answer.put("msg", "没有权限");
            return PlatformServer.Response.json(answer);
        }
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        boolean earlier = app != null && rollbackTargets(app, inst).stream()
                .anyMatch(n -> ((JSONObject) n).getString("key").equals(req.param("toNodeKey")));
        if (!earlier || !app.getString("appId").equals(req.param("appId"))) {
            answer.put("code", 500);
            answer.put("msg", "不能回退到该节点");
            return PlatformServer.Response.json(answer);
        }
        String backName = node(app, req.param("toNodeKey")).getString("node_name");
        logStep(req, st, app, inst, inst.getString("node"), "backspace", "强制回退到" + backName, "").put("from_node", backName);
        inst.put("node", req.param("toNodeKey"));
        inst.put("status", "1");
        handOn(st, app, inst);
        answer.put("code", "6141000");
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

    /*
     * The list of a workflow app's instances. Section "workflow".listViews [{appId, labels [{id, name, show}]}]:
     * each label shows the app's instances waiting on the user ("todo"), started by the user ("mine"), finished
     * ("finished") or all of them ("all"). An instance is "current" for the user who handles its current node,
     * "history" once finished, else "monitor".
     */

    private static JSONObject listView(ServerState st, String appId) {
        for (Object o : st.list(SECTION, "listViews")) {
            if (((JSONObject) o).getString("appId").equals(appId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject node(JSONObject app, String nodeId) {
        for (Object o : app.getJSONArray("nodes")) {
            if (((JSONObject) o).getString("node_id").equals(nodeId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Who handles the instance's node: the node's own handler, else the one picked for it (assembly "2") at the submit
     * before, else (the first node) the one who started it.
     */
    static String handler(JSONObject node, JSONObject inst) {
        return node.getString("handler") != null ? node.getString("handler")
                : inst.getString("2".equals(node.getString("assembly")) ? "handler" : "created_by");
    }

    /**
     * Whether the instance belongs under the label's "show" for the user, or under the filter drawer's 与我相关 option
     * (send as "mine"; monitor: running on another's node; recent: past a node of the user's; cc: copied to the user).
     */
    static boolean shows(ServerState st, JSONObject app, JSONObject inst, String show, String userId) {
        JSONObject current = node(app, inst.getString("node"));
        switch (show == null ? "all" : show) {
            case "todo":
                return current != null && userId.equals(handler(current, inst));
            case "mine":
            case "send":
                return userId.equals(inst.getString("created_by"));
            case "monitor":
                return current != null && !userId.equals(handler(current, inst));
            case "recent":
                for (Object o : app.getJSONArray("nodes")) {
                    if (o == current) {
                        return false;
                    }
                    if (userId.equals(((JSONObject) o).getString("handler"))) {
                        return true;
                    }
                }
                return false;
            case "cc":
                return st.list(SECTION, "copies").stream().anyMatch(c -> inst.getString("instanceId").equals(((JSONObject) c).getString("instanceId"))
                        && ((JSONObject) c).getJSONArray("assigned").stream().anyMatch(a -> userId.equals(((JSONObject) a).getString("id"))));
            case "finished":
                return current == null;
            default:
                return true;
        }
    }

    /** The view config of a workflow app's list (api2/uiengine/newconfig/workflow/{appId}): labels, table, schema, nodes. */
    static PlatformServer.Response viewConfig(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.pathParams.get("appId"));
        JSONObject view = app == null ? null : listView(st, app.getString("appId"));
        if (view == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "应用不存在"));
        }
        JSONObject info = new JSONObject(true);
        info.put("title", app.getString("title"));
        info.put("description", "");
        info.put("version", app.getString("version"));
        JSONObject nodes = new JSONObject(true);
        for (Object o : app.getJSONArray("nodes")) {
            nodes.put(((JSONObject) o).getString("node_id"), ((JSONObject) o).getString("node_name"));
        }
        info.put("nodes", nodes);
        JSONArray views = new JSONArray();
        for (Object o : view.getJSONArray("labels")) {
            JSONObject label = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("id", label.getString("id"));
            v.put("name", label.getString("name"));
            v.put("app_id", app.getString("appId"));
            v.put("module", "workflow");
            v.put("type", "1");
            JSONObject viewInfo = new JSONObject(true);
            viewInfo.put("type", "list");
            v.put("viewInfo", viewInfo);
            views.add(v);
        }
        String tableId = app.getString("tableId");
        JSONArray table = new JSONArray();
        JSONObject master = new JSONObject(true);
        master.put("master", tableId);
        table.add(master);
        JSONObject tables = new JSONObject(true);
        JSONObject t = new JSONObject(true);
        t.put("title", app.getString("title"));
        tables.put(tableId, t);
        JSONObject fields = new JSONObject(true);
        for (Object o : app.getJSONArray("schema")) {
            fields.put(((JSONObject) o).getString("id"), schemaOf(app, (JSONObject) o));
        }
        // the system field of an instance's last change (the list's sort falls back to it)
        JSONObject lastModified = new JSONObject(true);
        lastModified.put("id", "last_modified");
        lastModified.put("title", "最新修改时间");
        lastModified.put("type", "system");
        lastModified.put("belongs", tableId);
        lastModified.put("metadata", "{}");
        fields.put("last_modified", lastModified);
        JSONObject schema = new JSONObject(true);
        schema.put(tableId, fields);
        JSONObject expend = new JSONObject(true);
        expend.put("default_label", view.getJSONArray("labels").getJSONObject(0).getString("id"));
        JSONObject list = new JSONObject(true);
        list.put("showFieldNumber", 3);
        list.put("fieldTitleIsShow", 1);
        JSONObject appview = new JSONObject(true);
        appview.put("isOprateButtonDIsplay", "1");
        appview.put("isOrder", "1");
        appview.put("isFilter", "1");
        appview.put("isBatchOprate", "0");
        appview.put("isAppShowMore", "1");
        JSONObject result = new JSONObject(true);
        result.put("app_info", info);
        result.put("views", views);
        result.put("table", table);
        result.put("tables", tables);
        result.put("schema", schema);
        result.put("expend_config", expend);
        result.put("list", list);
        result.put("appview", appview);
        result.put("global_button", JSON.parseArray("[{\"type\":\"create\",\"title\":\"新建\"}]"));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * A page of an app's instances (perPage from startPage) for a label, or, on the search path, of all its
     * instances, narrowed to those whose title or values hold searchText; newest first unless order[field] and
     * order[type] say otherwise. Each job carries its first three fields as card columns, with colour maps.
     */
    static PlatformServer.Response flowList(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.param("appId"));
        JSONObject view = app == null ? null : listView(st, app.getString("appId"));
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (view == null || user == null) {
            return PlatformServer.Response.json(ServerState.fail(1007, "没有权限"));
        }
        String userId = user.getString("userId");
        String show = "all";
        for (Object o : view.getJSONArray("labels")) {
            if (((JSONObject) o).getString("id").equals(req.param("labelId"))) {
                show = ((JSONObject) o).getString("show");
            }
        }
        // the filter drawer's 与我相关: a condition (params[condition][i]) on the field relatedTome
        String related = "all";
        for (java.util.Map.Entry<String, String> e : req.query.entrySet()) {
            if (e.getKey().endsWith("[field]") && "relatedTome".equals(e.getValue())) {
                related = req.param(e.getKey().replace("[field]", "[value]"));
            }
        }
        String keyword = req.param("searchText") == null ? "" : req.param("searchText").trim();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : st.list(SECTION, "instances")) {
            JSONObject inst = (JSONObject) o;
            if (inst.getString("appId").equals(app.getString("appId")) && shows(st, app, inst, show, userId) && shows(st, app, inst, related, userId)
                    && (keyword.isEmpty() || (inst.getString("title") + values(inst)).contains(keyword))) {
                found.add(inst);
            }
        }
        String orderField = req.param("order[field]");
        java.util.Comparator<JSONObject> order = java.util.Comparator.comparing(i -> sortValue(i, orderField));
        found.sort("ASC".equalsIgnoreCase(req.param("order[type]")) ? order : order.reversed());
        int start = req.param("startPage") == null ? 0 : Integer.parseInt(req.param("startPage"));
        int perPage = req.param("perPage") == null ? 15 : Integer.parseInt(req.param("perPage"));
        JSONArray jobs = new JSONArray();
        for (int i = start; i < found.size() && i < start + perPage; i++) {
            jobs.add(job(st, app, found.get(i), userId));
        }
        JSONObject result = new JSONObject(true);
        result.put("jobs", jobs);
        result.put("count", found.size());
        JSONObject answer = ServerState.ok(result);
        answer.put("status", 1200);
        return PlatformServer.Response.json(answer);
    }

    private static String sortValue(JSONObject inst, String field) {
        String v = field == null || field.isEmpty() || "update_at".equals(field) || "created_at".equals(field)
                ? inst.getString(inst.containsKey("updated_at") ? "updated_at" : "created_at") : values(inst).getString(field);
        return v == null ? "" : v;
    }

    /** An instance's field values (none yet for one just started). */
    private static JSONObject values(JSONObject inst) {
        return inst.getJSONObject("values") == null ? new JSONObject() : inst.getJSONObject("values");
    }

    private static JSONObject job(ServerState st, JSONObject app, JSONObject inst, String userId) {
        JSONObject current = node(app, inst.getString("node"));
        JSONObject job = new JSONObject(true);
        job.put("instance_id", inst.getString("instanceId"));
        job.put("workflow_id", app.getString("appId"));
        job.put("workflow_title", app.getString("title"));
        job.put("created_by_id", inst.getString("created_by"));
        job.put("created_at", inst.getString("created_at"));
        job.put("type", current == null ? "history" : userId.equals(handler(current, inst)) ? "current" : "monitor");
        job.put("status", current == null ? "finish" : "normal");
        JSONArray nodes = new JSONArray();
        if (current != null) {
            JSONObject n = new JSONObject(true);
            n.put("node_key", current.getString("node_id"));
            n.put("node_title", current.getString("node_name"));
            n.put("chaoshi_status", "");
            nodes.add(n);
            job.put("handler_id", handler(current, inst));
        }
        job.put("nodes", nodes);
        job.put("key_column", "title");
        job.put("key_column_title", "标题");
        job.put("key_column_value", inst.getString("title") == null ? "" : inst.getString("title"));
        String[] columns = {"list_field", "second_column", "third_column"};
        JSONArray schema = app.getJSONArray("schema");
        for (int c = 0; c < columns.length && c < schema.size(); c++) {
            JSONObject s = schema.getJSONObject(c);
            String v = values(inst).getString(s.getString("id"));
            job.put(columns[c], s.getString("id"));
            job.put(columns[c] + "_title", s.getString("title"));
            job.put(columns[c] + "_value", v == null ? "" : v);
        }
        job.put("field_color", new JSONObject());
        job.put("font_color", new JSONObject());
        job.put("appcard_button", new JSONArray());
        JSONArray buttons = new JSONArray();
        if (current != null && userId.equals(handler(current, inst))) {
            // the user's to-dos on one node can be handled together
            JSONObject nodeInfo = new JSONObject(true);
            nodeInfo.put("id", current.getString("node_id"));
            nodeInfo.put("Label", current.getString("node_name"));
            JSONObject detail = new JSONObject(true);
            detail.put("nodeInfo", nodeInfo);
            JSONObject batch = operate("batch", "批量处理");
            batch.put("detail", detail);
            buttons.add(batch);
        }
        job.put("data_button", buttons);
        job.put("urge", new JSONArray());
        job.put("real_handler", "");
        return job;
    }

    /*
     * A form's attachment field fed from another table's records. Section "workflow".attachDatasources
     * [{tableId, fieldId (the form's field), fields {fieldId: {title, type}} (the source table's), records [{id,
     * field values; the attachment column a list of file names}]}].
     */

    /** The source records of an attachment field: those holding the search words, a page of paging from start. */
    static PlatformServer.Response attachDatasource(PlatformServer.Request req, ServerState st) {
        JSONObject source = null;
        for (Object o : st.list(SECTION, "attachDatasources")) {
            JSONObject ds = (JSONObject) o;
            if (ds.getString("tableId").equals(req.param("tableId")) && ds.getString("fieldId").equals(req.param("fieldId"))) {
                source = ds;
            }
        }
        if (source == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "数据源不存在"));
        }
        String search = req.param("search") == null ? "" : req.param("search").trim();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : source.getJSONArray("records")) {
            JSONObject r = (JSONObject) o;
            boolean hit = search.isEmpty();
            for (String key : r.keySet()) {
                hit |= !"id".equals(key) && String.valueOf(r.get(key)).contains(search);
            }
            if (hit) {
                found.add(r);
            }
        }
        int start = req.param("start") == null ? 0 : Integer.parseInt(req.param("start"));
        int paging = req.param("paging") == null ? found.size() : Integer.parseInt(req.param("paging"));
        JSONObject result = new JSONObject(true);
        result.put("data", new JSONArray(new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(start + paging, found.size())))));
        result.put("totalCount", found.size());
        result.put("datasourceFields", source.getJSONObject("fields"));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * A new instance of a workflow app: kept in the instances on its first node, status "0" (not yet
     * submitted), without values; the answer is that node with its fields, all changeable.
     */
    static PlatformServer.Response newFlowInstance(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.param("workflowId"));
        if (app == null) {
            JSONObject refused = ServerState.fail(1000, "应用不存在");
            refused.put("error", "应用不存在");
            return PlatformServer.Response.json(refused);
        }
        int id = 100;
        for (Object o : st.list(SECTION, "instances")) {
            try {
                id = Math.max(id, Integer.parseInt(((JSONObject) o).getString("instanceId")));
            } catch (NumberFormatException ignored) {
                // instance ids that are not numbers do not count
            }
        }
        JSONObject first = app.getJSONArray("nodes").getJSONObject(0);
        JSONObject inst = new JSONObject(true);
        inst.put("instanceId", String.valueOf(id + 1));
        inst.put("appId", app.getString("appId"));
        inst.put("title", app.getString("title"));
        inst.put("node", first.getString("node_id"));
        inst.put("status", "0");
        inst.put("created_by", WorkWorldEndpoints.currentUser(req, st));
        inst.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        inst.put("values", new JSONObject(true));
        st.list(SECTION, "instances").add(inst);
        JSONObject node = new JSONObject(true);
        node.put("workflow_id", app.getString("appId"));
        node.put("instance_id", inst.getString("instanceId"));
        node.put("node_id", first.getString("node_id"));
        node.put("node_name", first.getString("node_name"));
        node.put("is_current_node", true);
        node.put("version_id", app.getString("version"));
        JSONArray fields = new JSONArray();
        for (Object fid : first.getJSONArray("fields")) {
            JSONObject field = new JSONObject(true);
            field.put("table_id", app.getString("tableId"));
            field.put("schema", schemaOf(app, schema(app, (String) fid)));
            JSONObject value = new JSONObject(true);
            value.put("value", "");
            value.put("access_readable", true);
            value.put("access_changeable", true);
            field.put("value", value);
            fields.add(field);
        }
        node.put("fields", fields);
        node.put("slave_tables", new JSONArray());
        node.put("linkApp", new JSONArray());
        node.put("next_step", nextStep(app, 0));
        node.put("listen_form_fields", new JSONArray());
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1200);
        answer.put("node", node);
        answer.put("attachFieldsConfig", new JSONObject());
        return PlatformServer.Response.json(answer);
    }

    /**
     * A node's submit (form field data = the node as JSON). With button "save" (a draft) the values are kept and the
     * instance stays where it is; otherwise the node is submitted as by submitValues (a required field left empty is
     * refused, status 1000 with its message; so is one who does not handle the node) and the instance's new node becomes
     * a to-do of its handler (handOn); the step is kept in the instance's history.
     */
    static PlatformServer.Response submitNode(PlatformServer.Request req, ServerState st) {
        JSONObject data = JSON.parseObject(req.param("data"));
        JSONObject inst = data == null ? null : instance(st, data.getString("instance_id"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null) {
            JSONObject refused = ServerState.fail(1000, "流程实例不存在");
            refused.put("error", "流程实例不存在");
            return PlatformServer.Response.json(refused);
        }
        JSONObject ok = new JSONObject(true);
        ok.put("status", 1200);
        if ("save".equals(data.getString("button"))) {
            JSONObject values = inst.getJSONObject("values");
            for (Object o : data.getJSONArray("fields") == null ? new JSONArray() : data.getJSONArray("fields")) {
                JSONObject f = (JSONObject) o;
                Object v = f.getJSONObject("value") == null ? null : f.getJSONObject("value").get("value");
                values.put(f.getJSONObject("schema").getString("id"), v instanceof JSONArray ? ((JSONArray) v).toJSONString() : v == null ? "" : v.toString());
            }
            return PlatformServer.Response.json(ok);
        }
        String nodeId = data.getString("node_id") == null ? inst.getString("node") : data.getString("node_id");
        if (!nodeId.equals(inst.getString("node"))) {
            JSONObject refused = ServerState.fail(1000, "流程已不在该节点");
            refused.put("error", "流程已不在该节点");
            return PlatformServer.Response.json(refused);
        }
        String user = WorkWorldEndpoints.currentUser(req, st);
        JSONObject at = node(app, nodeId);
        String refusedMsg = at == null ? "节点不存在" : user == null || !user.equals(handler(at, inst)) ? "您不是该节点的处理人"
                : submitValues(app, inst, nodeId, data, st);
        if (refusedMsg != null) {
            JSONObject refused = ServerState.fail(1000, refusedMsg);
            refused.put("error", refusedMsg);
            return PlatformServer.Response.json(refused);
        }
        String userName = userName(st, user);
        if (app.getString("title").equals(inst.getString("title"))) {
            inst.put("title", userName + "的" + app.getString("title"));
        }
        JSONObject next = node(app, inst.getString("node"));
        logStep(req, st, app, inst, nodeId, "submit", next == null ? "提交，流程结束" : "提交到" + next.getString("node_name"), "");
        handOn(st, app, inst);
        if (next != null) {
            todoNotice(req, st, app, inst, next, userName);
        }
        return PlatformServer.Response.json(ok);
    }

    static String userName(ServerState st, String userId) {
        for (Object o : st.list("login", "users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return ((JSONObject) o).getString("realName");
            }
        }
        return userId;
    }

    /** A step done on one of the instance's nodes, kept as the newest entry of its history (HistoryEndpoints). */
    private static JSONObject logStep(PlatformServer.Request req, ServerState st, JSONObject app, JSONObject inst, String nodeId,
                                      String type, String title, String message) {
        String user = WorkWorldEndpoints.currentUser(req, st);
        JSONObject entry = new JSONObject(true);
        entry.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        entry.put("modifier_id", user);
        entry.put("modifier_name", userName(st, user));
        entry.put("node_name", node(app, nodeId).getString("node_name"));
        entry.put("operate_type", type);
        entry.put("title", title);
        entry.put("message", message);
        entry.put("channel", "手机端");
        entry.put("status", "1");
        entry.put("is_history_field", "0");
        HistoryEndpoints.add(st, "workflow", app.getString("appId"), inst.getString("instanceId"), app.getString("tableId"), entry);
        return entry;
    }

    /**
     * Hands the instance on at its node: its earlier to-dos (section "portal", work) are done and the node, while it
     * runs, becomes a to-do of the node's handler (userId).
     */
    private static void handOn(ServerState st, JSONObject app, JSONObject inst) {
        for (Object o : st.list("portal", "work")) {
            JSONObject w = (JSONObject) o;
            if (inst.getString("instanceId").equals(w.getString("instance_id"))) {
                w.getJSONArray("kinds").remove("todo");
            }
        }
        JSONObject n = node(app, inst.getString("node"));
        if (n != null) {
            String next = n.getString("node_id");
            JSONObject work = new JSONObject(true);
            work.put("userId", handler(n, inst));
            JSONArray kinds = new JSONArray();
            kinds.add("todo");
            work.put("kinds", kinds);
            work.put("workflow_id", app.getString("appId"));
            work.put("instance_id", inst.getString("instanceId"));
            work.put("node_id", app.getJSONArray("nodes").indexOf(n) + 1); // the app reads a number (the node's place)
            work.put("step_id", next);
            work.put("title", inst.getString("title"));
            work.put("menu_name", app.getString("title"));
            work.put("step_title", n.getString("node_name"));
            work.put("update_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            work.put("start_handler", userName(st, inst.getString("created_by")));
            work.put("instance_status", "running");
            JSONObject commissioned = new JSONObject(true);
            commissioned.put("status", false);
            commissioned.put("is_comissioned_me", false);
            work.put("comissioned_to", commissioned);
            st.list("portal", "work").add(work);
        }
    }

    /** The to-do handed on to the node's handler, filed in the message center (system workflow.systemId); its link opens the node. */
    private static void todoNotice(PlatformServer.Request req, ServerState st, JSONObject app, JSONObject inst, JSONObject node, String userName) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JSONObject content = new JSONObject(true);
        content.put("new_main_content", "待审批");
        content.put("new_app_title", inst.getString("title"));
        content.put("body", userName + "提交了" + app.getString("title") + "，请审批");
        content.put("send_user_name", userName);
        content.put("icon_name", "");
        content.put("icon_color", "");
        content.put("desc", node.getString("node_name"));
        content.put("open", "link");
        content.put("link", "/space-" + req.param("entId") + "/" + app.getString("appId") + "/detail/" + inst.getString("instanceId")
                + "?module=workflow&node=" + node.getString("node_id"));
        JSONObject notice = new JSONObject(true);
        notice.put("id", "wf" + inst.getString("instanceId") + "_" + node.getString("node_id") + "_" + System.nanoTime());
        notice.put("systemId", st.section(SECTION).getString("systemId"));
        notice.put("toUser", handler(node, inst));
        notice.put("status", "0");
        notice.put("tabType", "toDeal");
        notice.put("noticeType", "approve");
        notice.put("createdTime", now);
        notice.put("newcontent", content);
        MessageCenterEndpoints.file(st, notice);
    }

    /**
     * Whether the submitter must choose among the next nodes (code 6141000 with node_info {node id: name}): the nodes
     * here follow one another, so there is never a choice.
     */
    static PlatformServer.Response instanceNodeStatus(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        if (inst == null) {
            JSONObject refused = ServerState.fail(500, "流程实例不存在");
            refused.put("code", 6141001);
            return PlatformServer.Response.json(refused);
        }
        JSONObject result = new JSONObject(true);
        result.put("node_info", "{}");
        JSONObject answer = ServerState.ok(result);
        answer.put("code", 6141000);
        return PlatformServer.Response.json(answer);
    }

    /** The fields whose change recalculates the form's buttons: none of the seed's apps has such buttons. */
    static PlatformServer.Response fieldMonitor(PlatformServer.Request req, ServerState st) {
        JSONObject answer = ServerState.ok(new JSONArray().toJSONString());
        answer.put("code", 1000000);
        return PlatformServer.Response.json(answer);
    }

    /**
     * The node after the given one with the users it goes to: the seed's nodes name their handler, who is assigned
     * ("fixed"), or (assembly "2") offer their role groups (appGroupShow), from which the submitter picks; after the
     * last node the flow's end (a node id holding "-1" with no users, which the app submits as the end).
     */
    static PlatformServer.Response nodeAssert(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.pathParams.get("workflowId"));
        if (app == null) {
            return PlatformServer.Response.json(ServerState.fail(500, "应用不存在"));
        }
        JSONArray next = new JSONArray();
        JSONArray nodes = app.getJSONArray("nodes");
        for (int i = 0; i + 1 < nodes.size(); i++) {
            if (!nodes.getJSONObject(i).getString("node_id").equals(req.pathParams.get("nodeId"))) {
                continue;
            }
            JSONObject n = nodes.getJSONObject(i + 1);
            JSONObject user = new JSONObject(true);
            user.put("type", "member");
            user.put("id", n.getString("handler"));
            for (Object o : st.list("login", "users")) {
                if (((JSONObject) o).getString("userId").equals(n.getString("handler"))) {
                    user.put("name", ((JSONObject) o).getString("realName"));
                }
            }
            JSONArray fixed = new JSONArray();
            fixed.add(user);
            JSONObject assignTo = new JSONObject(true);
            boolean byRole = "2".equals(n.getString("assembly"));
            if (byRole) {
                JSONArray groups = new JSONArray();
                for (Object o : st.list("org", "roleGroups")) {
                    JSONObject g = (JSONObject) o;
                    if (n.getJSONArray("roleGroups").contains(g.getString("group_id"))) {
                        JSONObject group = new JSONObject(true);
                        group.put("type", "group");
                        group.put("group_id", g.getString("group_id"));
                        group.put("group_name", g.getString("group_name"));
                        group.put("roles", g.getJSONArray("members").toJSONString());
                        groups.add(group);
                    }
                }
                assignTo.put("appGroupShow", groups);
            } else {
                assignTo.put("fixed", fixed);
            }
            JSONObject node = new JSONObject(true);
            node.put("key", n.getString("node_id"));
            node.put("node_name", n.getString("node_name"));
            node.put("assigned_method", byRole ? "manual" : "fixed");
            node.put("config", byRole ? "{\"assembly\":\"2\"}" : "{}");
            node.put("type", "normal");
            node.put("assignto", assignTo);
            next.add(node);
        }
        if (nodes.getJSONObject(nodes.size() - 1).getString("node_id").equals(req.pathParams.get("nodeId"))) {
            JSONObject end = new JSONObject(true);
            end.put("key", "-1");
            end.put("node_name", "结束");
            end.put("config", "{}");
            end.put("type", "system");
            next.add(end);
        }
        return PlatformServer.Response.json(ServerState.ok(next));
    }

    /**
     * The unique check before a save (command=validate, data[fieldId]=value): a value another instance of the app
     * owning the table already holds is refused (status 500, msg.HAS_REPEAT_DATA.msg "<title>已存在").
     */
    static PlatformServer.Response uniqueCheck(PlatformServer.Request req, ServerState st) {
        JSONObject app = null;
        for (Object o : st.list(SECTION, "apps")) {
            if (((JSONObject) o).getString("tableId").equals(req.pathParams.get("tableId"))) {
                app = (JSONObject) o;
            }
        }
        if (app == null || !"validate".equals(req.param("command"))) {
            return PlatformServer.Response.json(ServerState.fail(400, "参数错误"));
        }
        for (Object o : app.getJSONArray("schema")) {
            JSONObject s = (JSONObject) o;
            String value = req.param("data[" + s.getString("id") + "]");
            if (value == null || value.isEmpty()) {
                continue;
            }
            for (Object i : st.list(SECTION, "instances")) {
                JSONObject inst = (JSONObject) i;
                if (inst.getString("appId").equals(app.getString("appId"))
                        && !inst.getString("instanceId").equals(req.pathParams.get("recordId"))
                        && value.equals(inst.getJSONObject("values").getString(s.getString("id")))) {
                    JSONObject repeat = new JSONObject(true);
                    repeat.put("msg", s.getString("title") + "已存在");
                    JSONObject msg = new JSONObject(true);
                    msg.put("HAS_REPEAT_DATA", repeat);
                    JSONObject refused = new JSONObject(true);
                    refused.put("status", 500);
                    refused.put("msg", msg);
                    return PlatformServer.Response.json(refused);
                }
            }
        }
        return PlatformServer.Response.json(ServerState.ok(true));
    }
    /**
     * The operations on a running instance's current node: roll back (once past the first node), send a copy, urge,
     * delete and print; a finished instance can only be printed.
     */
    static JSONArray nodeOperates(JSONObject app, JSONObject inst) {
        JSONArray ops = new JSONArray();
        String current = inst.getString("node");
        if (!current.isEmpty()) {
            if (!app.getJSONArray("nodes").getJSONObject(0).getString("node_id").equals(current)) {
                ops.add(operate("BACKSPACE", "退回"));
            }
            ops.add(operate("CCWORKFLOW", "抄送"));
            ops.add(operate("URGE", "催办"));
            ops.add(operate("DELETEWORKFLOW", "删除"));
        }
        ops.add(operate("PRINT", "打印"));
        return ops;
    }

    private static JSONObject operate(String type, String title) {
        JSONObject op = new JSONObject(true);
        op.put("type", type);
        op.put("title", title);
        return op;
    }

    /** The nodes an instance can be sent back to: those before its current node, nearest last ({key, title, id}). */
    static PlatformServer.Response rollbackList(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null || !app.getString("appId").equals(req.param("appId"))) {
            return PlatformServer.Response.json(ServerState.fail(500, "流程实例不存在"));
        }
        JSONArray data = rollbackTargets(app, inst);
        for (Object o : data) {
            ((JSONObject) o).put("id", ((JSONObject) o).getString("key"));
        }
        JSONObject result = new JSONObject(true);
        result.put("type", "any");
        result.put("draft", false);
        result.put("data", data);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * An operation on an instance's node (action huitui: back to backnodeid, an earlier node, its handler's to-do again;
     * urge: the message is kept in the section's "urges" with the node and the user). Each is logged under the
     * instance's "log" and kept in its history.
     */
    static PlatformServer.Response instanceOperate(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instantid"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        if (app == null || !app.getString("appId").equals(req.param("workflowid"))) {
            return PlatformServer.Response.json(ServerState.fail(500, "流程实例不存在"));
        }
        String action = req.param("action");
        String message = req.param("message") == null ? "" : req.param("message");
        if ("huitui".equals(action)) {
            String back = req.param("backnodeid");
            boolean earlier = false;
            for (Object o : app.getJSONArray("nodes")) {
                String id = ((JSONObject) o).getString("node_id");
                if (id.equals(inst.getString("node"))) {
                    break;
                }
                earlier |= id.equals(back);
            }
            if (!earlier) {
                return PlatformServer.Response.json(ServerState.fail(500, "不能退回到该节点"));
            }
            String backName = node(app, back).getString("node_name");
            logStep(req, st, app, inst, inst.getString("node"), "backspace", "退回到" + backName, message).put("from_node", backName);
            inst.put("node", back);
            inst.put("status", "1");
            handOn(st, app, inst);
        } else if ("urge".equals(action)) {
            if (inst.getString("node").isEmpty()) {
                return PlatformServer.Response.json(ServerState.fail(500, "流程已结束"));
            }
            JSONObject urge = new JSONObject(true);
            urge.put("instanceId", inst.getString("instanceId"));
            urge.put("node", inst.getString("node"));
            urge.put("by", WorkWorldEndpoints.currentUser(req, st));
            urge.put("message", message);
            st.list(SECTION, "urges").add(urge);
            logStep(req, st, app, inst, inst.getString("node"), "urge", "催办了" + node(app, inst.getString("node")).getString("node_name"), message);
        } else {
            return PlatformServer.Response.json(ServerState.fail(500, "不支持的操作"));
        }
        JSONArray log = inst.getJSONArray("log");
        if (log == null) {
            inst.put("log", log = new JSONArray());
        }
        JSONObject entry = new JSONObject(true);
        entry.put("action", action);
        entry.put("message", message);
        log.add(entry);
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** A copy (CC) of an instance to the assigned people ([{id, type, name}]), kept in the section's "copies". */
    static PlatformServer.Response sendCopy(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONArray assigned = req.param("assigned") == null ? null : JSON.parseArray(req.param("assigned"));
        if (inst == null || !inst.getString("appId").equals(req.param("workflowId"))) {
            return PlatformServer.Response.json(ServerState.fail(500, "流程实例不存在"));
        }
        if (assigned == null || assigned.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(500, "请选择抄送人"));
        }
        JSONObject copy = new JSONObject(true);
        copy.put("instanceId", inst.getString("instanceId"));
        copy.put("by", WorkWorldEndpoints.currentUser(req, st));
        copy.put("type", req.param("type"));
        copy.put("assigned", assigned);
        st.list(SECTION, "copies").add(copy);
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** Deletes an instance: it leaves the section's instances (and so every list and its form). */
    static PlatformServer.Response deleteInstance(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        if (inst == null || !inst.getString("appId").equals(req.param("workFlowId"))) {
            return PlatformServer.Response.json(ServerState.fail(500, "流程实例不存在"));
        }
        st.list(SECTION, "instances").remove(inst);
        return PlatformServer.Response.json(ServerState.ok(true));
    }

    /** An instance's print sheet (status 1200): the app's title, the instance's title and its fields with values. */
    static PlatformServer.Response printInstance(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        JSONObject answer = new JSONObject(true);
        if (app == null || !app.getString("appId").equals(req.param("workflowId"))) {
            answer.put("status", 404);
            answer.put("msg", "流程实例不存在");
            return PlatformServer.Response.json(answer);
        }
        JSONArray data = new JSONArray();
        data.add(printField("标题", inst.getString("title")));
        for (Object o : app.getJSONArray("schema")) {
            JSONObject s = (JSONObject) o;
            String v = inst.getJSONObject("values").getString(s.getString("id"));
            data.add(printField(s.getString("title"), v == null ? "" : v));
        }
        JSONObject sheet = new JSONObject(true);
        sheet.put("entName", entName(st, req.param("entId")));
        sheet.put("appName", app.getString("title"));
        sheet.put("qrcode", "/microapp/h5/" + req.param("entId") + "/app/!/workflow/" + app.getString("appId")
                + "?instanceId=" + inst.getString("instanceId"));
        sheet.put("data", data);
        answer.put("status", 1200);
        answer.put("data", sheet);
        return PlatformServer.Response.json(answer);
    }

    private static JSONObject printField(String name, String value) {
        JSONObject f = new JSONObject(true);
        f.put("fieldName", name);
        f.put("value", value);
        return f;
    }

    /**
     * An instance exported with one of its app's word templates (documents.word): a text document headed by the
     * template's name, then the instance's title and one "title：value" line per field.
     */
    static PlatformServer.Response exportInstance(PlatformServer.Request req, ServerState st) {
        JSONObject inst = instance(st, req.param("instanceId"));
        JSONObject app = inst == null ? null : app(st, inst.getString("appId"));
        String template = req.param("template");
        JSONObject documents = app == null ? null : app.getJSONObject("documents");
        if (app == null || !app.getString("appId").equals(req.param("workflowId"))
                || !inst.getString("instanceId").equals(req.param("recordId"))) {
            return PlatformServer.Response.json(ServerState.fail(404, "流程实例不存在"));
        }
        if (documents == null || documents.getJSONArray("word") == null || !documents.getJSONArray("word").contains(template)) {
            return PlatformServer.Response.json(ServerState.fail(404, "模板不存在"));
        }
        StringBuilder doc = new StringBuilder(template).append("\n标题：").append(inst.getString("title")).append("\n");
        for (Object o : app.getJSONArray("schema")) {
            JSONObject s = (JSONObject) o;
            String v = inst.getJSONObject("values").getString(s.getString("id"));
            doc.append(s.getString("title")).append("：").append(v == null ? "" : v).append("\n");
        }
        return PlatformServer.Response.status(200, doc.toString()).type("application/octet-stream");
    }

    private static String entName(ServerState st, String entId) {
        for (Object o : st.list("login", "enterprises")) {
            if (((JSONObject) o).getString("entId").equals(entId)) {
                return ((JSONObject) o).getString("entName");
            }
        }
        return "";
    }
}
