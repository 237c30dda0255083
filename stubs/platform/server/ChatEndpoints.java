// Stand-in for the platform server (see PlatformServer): the chat paths (IM token, announcements, group name).
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Group announcements, kept per group in "chat.placards" (newest first): publishing one needs a
 * signed-in user and a title; the list gives up to 20 from offset "start", pinned ones first.
 */
final class ChatEndpoints implements PlatformServer.Endpoints {
    private static final String PATH = "/space-{entId}/api2/announcement/groupplacard";
    private static final int PAGE = 20;

    @Override
    public void register(PlatformServer server) {
        server.post(PATH, ChatEndpoints::publish);
        server.get(PATH, ChatEndpoints::list);
        server.add("PUT", "/space-{entId}/api2/groupinfo/group", ChatEndpoints::rename);
        server.get("/api2/chat/token", ChatEndpoints::token);
    }

    /**
     * The IM token of the signed-in user: the in-process IM client (stubs/io/rong) takes the token for
     * the IM user id, which is the platform user id.
     */
    private static PlatformServer.Response token(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        JSONObject o = ServerState.ok(null);
        o.put("token", user.getString("userId"));
        o.put("imUserId", user.getString("userId"));
        return PlatformServer.Response.json(o);
    }

    /** Renames a group of "chat.groups" (by group id); an unknown group is refused. */
    private static PlatformServer.Response rename(PlatformServer.Request req, ServerState st) {
        JSONObject group = st.section("chat").getJSONObject("groups") == null ? null
                : st.section("chat").getJSONObject("groups").getJSONObject(req.param("groupId"));
        if (group == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "群不存在"));
        }
        group.put("groupName", req.param("groupName"));
        return answer(group);
    }

    /** Chat answers carry code 200 beside status 200. */
    private static PlatformServer.Response answer(Object result) {
        JSONObject o = ServerState.ok(result);
        o.put("code", 200);
        return PlatformServer.Response.json(o);
    }

    private static PlatformServer.Response publish(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        String title = req.param("title");
        if (title == null || title.trim().isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "标题不能为空"));
        }
        JSONArray placards = st.list("chat", "placards");
        JSONObject p = new JSONObject(true);
        p.put("id", String.valueOf(placards.size() + 1));
        p.put("group_id", req.param("groupId"));
        p.put("title", title);
        p.put("desc", req.param("desc"));
        p.put("settop", req.param("settop"));
        p.put("creator", user.getString("userId"));
        p.put("creator_name", user.getString("realName"));
        placards.add(0, p);
        return answer(p.toJSONString());
    }

    private static PlatformServer.Response list(PlatformServer.Request req, ServerState st) {
        String groupId = req.param("groupId");
        JSONArray pinned = new JSONArray();
        JSONArray others = new JSONArray();
        for (Object o : st.list("chat", "placards")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("group_id").equals(groupId)) {
                ("true".equals(p.getString("settop")) ? pinned : others).add(p);
            }
        }
        pinned.addAll(others);
        int from = req.param("start") == null ? 0 : Math.min(pinned.size(), Math.max(0, Integer.parseInt(req.param("start"))));
        JSONObject result = new JSONObject(true);
        result.put("lists", new JSONArray(pinned.subList(from, Math.min(pinned.size(), from + PAGE))));
        result.put("count", pinned.size());
        return answer(result);
    }
}
