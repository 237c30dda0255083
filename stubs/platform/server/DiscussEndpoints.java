// Stand-in for the platform server (see PlatformServer): the discussion of a form record (comments with
// @-mentions), the @-mention notices it makes in the message center, and the notice socket's address.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Section "discuss": systemId (the message-center system its notices are filed under), config {appId: {hasOrg,
 * hasGroup, hasRole}} (an app not named there allows all three), nextId and comments [{id, appId (the record's key,
 * "information_{app}_{table}_{record}" or "workflow_{app}_instance_{record}"), modifier, modifierName, msg,
 * replyToUserId, replyToName, last_modified, mentioned [user ids]}]. A comment mentions the members in involve.org,
 * the members of the role groups in involve.role and, with an "(type:allAccess)" tag, everyone who may see the
 * record; each of them but the writer gets a notice that the notice socket pushes at once.
 */
final class DiscussEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "discuss";
    private static final Pattern ALL_TAG = Pattern.compile("@\\[[^\\]]*\\]\\(at:[^)]*\\)\\(type:allAccess\\)");
    private static final Pattern TAG = Pattern.compile("@\\[([^\\]]*)\\]\\(at:[^)]*\\)(\\(type:[^)]*\\))?");

    @Override
    public void register(PlatformServer server) {
        server.get("/napi/global/get", DiscussEndpoints::globalConfig);
        server.get("/space-{entId}/api2/discuss/config", DiscussEndpoints::config);
        server.get("/space-{entId}/api2/app/info/{appType}/{appId}/{instanceId}", DiscussEndpoints::appInfo);
        server.post("/space-{entId}/api2/discuss/msg", DiscussEndpoints::post);
        server.get("/space-{entId}/api/comments/msg", DiscussEndpoints::comments);
        server.add("DELETE", "/space-{entId}/api/comments/msg/{appId}", DiscussEndpoints::readMentions);
        server.get("/space-{entId}/api/comments/config/{appId}", DiscussEndpoints::counter);
    }

    private static PlatformServer.Response denied() {
        return PlatformServer.Response.json(ServerState.fail(401, "登录已失效，请重新登录"));
    }

    /** Discussion answers carry code 200 beside status 200. */
    private static PlatformServer.Response answer(Object result) {
        JSONObject o = ServerState.ok(result);
        o.put("code", 200);
        return PlatformServer.Response.json(o);
    }

    /** The signed-in user and the notice socket's address (the host the app reached this server under). */
    static PlatformServer.Response globalConfig(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        NoticeSocket socket = NoticeSocket.of(st);
        if (user == null) {
            return denied();
        }
        JSONObject header = new JSONObject(true);
        header.put("userId", user.getString("userId"));
        header.put("entId", user.getString("entId"));
        JSONObject server = new JSONObject(true);
        server.put("socketDomain", socket == null ? "" : socket.url(req.headers.getOrDefault("host", "127.0.0.1")));
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("header", header);
        o.put("server", server);
        return PlatformServer.Response.json(o);
    }

    static PlatformServer.Response config(PlatformServer.Request req, ServerState st) {
        if (LoginEndpoints.sessionUser(req, st) == null) return denied();
        JSONObject all = st.section(SECTION).getJSONObject("config");
        JSONObject app = all == null ? null : all.getJSONObject(req.param("appId"));
        JSONObject result = new JSONObject(true);
        for (String key : new String[]{"hasOrg", "hasGroup", "hasRole"}) {
            result.put(key, app == null || app.getBooleanValue(key));
        }
        return answer(result);
    }

    /** The record's title, writer and time: information records from "info", workflow instances from "workflow". */
    static PlatformServer.Response appInfo(PlatformServer.Request req, ServerState st) {
        if (LoginEndpoints.sessionUser(req, st) == null) return denied();
        JSONObject record = record(st, req.param("appType"), req.param("appId"), req.param("instanceId"));
        if (record == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "记录不存在"));
        }
        JSONObject result = new JSONObject(true);
        result.put("title", record.getString("title"));
        result.put("createdBy", "information".equals(req.param("appType")) ? name(st, record.getString("owner")) : record.getString("owner"));
        result.put("createdAt", record.getString("created_at"));
        return answer(result);
    }

    /** A comment by the signed-in user; one of blanks only is refused. */
    static PlatformServer.Response post(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return denied();
        String key = req.param("appId");
        String msg = req.param("msg");
        if (key == null || key.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "缺少记录"));
        }
        if (msg == null || msg.trim().isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "讨论内容不能为空"));
        }
        JSONObject section = st.section(SECTION);
        int id = section.getIntValue("nextId") + 1;
        section.put("nextId", id);
        JSONObject comment = new JSONObject(true);
        comment.put("id", id);
        comment.put("appId", key);
        comment.put("modifier", user.getString("userId"));
        comment.put("modifierName", user.getString("realName"));
        comment.put("msg", msg);
        comment.put("replyToUserId", req.param("replyToUserId"));
        comment.put("replyToName", req.param("replyToName"));
        comment.put("last_modified", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Set<String> mentioned = mentioned(st, key, msg, req.param("involve") == null ? new JSONObject() : JSON.parseObject(req.param("involve")));
        mentioned.remove(user.getString("userId"));
        comment.put("mentioned", new JSONArray(new java.util.ArrayList<>(mentioned)));
        st.list(SECTION, "comments").add(comment);
        for (String to : mentioned) {
            notify(st, to, comment, key);
        }
        return answer(id);
    }

    /** The record's comments, newest first; isAt marks those that mention the signed-in user. */
    static PlatformServer.Response comments(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return denied();
        JSONArray found = new JSONArray();
        for (Object o : st.list(SECTION, "comments")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("appId").equals(req.param("appId"))) continue;
            JSONObject item = c.clone();
            item.remove("mentioned");
            item.put("avatar", "");
            item.put("isAt", c.getJSONArray("mentioned").contains(user.getString("userId")));
            item.put("isNew", false);
            found.add(0, item);
        }
        JSONObject o = new JSONObject(true);
        o.put("status", "200");
        o.put("result", found);
        return PlatformServer.Response.json(o);
    }

    /**
     * A record's discussion counter (the form's discussion button): status 1 once the record has comments, hasnew the
     * signed-in user's @-notices of it not yet read (opening the discussion reads them).
     */
    static PlatformServer.Response counter(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return denied();
        String key = req.param("appId");
        int unread = 0;
        for (Object n : st.list(MessageCenterEndpoints.SECTION, "notices")) {
            unread += key.equals(((JSONObject) n).getString("discussKey")) && user.getString("userId").equals(((JSONObject) n).getString("toUser")) ? 1 : 0;
        }
        boolean any = st.list(SECTION, "comments").stream().anyMatch(c -> key.equals(((JSONObject) c).getString("appId")));
        JSONObject result = new JSONObject(true);
        result.put("status", any ? 1 : 0);
        result.put("hasnew", unread);
        return answer(result);
    }

    /** Opening a discussion takes the signed-in user's @-notices of that record off the message center. */
    static PlatformServer.Response readMentions(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return denied();
        JSONArray notices = st.list(MessageCenterEndpoints.SECTION, "notices");
        int before = notices.size();
        notices.removeIf(n -> req.param("appId").equals(((JSONObject) n).getString("discussKey"))
                && user.getString("userId").equals(((JSONObject) n).getString("toUser")));
        return answer(before - notices.size());
    }

    private static Set<String> mentioned(ServerState st, String key, String msg, JSONObject involve) {
        Set<String> users = new LinkedHashSet<>();
        JSONArray org = involve.getJSONArray("org");
        for (int i = 0; org != null && i < org.size(); i++) {
            users.add(org.getString(i));
        }
        JSONArray roles = involve.getJSONArray("role");
        for (Object g : st.list(OrgEndpoints.SECTION, "roleGroups")) {
            JSONObject group = (JSONObject) g;
            if (roles != null && roles.contains(group.getString("group_id"))) {
                for (Object m : group.getJSONArray("members")) users.add((String) m);
            }
        }
        if (ALL_TAG.matcher(msg).find()) {
            users.addAll(participants(st, key));
        }
        return users;
    }

    /** Who may see the record: an information record's owner and readers, writers and monitors; for a workflow all members. */
    private static Set<String> participants(ServerState st, String key) {
        Set<String> users = new LinkedHashSet<>();
        String[] parts = key.split("_");
        JSONObject record = parts.length == 4 && parts[0].equals("information") ? record(st, "information", parts[1], parts[3]) : null;
        if (record != null) {
            users.add(record.getString("owner"));
            for (String list : new String[]{"read", "write", "monitor"}) {
                for (Object u : record.getJSONArray(list) == null ? new JSONArray() : record.getJSONArray(list)) users.add((String) u);
            }
        } else {
            for (Object m : st.list(OrgEndpoints.SECTION, "members")) users.add(((JSONObject) m).getString("userId"));
        }
        return users;
    }

    /** Files an @-notice for the user and pushes it over the notice socket. */
    private static void notify(ServerState st, String to, JSONObject comment, String key) {
        String[] parts = key.split("_");
        JSONObject record = parts.length >= 4 ? record(st, parts[0], parts[1], parts[parts.length - 1]) : null;
        JSONObject content = new JSONObject(true);
        content.put("new_main_content", comment.getString("modifierName") + "在讨论中@了你");
        content.put("new_app_title", record == null ? "讨论" : record.getString("title"));
        content.put("body", plain(comment.getString("msg")));
        content.put("send_user_name", comment.getString("modifierName"));
        content.put("icon_name", "");
        content.put("icon_color", "");
        content.put("desc", "讨论");
        content.put("link", "");
        JSONObject notice = new JSONObject(true);
        notice.put("id", "dc" + comment.getIntValue("id") + "_" + to);
        notice.put("systemId", st.section(SECTION).getString("systemId"));
        notice.put("toUser", to);
        notice.put("status", "0");
        notice.put("tabType", "notify");
        notice.put("noticeType", "discuss");
        notice.put("createdTime", comment.getString("last_modified"));
        notice.put("discussKey", key);
        notice.put("newcontent", content);
        MessageCenterEndpoints.file(st, notice);
    }

    /** The comment as read: each mention tag shown as "@name". */
    private static String plain(String msg) {
        Matcher m = TAG.matcher(msg);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement("@" + m.group(1)));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static JSONObject record(ServerState st, String appType, String appId, String recordId) {
        boolean info = "information".equals(appType);
        for (Object o : st.list(info ? "info" : "workflow", "records")) {
            JSONObject r = (JSONObject) o;
            if (appId.equals(r.getString("appId")) && recordId.equals(r.getString(info ? "recordId" : "id"))) return r;
        }
        JSONObject inst = info ? null : WorkflowEndpoints.instance(st, recordId);
        if (inst != null && appId.equals(inst.getString("appId"))) {
            // a workflow app's instance: its title, its starter and when it was started
            JSONObject r = new JSONObject(true);
            r.put("title", inst.getString("title"));
            r.put("owner", name(st, inst.getString("created_by")));
            r.put("created_at", inst.getString("created_at"));
            return r;
        }
        return null;
    }

    private static String name(ServerState st, String userId) {
        for (Object o : st.list(OrgEndpoints.SECTION, "members")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return ((JSONObject) o).getString("realName");
        }
        return userId;
    }
}
