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
        server.get("/space-{entId}/api2/groupinfo/bygroupid", ChatEndpoints::groupsById);
        server.get("/space-{entId}/api2/group/info", ChatEndpoints::groupInfo);
        server.get("/space-{entId}/api2/groupusers/users", ChatEndpoints::groupUsers);
        server.post("/space-{entId}/api2/groupusers/users", ChatEndpoints::addGroupUsers);
        server.add("DELETE", "/space-{entId}/api2/groupusers/users", ChatEndpoints::removeGroupUsers);
        server.get("/space-{entId}/api2/groupusers/inviteCode", ChatEndpoints::inviteCode);
        server.post("/space-{entId}/api2/announcement/read", ChatEndpoints::readPlacards);
        server.get("/space-{entId}/api2/group/survey", ChatEndpoints::surveys);
        server.post("/space-{entId}/api2/group/survey", ChatEndpoints::createSurvey);
        server.get("/space-{entId}/api2/group/surveydetails", ChatEndpoints::surveyDetails);
        server.get("/space-{entId}/api2/chat/collection", ChatEndpoints::collections);
        server.post("/space-{entId}/api2/chat/collection", ChatEndpoints::collect);
        server.get("/space-{entId}/api2/storage/find", ChatEndpoints::storage);
        server.get("/emoticonPacket/allPackagesConfig.json", ChatEndpoints::stickerPackages);
        server.get("/emoticonPacket/{packageId}/meta.json", ChatEndpoints::stickerMeta);
    }

    /**
     * The IM token of the signed-in user: the in-process IM client (stubs/io/rong) takes the token's part
     * before "@" for the IM user id, which is the platform user id, and the part after it for the IM server
     * (ImSocket) that hands it the user's messages.
     */
    private static PlatformServer.Response token(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        JSONObject o = ServerState.ok(null);
        ImSocket im = ImSocket.of(st);
        o.put("token", im == null ? user.getString("userId") : im.token(user.getString("userId"), req.headers.getOrDefault("host", "127.0.0.1")));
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

    // ---- groups (J38, J39): "chat.groups" by id, each with its "members" (user ids) ----

    private static JSONObject group(ServerState st, String groupId) {
        JSONObject groups = st.section("chat").getJSONObject("groups");
        return groups == null || groupId == null ? null : groups.getJSONObject(groupId);
    }

    private static String realName(ServerState st, String userId) {
        JSONObject u = LoginEndpoints.findUser(st, userId);
        return u == null ? "" : u.getString("realName");
    }

    /** The groups asked for (groupIds[0]), without their member lists. */
    private static PlatformServer.Response groupsById(PlatformServer.Request req, ServerState st) {
        JSONArray found = new JSONArray();
        JSONObject g = group(st, req.param("groupIds[0]"));
        if (g != null) {
            JSONObject copy = (JSONObject) g.clone();
            copy.remove("members");
            found.add(copy);
        }
        return answer(found);
    }

    /**
     * A group's settings as the user (userId, else the signed-in user) sees them: members may add users and invite,
     * "audit" counts invites waiting for approval (none here), "placardUnReadCount" the announcements not yet read.
     * A group that is gone answers code 500.
     */
    private static PlatformServer.Response groupInfo(PlatformServer.Request req, ServerState st) {
        JSONObject g = group(st, req.param("groupId"));
        if (g == null) {
            JSONObject o = ServerState.ok(null);
            o.put("code", 500);
            o.put("msg", "群已解散");
            return PlatformServer.Response.json(o);
        }
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        String viewer = req.param("userId") == null || req.param("userId").isEmpty()
                ? (user == null ? "" : user.getString("userId")) : req.param("userId");
        boolean member = g.getJSONArray("members").contains(viewer);
        int unread = 0;
        for (Object o : st.list("chat", "placards")) {
            JSONObject p = (JSONObject) o;
            JSONArray readers = p.getJSONArray("readers");
            if (g.getString("groupId").equals(p.getString("group_id")) && (readers == null || !readers.contains(viewer))) {
                unread++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("groupName", g.getString("groupName"));
        info.put("groupAvatar", g.getString("groupAvatar"));
        info.put("addUser", member);
        info.put("invite", member);
        info.put("audit", 0);
        info.put("groupType", g.getIntValue("groupType"));
        info.put("entId", g.getString("entId"));
        info.put("entName", g.getString("entName"));
        info.put("placardUnReadCount", unread);
        return answer(info);
    }

    /** The members of a group with their names; limit 0 gives all of them. */
    private static PlatformServer.Response groupUsers(PlatformServer.Request req, ServerState st) {
        JSONObject g = group(st, req.param("groupId"));
        if (g == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "群不存在"));
        }
        JSONArray members = g.getJSONArray("members");
        int start = req.param("start") == null ? 0 : Integer.parseInt(req.param("start"));
        int limit = req.param("limit") == null ? 0 : Integer.parseInt(req.param("limit"));
        int end = limit <= 0 ? members.size() : Math.min(members.size(), start + limit);
        JSONArray users = new JSONArray();
        for (int i = Math.min(start, end); i < end; i++) {
            String id = members.getString(i);
            users.add(new JSONObject(true).fluentPut("userId", id).fluentPut("imUserId", id)
                    .fluentPut("realName", realName(st, id)).fluentPut("avatar", "").fluentPut("mainJob", ""));
        }
        return answer(new JSONObject(true).fluentPut("count", members.size()).fluentPut("users", users));
    }

    /**
     * Adds users to a group (data: groupId, userIds, inviteId); only a member can invite. Answers code 1200 with the
     * group.
     */
    private static PlatformServer.Response addGroupUsers(PlatformServer.Request req, ServerState st) {
        JSONObject data = com.alibaba.fastjson.JSON.parseObject(req.param("data"));
        JSONObject g = group(st, data.getString("groupId"));
        if (g == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "群不存在"));
        }
        JSONArray members = g.getJSONArray("members");
        if (!members.contains(data.getString("inviteId"))) {
            return PlatformServer.Response.json(ServerState.fail(403, "邀请人已不在群内"));
        }
        for (Object id : data.getJSONArray("userIds")) {
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        JSONObject copy = (JSONObject) g.clone();
        copy.remove("members");
        JSONObject o = ServerState.ok(copy);
        o.put("code", 1200);
        return PlatformServer.Response.json(o);
    }

    /** Takes users out of a group (data: groupId, userIds): a member leaving, or the creator removing others. */
    private static PlatformServer.Response removeGroupUsers(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject data = com.alibaba.fastjson.JSON.parseObject(req.param("data"));
        JSONObject g = group(st, data.getString("groupId"));
        if (g == null || user == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "群不存在"));
        }
        JSONArray ids = data.getJSONArray("userIds");
        boolean leaving = ids.size() == 1 && ids.contains(user.getString("userId"));
        if (!leaving && !user.getString("userId").equals(g.getString("creator"))) {
            return PlatformServer.Response.json(ServerState.fail(403, "只有群主可以移除成员"));
        }
        g.getJSONArray("members").removeAll(ids);
        return answer(null);
    }

    /**
     * With "code": the invitation it stands for (sendId, groupId, sendName), kept in "chat.inviteCodes"; an unknown
     * code is refused. With groupId and userId: a new code for that member's invitation.
     */
    private static PlatformServer.Response inviteCode(PlatformServer.Request req, ServerState st) {
        JSONObject codes = st.section("chat").getJSONObject("inviteCodes");
        if (codes == null) {
            codes = new JSONObject();
            st.section("chat").put("inviteCodes", codes);
        }
        String code = req.param("code");
        if (code != null) {
            JSONObject invite = codes.getJSONObject(code);
            return invite == null ? PlatformServer.Response.json(ServerState.fail(404, "邀请已失效")) : answer(invite);
        }
        JSONObject g = group(st, req.param("groupId"));
        if (g == null || !g.getJSONArray("members").contains(req.param("userId"))) {
            return PlatformServer.Response.json(ServerState.fail(403, "不在群内"));
        }
        String created = "IC" + (codes.size() + 1);
        codes.put(created, new JSONObject(true).fluentPut("sendId", req.param("userId"))
                .fluentPut("groupId", req.param("groupId")).fluentPut("sendName", req.param("userName")));
        return answer(created);
    }

    /** Marks a group's announcements read by the signed-in user. */
    private static PlatformServer.Response readPlacards(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        for (Object o : st.list("chat", "placards")) {
            JSONObject p = (JSONObject) o;
            boolean match = req.param("id") != null ? req.param("id").equals(p.getString("id"))
                    : p.getString("group_id").equals(req.param("groupId"));
            if (match) {
                if (p.getJSONArray("readers") == null) {
                    p.put("readers", new JSONArray());
                }
                if (!p.getJSONArray("readers").contains(user.getString("userId"))) {
                    p.getJSONArray("readers").add(user.getString("userId"));
                }
            }
        }
        return answer(null);
    }

    // ---- votes (J41): "chat.surveys", newest first ----

    /** A group's votes, a page of "limit" from page 1 on, with their count. */
    private static PlatformServer.Response surveys(PlatformServer.Request req, ServerState st) {
        JSONArray mine = new JSONArray();
        for (Object o : st.list("chat", "surveys")) {
            if (((JSONObject) o).getString("groupId").equals(req.param("groupId"))) {
                JSONObject s = (JSONObject) ((JSONObject) o).clone();
                s.remove("list");
                mine.add(s);
            }
        }
        int limit = Integer.parseInt(req.param("limit"));
        int from = Math.min(mine.size(), (Math.max(1, Integer.parseInt(req.param("page"))) - 1) * limit);
        return answer(new JSONObject(true).fluentPut("list", new JSONArray(mine.subList(from, Math.min(mine.size(), from + limit))))
                .fluentPut("count", mine.size()));
    }

    /** Starts a vote (JSON body: name, desc, groupId, list of questions with options); a name is needed. */
    private static PlatformServer.Response createSurvey(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject vote = com.alibaba.fastjson.JSON.parseObject(req.body);
        if (user == null || vote == null || vote.getString("name") == null || vote.getString("name").trim().isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "投票名称不能为空"));
        }
        JSONArray all = st.list("chat", "surveys");
        int id = all.size() + 1;
        vote.put("surveyId", id);
        vote.put("status", 1);
        vote.put("creator", user.getString("userId"));
        vote.put("creatorName", user.getString("realName"));
        vote.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        int q = 0;
        for (Object o : vote.getJSONArray("list")) {
            JSONObject question = (JSONObject) o;
            question.put("questionId", ++q);
            int opt = 0;
            for (Object op : question.getJSONArray("option")) {
                ((JSONObject) op).put("optionId", ++opt);
                ((JSONObject) op).put("num", 0);
            }
            question.put("num", 0);
        }
        all.add(0, vote);
        return answer(String.valueOf(id));
    }

    /** One vote with its questions and options; "hasVote" tells whether the signed-in user voted. */
    private static PlatformServer.Response surveyDetails(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        for (Object o : st.list("chat", "surveys")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("surveyId").equals(req.param("surveyId")) && s.getString("groupId").equals(req.param("groupId"))) {
                JSONObject d = (JSONObject) s.clone();
                JSONArray voters = s.getJSONArray("voters");
                d.put("hasVote", voters != null && user != null && voters.contains(user.getString("userId")) ? 1 : 0);
                d.put("showDel", user != null && user.getString("userId").equals(s.getString("creator")) ? 1 : 0);
                return answer(d.toJSONString());
            }
        }
        return PlatformServer.Response.json(ServerState.fail(404, "投票不存在"));
    }

    // ---- favourites and a chat's files (J43) ----

    /**
     * The signed-in user's favourites ("chat.collections"), pinned first, then newest first; "search" keeps those whose
     * content holds the text.
     */
    private static PlatformServer.Response collections(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        String search = req.param("search") == null ? "" : req.param("search");
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (Object o : st.list("chat", "collections")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("userId").equals(c.getString("owner")) && c.getString("content").contains(search)) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> a.getIntValue("setTop") != b.getIntValue("setTop") ? b.getIntValue("setTop") - a.getIntValue("setTop")
                : Long.compare(b.getLongValue("operateTime"), a.getLongValue("operateTime")));
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        int from = Math.min(mine.size(), (Math.max(1, Integer.parseInt(req.param("page"))) - 1) * limit);
        JSONArray lists = new JSONArray();
        for (JSONObject c : mine.subList(from, Math.min(mine.size(), from + limit))) {
            lists.add(c.toJSONString());
        }
        return answer(new JSONObject(true).fluentPut("lists", lists).fluentPut("count", mine.size()));
    }

    /** Keeps the messages sent (data: className, msgUID, fromDialog, msg{sender, targetId, dateTime, content}). */
    private static PlatformServer.Response collect(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject body = com.alibaba.fastjson.JSON.parseObject(req.body);
        if (user == null || body == null || body.getJSONArray("data") == null || body.getJSONArray("data").isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "请选择消息"));
        }
        JSONArray all = st.list("chat", "collections");
        for (Object o : body.getJSONArray("data")) {
            JSONObject item = (JSONObject) o;
            JSONObject msg = item.getJSONObject("msg");
            JSONObject c = new JSONObject(true);
            c.put("collectId", "c" + (all.size() + 1));
            c.put("owner", user.getString("userId"));
            c.put("className", item.getString("className"));
            c.put("msgUID", item.getString("msgUID"));
            c.put("fromDialog", item.getString("fromDialog"));
            c.put("sender", msg.getString("sender"));
            c.put("targetId", msg.getString("targetId"));
            c.put("dateTime", msg.getString("dateTime"));
            c.put("content", msg.getString("content"));
            c.put("targetType", body.getIntValue("targetType"));
            c.put("setTop", 0);
            c.put("operateTime", System.currentTimeMillis());
            all.add(c);
        }
        return answer("");
    }

    /**
     * A chat's stored messages of the types asked for (conditions[findType]), older than lastMsgTime (0: from the
     * newest), newest first, at most conditions[limit]; "chat.storage" holds them.
     */
    private static PlatformServer.Response storage(PlatformServer.Request req, ServerState st) {
        long before = req.param("lastMsgTime") == null || "0".equals(req.param("lastMsgTime")) ? Long.MAX_VALUE
                : Long.parseLong(req.param("lastMsgTime"));
        java.util.List<String> types = java.util.Arrays.asList(req.param("conditions[findType][0]"), req.param("conditions[findType][1]"));
        String text = req.param("conditions[text]") == null ? "" : req.param("conditions[text]");
        java.util.List<JSONObject> hits = new java.util.ArrayList<>();
        for (Object o : st.list("chat", "storage")) {
            JSONObject m = (JSONObject) o;
            if (req.param("targetId").equals(m.getString("groupId")) && types.contains(m.getString("classname"))
                    && m.getLongValue("dateTime") < before && m.getString("content").contains(text)) {
                hits.add(m);
            }
        }
        hits.sort((a, b) -> Long.compare(b.getLongValue("dateTime"), a.getLongValue("dateTime")));
        int limit = req.param("conditions[limit]") == null ? 20 : Integer.parseInt(req.param("conditions[limit]"));
        JSONArray lists = new JSONArray();
        for (JSONObject m : hits.subList(0, Math.min(limit, hits.size()))) {
            lists.add(m.toJSONString());
        }
        return answer(new JSONObject(true).fluentPut("lists", lists).fluentPut("count", hits.size()));
    }

    // ---- sticker packages (J44): the sticker host's files, from "chat.stickerPackages" ----

    /** Every package without its stickers, in the sticker host's envelope {code, data}. */
    private static PlatformServer.Response stickerPackages(PlatformServer.Request req, ServerState st) {
        JSONArray data = new JSONArray();
        for (Object o : st.list("chat", "stickerPackages")) {
            JSONObject p = (JSONObject) ((JSONObject) o).clone();
            p.remove("stickers");
            data.add(p);
        }
        return PlatformServer.Response.json(new JSONObject(true).fluentPut("code", 200).fluentPut("data", data));
    }

    /** One package's sticker list; an unknown package is not found. */
    private static PlatformServer.Response stickerMeta(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list("chat", "stickerPackages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("packageId").equals(req.param("packageId"))) {
                return PlatformServer.Response.json(new JSONObject(true).fluentPut("stickers", p.getJSONArray("stickers")));
            }
        }
        return PlatformServer.Response.status(404, "{}");
    }
}
