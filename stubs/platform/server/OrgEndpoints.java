// Stand-in for the platform server (see PlatformServer): the organisation structure of the signed-in
// user's enterprise (departments, members), for the member picker and the org service, from the "org" seed
// section.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * org.departments: id, parent (0 = root), level, Type, name, order; org.members: userId, realName, dept
 * (department id), job; org.roleCategories: categoryId, categoryName; org.roleGroups: group_id, group_name,
 * categoryId (none = ungrouped), members (user ids). Every call needs a signed-in user of the enterprise named in the path.
 */
final class OrgEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "org";

    @Override
    public void register(PlatformServer server) {
        server.get("/space-{entId}/sapi/user/organization/webchat/getAppUserOrg", OrgEndpoints::allUsers);
        server.get("/space-{entId}/sapi/user/organization/webchat/getOrgOrGroupName", OrgEndpoints::nodeName);
        server.post("/space-{entId}/service_org/organization/popups/nodes", OrgEndpoints::nodes);
        server.post("/space-{entId}/service_org/organization/popups/users", OrgEndpoints::users);
        server.post("/space-{entId}/service_org/orgapp/search/nodeusers", OrgEndpoints::users);
        server.get("/space-{entId}/api2/role/category", OrgEndpoints::roleGroups);
        server.get("/space-{entId}/api2/role/search", OrgEndpoints::roleGroups);
        server.get("/space-{entId}/api2/role/roleusers", OrgEndpoints::roleUsers);
        server.post("/space-{entId}/api2/contacts/appcontacts", OrgEndpoints::searchContacts);
        server.get("/space-{entId}/api2/chatsearch/userdepgroup", OrgEndpoints::searchGroupChats);
        server.post("/space-{entId}/service_org/orgapp/search/allinfo", OrgEndpoints::searchAll);
        server.post("/space-{entId}/sapi/user/organization/webchat/searchForUserAndTree", OrgEndpoints::searchUserAndTree);
    }

    private static boolean signedIn(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        return user != null && user.getString("entId").equals(req.param("entId"));
    }

    private static PlatformServer.Response denied() {
        return PlatformServer.Response.json(ServerState.fail(401, "登录已失效，请重新登录"));
    }

    /** All members with their main job; this call answers status 1200 and the list under "users". */
    private static PlatformServer.Response allUsers(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        JSONArray users = new JSONArray();
        for (Object o : st.list(SECTION, "members")) {
            JSONObject m = (JSONObject) o;
            JSONObject u = new JSONObject(true);
            u.put("userId", m.getString("userId"));
            u.put("userName", m.getString("realName"));
            u.put("mainJobName", m.getString("job"));
            u.put("avatar", "");
            users.add(u);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1200);
        answer.put("users", users);
        return PlatformServer.Response.json(answer);
    }

    /** The name of a department (type "department") by its id. */
    private static PlatformServer.Response nodeName(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        JSONObject dept = department(st, req.param("nodeId"));
        if (dept == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "部门不存在"));
        }
        JSONObject result = new JSONObject();
        result.put("name", dept.getString("name"));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The department tree as a bare array; checkable=1 marks the nodes as selectable. */
    private static PlatformServer.Response nodes(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        boolean checkable = "1".equals(req.param("checkable"));
        JSONArray nodes = new JSONArray();
        for (Object o : st.list(SECTION, "departments")) {
            JSONObject d = ((JSONObject) o).clone();
            d.put("parent_id", d.get("parent"));
            d.put("type", d.getString("Type"));
            d.put("canCheck", checkable);
            d.put("count", membersUnder(st, d.getLongValue("id")));
            nodes.add(d);
        }
        return PlatformServer.Response.json(nodes);
    }

    /**
     * The members of department "id" and of its sub-departments whose name holds "keyword" (when
     * given), a page of "limit" from "page" (1 based):
     * {"count","limit","users":{userId:{deptId:{name:[department, member name], mainJobName, type}}}}.
     */
    private static PlatformServer.Response users(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        long id = Long.parseLong(req.param("id"));
        int page = Math.max(1, parse(req.param("page"), 1));
        int limit = Math.max(1, parse(req.param("limit"), 20));
        String keyword = req.param("keyword");
        JSONArray found = new JSONArray();
        for (Object o : st.list(SECTION, "members")) {
            JSONObject m = (JSONObject) o;
            if (isUnder(st, m.getLongValue("dept"), id)
                    && (keyword == null || m.getString("realName").contains(keyword))) found.add(m);
        }
        JSONObject users = new JSONObject(true);
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            JSONObject m = found.getJSONObject(i);
            JSONObject entry = new JSONObject(true);
            JSONArray name = new JSONArray();
            name.add(department(st, m.getString("dept")).getString("name"));
            name.add(m.getString("realName"));
            entry.put("name", name);
            entry.put("mainJobName", m.getString("job"));
            entry.put("type", "member");
            entry.put("avatar", "");
            JSONObject byDept = new JSONObject();
            byDept.put(m.getString("dept"), entry);
            users.put(m.getString("userId"), byDept);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("count", found.size());
        answer.put("limit", limit);
        answer.put("users", users);
        return PlatformServer.Response.json(answer);
    }

    /**
     * The role groups (those whose name holds "keyword", when given), filed under their categories (with
     * "perPage", the @-mention search: one page, "start" 1-based, of {groupId, groupName}):
     * {"grouped":[{categoryId, categoryName, children:[group]}], "unGrouped":[group]}.
     */
    private static PlatformServer.Response roleGroups(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        String keyword = req.param("keyword");
        if (req.param("perPage") != null) {
            JSONArray found = new JSONArray();
            for (Object o : st.list(SECTION, "roleGroups")) {
                JSONObject g = (JSONObject) o;
                if (keyword != null && !g.getString("group_name").contains(keyword)) continue;
                JSONObject group = new JSONObject(true);
                group.put("groupId", g.getString("group_id"));
                group.put("groupName", g.getString("group_name"));
                found.add(group);
            }
            return PlatformServer.Response.json(ServerState.ok(page(found, req.param("start"), req.param("perPage"))));
        }
        JSONArray grouped = new JSONArray();
        JSONArray unGrouped = new JSONArray();
        for (Object c : st.list(SECTION, "roleCategories")) {
            JSONObject category = ((JSONObject) c).clone();
            category.put("children", new JSONArray());
            grouped.add(category);
        }
        for (Object o : st.list(SECTION, "roleGroups")) {
            JSONObject g = (JSONObject) o;
            if (keyword != null && !g.getString("group_name").contains(keyword)) continue;
            JSONObject group = new JSONObject(true);
            group.put("categoryId", g.getString("categoryId"));
            group.put("group_id", g.getString("group_id"));
            group.put("group_name", g.getString("group_name"));
            group.put("roles", g.getJSONArray("members").toJSONString());
            JSONArray into = unGrouped;
            for (Object c : grouped) {
                if (((JSONObject) c).getString("categoryId").equals(g.getString("categoryId"))) into = ((JSONObject) c).getJSONArray("children");
            }
            into.add(group);
        }
        grouped.removeIf(c -> ((JSONObject) c).getJSONArray("children").isEmpty());
        JSONObject result = new JSONObject(true);
        result.put("grouped", grouped);
        result.put("unGrouped", unGrouped);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The members of role group "groupId", a page of "pageSize" from "page" (1 based), under result.data. */
    private static PlatformServer.Response roleUsers(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        JSONArray ids = null;
        for (Object o : st.list(SECTION, "roleGroups")) {
            if (((JSONObject) o).getString("group_id").equals(req.param("groupId"))) ids = ((JSONObject) o).getJSONArray("members");
        }
        if (ids == null) return PlatformServer.Response.json(ServerState.fail(404, "角色不存在"));
        int page = Math.max(1, parse(req.param("page"), 1));
        int size = Math.max(1, parse(req.param("pageSize"), 15));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            for (Object o : st.list(SECTION, "members")) {
                JSONObject m = (JSONObject) o;
                if (!m.getString("userId").equals(ids.getString(i))) continue;
                JSONObject u = new JSONObject(true);
                u.put("userId", m.getString("userId"));
                u.put("userName", m.getString("realName"));
                u.put("mainJobName", m.getString("job"));
                u.put("avatar", "");
                data.add(u);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * The @-mention search: members whose name holds "search" (JSON body {entId, search, start, perPage}, start
     * the 1-based page), {"count","data":[{user_id, real_name, imUserId, avatar, mainJobName}]}.
     */
    private static PlatformServer.Response searchContacts(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        JSONObject body = com.alibaba.fastjson.JSON.parseObject(req.body);
        String keyword = body.getString("search");
        JSONArray found = new JSONArray();
        for (Object o : st.list(SECTION, "members")) {
            JSONObject m = (JSONObject) o;
            if (keyword != null && !m.getString("realName").contains(keyword)) continue;
            JSONObject u = new JSONObject(true);
            u.put("user_id", m.getString("userId"));
            u.put("real_name", m.getString("realName"));
            u.put("imUserId", m.getString("userId"));
            u.put("avatar", "");
            u.put("mainJobName", m.getString("job"));
            found.add(u);
        }
        return PlatformServer.Response.json(ServerState.ok(page(found, body.getString("start"), body.getString("perPage"))));
    }

    /** The @-mention search of the chat groups ("chat.groups", by id) whose name holds "keyword". */
    private static PlatformServer.Response searchGroupChats(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        String keyword = req.param("keyword");
        JSONObject groups = st.section("chat").getJSONObject("groups");
        JSONArray found = new JSONArray();
        for (String id : groups == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(groups.keySet())) {
            JSONObject g = groups.getJSONObject(id);
            if (keyword != null && !g.getString("groupName").contains(keyword)) continue;
            JSONObject group = new JSONObject(true);
            group.put("group_id", id);
            group.put("group_name", g.getString("groupName"));
            group.put("group_avatar", "");
            group.put("ent_id", req.param("entId"));
            group.put("ent_name", g.getString("entName"));
            found.add(group);
        }
        return PlatformServer.Response.json(ServerState.ok(page(found, req.param("start"), req.param("perPage"))));
    }

    /**
     * The address book's search: of the kinds asked in "option[i]" (user, group, department), the members, the
     * signed-in user's chat groups and the departments whose name holds "filter":
     * {"user":[{user_id, real_name, role_name, avatar}], "group":[{Id, name, avatar, groupType}], "department":[...]}.
     */
    private static PlatformServer.Response searchAll(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        String filter = req.param("filter");
        java.util.List<String> kinds = new java.util.ArrayList<>();
        for (int i = 0; req.param("option[" + i + "]") != null; i++) kinds.add(req.param("option[" + i + "]"));
        JSONObject result = new JSONObject(true);
        if (kinds.contains("user")) result.put("user", matchingMembers(st, filter, null));
        if (kinds.contains("group")) {
            String me = LoginEndpoints.sessionUser(req, st).getString("userId");
            JSONObject groups = st.section("chat").getJSONObject("groups");
            JSONArray found = new JSONArray();
            for (String id : groups == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(groups.keySet())) {
                JSONObject g = groups.getJSONObject(id);
                if (!g.getJSONArray("members").contains(me) || !g.getString("groupName").contains(filter)) continue;
                found.add(new JSONObject(true).fluentPut("Id", id).fluentPut("name", g.getString("groupName"))
                        .fluentPut("avatar", g.getString("groupAvatar")).fluentPut("groupType", g.getIntValue("groupType")));
            }
            result.put("group", found);
        }
        if (kinds.contains("department")) result.put("department", matchingDepartments(st, filter, null));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /**
     * The org chart's search below department "roleId" (JSON body {text, roleId, start, page}, start the 1-based
     * page of "page" members): {"user":[{user_id, real_name, role_name, avatar}], "department":[...]}.
     */
    private static PlatformServer.Response searchUserAndTree(PlatformServer.Request req, ServerState st) {
        if (!signedIn(req, st)) return denied();
        JSONObject body = com.alibaba.fastjson.JSON.parseObject(req.body);
        long under = body.getLongValue("roleId");
        JSONArray users = matchingMembers(st, body.getString("text"), under);
        int page = Math.max(1, parse(body.getString("start"), 1));
        int size = Math.max(1, parse(body.getString("page"), 50));
        JSONObject result = new JSONObject(true);
        result.put("user", new JSONArray(new java.util.ArrayList<>(users.subList(Math.min((page - 1) * size, users.size()), Math.min(page * size, users.size())))));
        result.put("department", page == 1 ? matchingDepartments(st, body.getString("text"), under) : new JSONArray());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The members (in or below department "under", when given) whose name holds the text, as the searches give them. */
    private static JSONArray matchingMembers(ServerState st, String text, Long under) {
        JSONArray found = new JSONArray();
        for (Object o : st.list(SECTION, "members")) {
            JSONObject m = (JSONObject) o;
            if (under != null && !isUnder(st, m.getLongValue("dept"), under) || !m.getString("realName").contains(text)) continue;
            found.add(new JSONObject(true).fluentPut("user_id", m.getString("userId")).fluentPut("real_name", m.getString("realName"))
                    .fluentPut("role_name", m.getString("job")).fluentPut("avatar", ""));
        }
        return found;
    }

    /** The departments (below department "under", when given) whose name holds the text, with their member counts. */
    private static JSONArray matchingDepartments(ServerState st, String text, Long under) {
        JSONArray found = new JSONArray();
        for (Object o : st.list(SECTION, "departments")) {
            JSONObject d = (JSONObject) o;
            if (under != null && (d.getLongValue("id") == under || !isUnder(st, d.getLongValue("id"), under)) || !d.getString("name").contains(text)) continue;
            found.add(d.clone().fluentPut("type", d.getString("Type")).fluentPut("count", membersUnder(st, d.getLongValue("id"))));
        }
        return found;
    }

    /** One page ("start" 1-based, "perPage" rows) of the hits: {"count","data"}. */
    private static JSONObject page(JSONArray hits, String start, String perPage) {
        int page = Math.max(1, parse(start, 1));
        int size = Math.max(1, parse(perPage, 20));
        JSONObject result = new JSONObject(true);
        result.put("count", hits.size());
        result.put("data", new JSONArray(new java.util.ArrayList<>(hits.subList(Math.min((page - 1) * size, hits.size()), Math.min(page * size, hits.size())))));
        return result;
    }

    private static int membersUnder(ServerState st, long deptId) {
        int n = 0;
        for (Object o : st.list(SECTION, "members")) {
            if (isUnder(st, ((JSONObject) o).getLongValue("dept"), deptId)) n++;
        }
        return n;
    }

    /** Whether department "dept" is "ancestor" or lies below it. */
    static boolean isUnder(ServerState st, long dept, long ancestor) {
        for (JSONObject d = department(st, String.valueOf(dept)); d != null; d = department(st, d.getString("parent"))) {
            if (d.getLongValue("id") == ancestor) return true;
        }
        return false;
    }

    static JSONObject member(ServerState st, String userId) {
        for (Object o : st.list(SECTION, "members")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return (JSONObject) o;
        }
        return null;
    }

    static JSONObject department(ServerState st, String id) {
        for (Object o : st.list(SECTION, "departments")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
