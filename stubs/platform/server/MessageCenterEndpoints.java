// Stand-in for the platform server (see PlatformServer): the message-center endpoints (notice lists, read,
// delete, the notice systems' info and their subscriptions).
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Section "messagecenter": notices (id, systemId, toUser, status "0" unread / "1" read, tabType toDeal|notify,
 * noticeType (a type id of its system), createdTime, newcontent {...}) and systems {sysId: {imuserid, username,
 * entName, portrait, systemName, systemEntName, systemEntId, systemDesc, systemIcon, systemIconColor,
 * subscribeStatus, noticeType {toDeal, notification: [{id, name, status}]}, appConfig [{appId, appName,
 * appIconName, appIconColor, appDesc, appStatus, appNoticeType {toDeal, notification}}]}}.
 * Message answers carry {status:200, code:200}; the chat-user lookup answers status 1200.
 */
final class MessageCenterEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "messagecenter";
    private static final String BASE = "/space-{entId}/";

    @Override
    public void register(PlatformServer server) {
        server.get("/api2/message/lists", MessageCenterEndpoints::lists);
        server.get(BASE + "api2/message/systemlists", MessageCenterEndpoints::systemLists);
        server.add("PUT", "/api2/message/lists", MessageCenterEndpoints::markRead);
        server.add("DELETE", "/api2/message/lists", MessageCenterEndpoints::delete);
        server.get(BASE + "api2/chatuser/infobyimid", MessageCenterEndpoints::chatUser);
        server.get("/api2/chatuser/infobyuserid", MessageCenterEndpoints::chatUser);
        server.get(BASE + "api2/message/systeminfo", MessageCenterEndpoints::systemInfo);
        server.post(BASE + "api2/message/systeminfo/sys", MessageCenterEndpoints::subscribeSystem);
        server.post(BASE + "api2/message/systeminfo/noticeType", MessageCenterEndpoints::noticeType);
        server.post(BASE + "api2/message/systeminfo/appNoticeType", MessageCenterEndpoints::appNoticeType);
        server.post("/api2/message/subscribe", MessageCenterEndpoints::subscribeApp);
    }

    private static JSONObject done(Object result) {
        JSONObject o = ServerState.ok(result);
        o.put("code", 200);
        return o;
    }

    private static PlatformServer.Response refuse(String msg) {
        JSONObject o = ServerState.fail(400, msg);
        o.put("code", 400);
        return PlatformServer.Response.json(o);
    }

    /** A system as the user keeps it: their own copy of the seed's systems, made on first use (the seed's, for no user). */
    static JSONObject system(ServerState st, String userId, String sysId) {
        JSONObject seed = st.section(SECTION).getJSONObject("systems");
        JSONObject own = userId == null || seed == null ? seed : (JSONObject) ((JSONObject) st.section(SECTION)
                .computeIfAbsent("userSystems", k -> new JSONObject())).computeIfAbsent(userId, u -> JSON.parseObject(seed.toJSONString()));
        return sysId == null || own == null ? null : own.getJSONObject(sysId);
    }

    /** The signed-in user's notices (all, when no one is signed in). */
    private static List<JSONObject> mine(PlatformServer.Request req, ServerState st) {
        String user = WorkWorldEndpoints.currentUser(req, st);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list(SECTION, "notices")) {
            JSONObject n = (JSONObject) o;
            if (user == null || n.getString("toUser") == null || user.equals(n.getString("toUser"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** Whether the notice's type is switched off in its system ("unSubscribe" tab). */
    static boolean switchedOff(ServerState st, JSONObject notice) {
        JSONObject sys = system(st, notice.getString("toUser"), notice.getString("systemId"));
        if (sys == null || sys.getJSONObject("noticeType") == null) {
            return false;
        }
        for (String group : new String[]{"toDeal", "notification"}) {
            JSONArray types = sys.getJSONObject("noticeType").getJSONArray(group);
            for (int i = 0; types != null && i < types.size(); i++) {
                JSONObject t = types.getJSONObject(i);
                if (t.getString("id").equals(notice.getString("noticeType"))) {
                    return !t.getBooleanValue("status");
                }
            }
        }
        return false;
    }

    /** Files a new notice for its user: the message center lists it, the notice socket and the IM server push it. */
    static void file(ServerState st, JSONObject notice) {
        st.list(SECTION, "notices").add(notice);
        NoticeSocket socket = NoticeSocket.of(st);
        if (socket != null) {
            JSONObject push = notice.getJSONObject("newcontent").clone();
            push.put("type", "mobile_msg_notify");
            socket.push(notice.getString("toUser"), push);
        }
        ImSocket im = ImSocket.of(st);
        if (im != null) {
            im.deliver(notice);
        }
    }

    /** One page of a system's notices, newest first, by tab (all, toDeal, notify, unSubscribe) and read status. */
    static PlatformServer.Response lists(PlatformServer.Request req, ServerState st) {
        String systemId = req.param("systemId");
        JSONObject cond = req.param("conditions") == null ? new JSONObject() : JSON.parseObject(req.param("conditions"));
        String tab = cond.getString("tabType") == null ? "all" : cond.getString("tabType");
        String status = cond.getString("status");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject n : mine(req, st)) {
            if (systemId != null && !systemId.isEmpty() && !systemId.equals(n.getString("systemId"))) continue;
            if (status != null && !status.equals(n.getString("status"))) continue;
            boolean off = switchedOff(st, n);
            if (tab.equals("unSubscribe") ? !off : (off || (!tab.equals("all") && !tab.equals(n.getString("tabType"))))) continue;
            hits.add(n);
        }
        hits.sort(Comparator.comparing((JSONObject n) -> n.getString("createdTime")).reversed());
        int start = req.param("start") == null ? 0 : Integer.parseInt(req.param("start"));
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        JSONObject result = new JSONObject(true);
        result.put("count", hits.size());
        result.put("data", new JSONArray(new ArrayList<>(hits.subList(Math.min(start, hits.size()), Math.min(start + limit, hits.size())))));
        return PlatformServer.Response.json(done(result));
    }

    /** The message center overview: a row per system with my unread count and newest notice, newest first, paged. */
    static PlatformServer.Response systemLists(PlatformServer.Request req, ServerState st) {
        JSONObject systems = st.section(SECTION).getJSONObject("systems");
        List<JSONObject> rows = new ArrayList<>();
        for (String sysId : systems == null ? new java.util.HashSet<String>() : systems.keySet()) {
            JSONObject sys = systems.getJSONObject(sysId);
            JSONObject row = new JSONObject(true);
            row.put("systemId", sysId);
            row.put("systemName", sys.getString("systemName"));
            row.put("systemIcon", sys.getString("systemIcon"));
            row.put("systemIconColor", sys.getString("systemIconColor"));
            row.put("entId", sys.getString("systemEntId"));
            row.put("entName", sys.getString("systemEntName"));
            int unread = 0;
            JSONObject newest = null;
            for (JSONObject n : mine(req, st)) {
                if (!sysId.equals(n.getString("systemId"))) continue;
                if ("0".equals(n.getString("status"))) unread++;
                if (newest == null || n.getString("createdTime").compareTo(newest.getString("createdTime")) > 0) newest = n;
            }
            row.put("unreadCount", unread);
            row.put("createdTime", newest == null ? "" : newest.getString("createdTime"));
            row.put("newContent", newest == null ? "" : newest.getJSONObject("newcontent").getString("new_app_title"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createdTime")).reversed());
        int page = req.param("page") == null ? 1 : Math.max(1, Integer.parseInt(req.param("page")));
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        int from = Math.min((page - 1) * limit, rows.size());
        return PlatformServer.Response.json(done(new JSONArray(new ArrayList<>(rows.subList(from, Math.min(from + limit, rows.size()))))));
    }

    /**
     * The notices named in noticeIds, else all of systemId's, become read. The portal's message component
     * shows notices too (section "portal", messages): ids named here are read there as well. Registered
     * before PortalEndpoints, so this answers the path for both.
     */
    static PlatformServer.Response markRead(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        JSONArray ids = body.getJSONArray("noticeIds");
        String systemId = body.getString("systemId");
        if (ids == null && systemId == null) {
            return refuse("noticeIds or systemId required");
        }
        for (JSONObject notice : mine(req, st)) {
            if (ids != null ? ids.contains(notice.getString("id")) : systemId.equals(notice.getString("systemId"))) {
                notice.put("status", "1");
            }
        }
        for (Object o : st.list("portal", "messages")) {
            if (ids != null && ids.contains(((JSONObject) o).getString("id"))) {
                ((JSONObject) o).put("status", "1");
            }
        }
        return PlatformServer.Response.json(done(true));
    }

    static PlatformServer.Response delete(PlatformServer.Request req, ServerState st) {
        JSONArray ids = JSON.parseObject(req.body).getJSONArray("noticeIds");
        if (ids == null || ids.isEmpty()) {
            return refuse("noticeIds required");
        }
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject notice : mine(req, st)) {
            if (ids.contains(notice.getString("id"))) gone.add(notice);
        }
        st.list(SECTION, "notices").removeAll(gone);
        return PlatformServer.Response.json(done(gone.size()));
    }

    /**
     * A notice system or a member of "org.members" as a chat user (its id, name, enterprise, portrait), by IM id
     * ("imuserId") or user id ("userId"): the IM id is the user id.
     */
    static PlatformServer.Response chatUser(PlatformServer.Request req, ServerState st) {
        String id = req.param("imuserId") != null ? req.param("imuserId") : req.param("userId");
        JSONObject sys = system(st, null, id);
        JSONObject member = sys != null ? null : OrgEndpoints.member(st, id);
        if (sys == null && member == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "no such user"));
        }
        JSONObject o = new JSONObject(true);
        o.put("status", 1200);
        o.put("userId", id);
        o.put("imUserId", id);
        o.put("realName", sys != null ? sys.getString("username") : member.getString("realName"));
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        o.put("entName", sys != null ? sys.getString("entName")
                : user == null ? null : LoginEndpoints.enterprise(st, user.getString("entId")).getString("entName"));
        o.put("avatar", sys != null ? sys.getString("portrait") : "");
        return PlatformServer.Response.json(o);
    }

    /** A system's info: as kept, with its head (id, name, subscription, description, enterprise, icon) under the app's keys. */
    static PlatformServer.Response systemInfo(PlatformServer.Request req, ServerState st) {
        JSONObject sys = system(st, WorkWorldEndpoints.currentUser(req, st), req.param("sysId"));
        if (sys == null) {
            return refuse("no such system");
        }
        JSONObject info = new JSONObject(true);
        info.putAll(sys);
        info.put("sysId", req.param("sysId"));
        info.put("sysName", sys.getString("systemName"));
        info.put("sysStatus", sys.getBooleanValue("subscribeStatus"));
        info.put("sysDesc", sys.getString("systemDesc"));
        info.put("entId", sys.getString("systemEntId"));
        info.put("entName", sys.getString("systemEntName"));
        info.put("sysIconName", sys.getString("systemIcon"));
        info.put("sysIconColor", sys.getString("systemIconColor"));
        return PlatformServer.Response.json(done(info));
    }

    /** {sysId, action}: action true subscribes the system, false unsubscribes it. */
    static PlatformServer.Response subscribeSystem(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        JSONObject sys = system(st, WorkWorldEndpoints.currentUser(req, st), body.getString("sysId"));
        if (sys == null) {
            return refuse("no such system");
        }
        sys.put("subscribeStatus", body.getBooleanValue("action"));
        return PlatformServer.Response.json(done(true));
    }

    private static JSONObject typeOf(JSONObject noticeType, String id) {
        for (String group : new String[]{"toDeal", "notification"}) {
            JSONArray types = noticeType == null ? null : noticeType.getJSONArray(group);
            for (int i = 0; types != null && i < types.size(); i++) {
                if (types.getJSONObject(i).getString("id").equals(id)) return types.getJSONObject(i);
            }
        }
        return null;
    }

    /** {sysId, id, status}: one notice type of the system reminds or not. */
    static PlatformServer.Response noticeType(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        JSONObject sys = system(st, WorkWorldEndpoints.currentUser(req, st), body.getString("sysId"));
        JSONObject type = sys == null ? null : typeOf(sys.getJSONObject("noticeType"), body.getString("id"));
        if (type == null) {
            return refuse("no such notice type");
        }
        type.put("status", body.getBooleanValue("status"));
        return PlatformServer.Response.json(done(true));
    }

    private static JSONObject app(JSONObject sys, String appId) {
        JSONArray apps = sys == null ? null : sys.getJSONArray("appConfig");
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (apps.getJSONObject(i).getString("appId").equals(appId)) return apps.getJSONObject(i);
        }
        return null;
    }

    /** {sysId, appId, blackNoticeType}: the app's types listed there stop reminding, the others remind. */
    static PlatformServer.Response appNoticeType(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        JSONObject app = app(system(st, WorkWorldEndpoints.currentUser(req, st), body.getString("sysId")), body.getString("appId"));
        if (app == null) {
            return refuse("no such app");
        }
        JSONArray black = body.getJSONArray("blackNoticeType") == null ? new JSONArray() : body.getJSONArray("blackNoticeType");
        for (String group : new String[]{"toDeal", "notification"}) {
            JSONArray types = app.getJSONObject("appNoticeType") == null ? null : app.getJSONObject("appNoticeType").getJSONArray(group);
            for (int i = 0; types != null && i < types.size(); i++) {
                types.getJSONObject(i).put("status", !black.contains(types.getJSONObject(i).getString("id")));
            }
        }
        return PlatformServer.Response.json(done(true));
    }

    /** Form sysId, appId (none: every app), action add|delete: the apps' notices are subscribed or not. */
    static PlatformServer.Response subscribeApp(PlatformServer.Request req, ServerState st) {
        JSONObject sys = system(st, WorkWorldEndpoints.currentUser(req, st), req.param("sysId"));
        if (sys == null) {
            return refuse("no such system");
        }
        boolean on = "add".equals(req.param("action"));
        String appId = req.param("appId");
        JSONArray apps = sys.getJSONArray("appConfig") == null ? new JSONArray() : sys.getJSONArray("appConfig");
        if (appId != null && app(sys, appId) == null) {
            return refuse("no such app");
        }
        for (int i = 0; i < apps.size(); i++) {
            if (appId == null || appId.equals(apps.getJSONObject(i).getString("appId"))) {
                apps.getJSONObject(i).put("appStatus", on);
            }
        }
        return PlatformServer.Response.json(done(true));
    }
}
