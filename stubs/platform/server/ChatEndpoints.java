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
        server.add("PUT", PATH, ChatEndpoints::pinPlacard);
        server.add("DELETE", PATH, ChatEndpoints::deletePlacard);
        server.get("/space-{entId}/api2/announcement/read", ChatEndpoints::unreadPlacards);
        server.post("/space-{entId}/api2/groupusers/inviteCode", ChatEndpoints::newInviteCode);
        server.get("/space-{entId}/api2/chat/appinfo", ChatEndpoints::appInfo);
        server.get("/space-{entId}/api2/contacts/appcontacts", ChatEndpoints::contactsByLetter);
        server.get("/space-{entId}/api2/group/surveysearch", ChatEndpoints::surveys);
        server.get("/space-{entId}/api2/group/surveyusers", ChatEndpoints::surveyUsers);
        server.post("/space-{entId}/api2/group/uploadimg", ChatEndpoints::uploadSurveyImage);
        server.add("DELETE", "/space-{entId}/api2/group/uploadimg", ChatEndpoints::deleteSurveyImage);
        server.add("PUT", "/space-{entId}/api2/chat/collection", ChatEndpoints::pinCollection);
        server.add("DELETE", "/space-{entId}/api2/chat/collection", ChatEndpoints::deleteCollections);
        server.add("PUT", "/space-{entId}/api2/groupinfo/group", ChatEndpoints::rename);
        server.get("/api2/chat/token", ChatEndpoints::token);
        server.get("/space-{entId}/api2/groupinfo/bygroupid", ChatEndpoints::groupsById);
        server.get("/space-{entId}/api2/group/info", ChatEndpoints::groupInfo);
        server.get("/space-{entId}/api2/groupusers/users", ChatEndpoints::groupUsers);
        server.post("/space-{entId}/api2/groupusers/users", ChatEndpoints::addGroupUsers);
        server.post("/space-{entId}/api2/groupusers/scan", ChatEndpoints::addGroupUsers);
        server.add("DELETE", "/space-{entId}/api2/groupusers/users", ChatEndpoints::removeGroupUsers);
        server.get("/space-{entId}/api2/groupusers/inviteCode", ChatEndpoints::inviteCode);
        server.post("/space-{entId}/api2/announcement/read", ChatEndpoints::readPlacards);
        server.get("/space-{entId}/api2/group/survey", ChatEndpoints::surveys);
        server.post("/space-{entId}/api2/group/survey", ChatEndpoints::createSurvey);
        server.get("/space-{entId}/api2/group/surveydetails", ChatEndpoints::surveyDetails);
        server.get("/space-{entId}/api2/chat/collection", ChatEndpoints::collections);
        server.post("/space-{entId}/api2/chat/collection", ChatEndpoints::collect);
        server.get("/space-{entId}/api2/storage/find", ChatEndpoints::storage);
        server.get("/space-{entId}/api2/groupusers/allalphabet", ChatEndpoints::membersByLetter);
        server.get("/space-{entId}/api2/groupusers/status", ChatEndpoints::memberStatus);
        server.get("/space-{entId}/api2/groupinfo/byuser", ChatEndpoints::departmentGroups);
        server.get("/space-{entId}/api2/groupinfo/privategroup", ChatEndpoints::privateGroups);
        server.get("/space-{entId}/sapi/user/organization/webchat/getUserAndDepts", ChatEndpoints::userAndDepts);
        server.get("/api/upload", ChatEndpoints::storedFile);
        server.post("/api/upload", ChatEndpoints::uploadFile);
        server.get("/api/upload/{key}", ChatEndpoints::uploadedFile);
        server.get("/emoticonPacket/allPackagesConfig.json", ChatEndpoints::stickerPackages);
        server.get("/emoticonPacket/{packageId}/meta.json", ChatEndpoints::stickerMeta);
        server.get("/emoticonPacket/{zip}", ChatEndpoints::stickerZip);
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
        p.put("settop", "true".equals(req.param("settop")) ? "1" : "0");
        p.put("creator", user.getString("userId"));
        p.put("creator_name", user.getString("realName"));
        p.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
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
                ("1".equals(p.getString("settop")) ? pinned : others).add(p);
            }
        }
        pinned.addAll(others);
        int from = req.param("start") == null ? 0 : Math.min(pinned.size(), Math.max(0, Integer.parseInt(req.param("start"))));
        JSONObject result = new JSONObject(true);
        result.put("lists", new JSONArray(pinned.subList(from, Math.min(pinned.size(), from + PAGE))));
        result.put("count", pinned.size());
        return answer(result);
    }

    // ---- groups: "chat.groups" by id, each with its "members" (user ids) ----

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
            JSONObject copy = g.clone();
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
     * Adds users to a group (data: groupId, userIds, inviteId), invited or by a member's group QR (scan); only a member
     * can invite. Answers code 1200 with the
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
        JSONObject copy = g.clone();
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

    /**
     * A group's members (memberName: their name in the group, here their real name) under the first letter of their
     * name's pinyin ("org.members[].pinyin", else "#"), A to Z.
     */
    private static PlatformServer.Response membersByLetter(PlatformServer.Request req, ServerState st) {
        JSONObject g = group(st, req.param("groupId"));
        if (g == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "群不存在"));
        }
        java.util.TreeMap<String, JSONArray> byLetter = new java.util.TreeMap<>();
        for (Object id : g.getJSONArray("members")) {
            JSONObject m = orgMember(st, (String) id);
            String pinyin = m == null || m.getString("pinyin") == null ? "" : m.getString("pinyin");
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(new JSONObject(true).fluentPut("userId", id)
                    .fluentPut("imUserId", id).fluentPut("realName", realName(st, (String) id))
                    .fluentPut("memberName", realName(st, (String) id)).fluentPut("avatar", ""));
        }
        JSONArray result = new JSONArray();
        byLetter.forEach((letter, members) -> result.add(new JSONObject(true).fluentPut("groupName", letter)
                .fluentPut("total", String.valueOf(members.size())).fluentPut("members", members)));
        return answer(result);
    }

    /** Whether the signed-in user may open a group's settings: the group exists and the user is in it. */
    private static PlatformServer.Response memberStatus(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject g = group(st, req.param("groupId"));
        JSONObject o = ServerState.ok(null);
        if (g == null || user == null || !g.getJSONArray("members").contains(user.getString("userId"))) {
            o.put("code", 500);
            o.put("msg", g == null ? "群已解散" : "你已不在该群中");
            return PlatformServer.Response.json(o);
        }
        return answer(null);
    }

    /** The group of the signed-in user's department ("departmentId" of a group), status 1200 under "deparments". */
    private static PlatformServer.Response departmentGroups(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject m = user == null ? null : orgMember(st, user.getString("userId"));
        JSONArray found = new JSONArray();
        for (JSONObject g : groups(st)) {
            if (m != null && g.getString("departmentId") != null && g.getString("departmentId").equals(m.getString("dept"))) {
                found.add(new JSONObject(true).fluentPut("departmentId", g.getString("departmentId"))
                        .fluentPut("departmentName", OrgEndpoints.department(st, g.getString("departmentId")).getString("name"))
                        .fluentPut("group", withoutMembers(g)));
            }
        }
        return PlatformServer.Response.json(new JSONObject(true).fluentPut("status", 1200).fluentPut("deparments", found));
    }

    /** The groups (of no department) the signed-in user is in, under "groupsInfo". */
    private static PlatformServer.Response privateGroups(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        JSONArray found = new JSONArray();
        for (JSONObject g : groups(st)) {
            if (g.getString("departmentId") == null && g.getJSONArray("members").contains(user.getString("userId"))) {
                found.add(withoutMembers(g));
            }
        }
        return answer(new JSONObject(true).fluentPut("groupsInfo", found));
    }

    /**
     * One level of the organisation: the departments right under "node" with their member counts, and a page
     * ("start" 1-based, "page" rows) of the members of that department.
     */
    private static PlatformServer.Response userAndDepts(PlatformServer.Request req, ServerState st) {
        if (LoginEndpoints.sessionUser(req, st) == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        String node = req.param("node");
        JSONArray dpt = new JSONArray();
        for (Object o : st.list("org", "departments")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("parent").equals(node)) {
                int count = 0;
                for (Object m : st.list("org", "members")) {
                    count += OrgEndpoints.isUnder(st, ((JSONObject) m).getLongValue("dept"), d.getLongValue("id")) ? 1 : 0;
                }
                dpt.add(d.clone().fluentPut("count", count));
            }
        }
        JSONArray users = new JSONArray();
        for (Object o : st.list("org", "members")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("dept").equals(node)) {
                users.add(new JSONObject(true).fluentPut("user_id", m.getString("userId")).fluentPut("real_name", m.getString("realName"))
                        .fluentPut("avatar", "").fluentPut("name", m.getString("job")));
            }
        }
        int size = req.param("page") == null ? 20 : Math.max(1, Integer.parseInt(req.param("page")));
        int from = Math.min(users.size(), (Math.max(1, req.param("start") == null ? 1 : Integer.parseInt(req.param("start"))) - 1) * size);
        JSONObject userPage = new JSONObject(true).fluentPut("count", users.size())
                .fluentPut("userData", new JSONArray(users.subList(from, Math.min(users.size(), from + size))));
        return PlatformServer.Response.json(ServerState.ok(new JSONObject(true).fluentPut("dpt", dpt).fluentPut("users", userPage)));
    }

    private static JSONObject orgMember(ServerState st, String userId) {
        for (Object o : st.list("org", "members")) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static java.util.List<JSONObject> groups(ServerState st) {
        JSONObject groups = st.section("chat").getJSONObject("groups");
        java.util.List<JSONObject> all = new java.util.ArrayList<>();
        for (String id : groups == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(groups.keySet())) {
            all.add(groups.getJSONObject(id));
        }
        return all;
    }

    private static JSONObject withoutMembers(JSONObject g) {
        JSONObject copy = g.clone();
        copy.remove("members");
        return copy;
    }

    // ---- votes: "chat.surveys", newest first ----

    /** A group's votes (surveysearch: those whose name holds "keyword"), a page of "limit" from page 1 on, with their count. */
    private static PlatformServer.Response surveys(PlatformServer.Request req, ServerState st) {
        JSONArray mine = new JSONArray();
        for (Object o : st.list("chat", "surveys")) {
            if (((JSONObject) o).getString("groupId").equals(req.param("groupId"))
                    && ((JSONObject) o).getString("name").contains(req.param("keyword") == null ? "" : req.param("keyword"))) {
                JSONObject s = ((JSONObject) o).clone();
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

    /**
     * One vote with its questions and options; "hasVote" tells whether the signed-in user voted, "joinList" who voted
     * (the vote's "voters").
     */
    private static PlatformServer.Response surveyDetails(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        for (Object o : st.list("chat", "surveys")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("surveyId").equals(req.param("surveyId")) && s.getString("groupId").equals(req.param("groupId"))) {
                JSONObject d = com.alibaba.fastjson.JSON.parseObject(s.toJSONString());
                for (Object q : d.getJSONArray("list")) {
                    ((JSONObject) q).put("checked", new JSONArray()); // the user's ticked options: voting is not served
                }
                JSONArray voters = s.getJSONArray("voters");
                d.put("hasVote", voters != null && user != null && voters.contains(user.getString("userId")) ? 1 : 0);
                JSONArray joinList = new JSONArray();
                for (Object voter : voters == null ? new JSONArray() : voters) {
                    joinList.add(new JSONObject(true).fluentPut("userId", voter).fluentPut("avatar", ""));
                }
                d.put("joinList", joinList);
                d.put("showDel", user != null && user.getString("userId").equals(s.getString("creator")) ? 1 : 0);
                return answer(d.toJSONString());
            }
        }
        return PlatformServer.Response.json(ServerState.fail(404, "投票不存在"));
    }

    // ---- favourites and a chat's files ----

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

    /** A file already in the public file store ("chat.files" by fileKey: the file's content MD5 and name): its address. */
    private static PlatformServer.Response storedFile(PlatformServer.Request req, ServerState st) {
        JSONObject files = st.section("chat").getJSONObject("files");
        JSONObject f = files == null || req.param("fileKey") == null ? null : files.getJSONObject(req.param("fileKey"));
        if (f == null) {
            return PlatformServer.Response.json(new JSONObject(true).fluentPut("status", 200).fluentPut("code", 404).fluentPut("msg", "文件不存在"));
        }
        return answer(new JSONObject(true).fluentPut("fileUrl", f.getString("fileUrl")));
    }

    /** A chat's picture or file sent to the public file store (multipart: source, fileKey, fileName, file); answers its address. */
    private static PlatformServer.Response uploadFile(PlatformServer.Request req, ServerState st) {
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "name=\"([^\"]+)\"(?:; filename=\"([^\"]+)\")?[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(req.body);
        JSONObject fields = new JSONObject();
        boolean hasFile = false;
        while (part.find()) {
            hasFile |= part.group(2) != null;
            if (part.group(2) == null) {
                fields.put(part.group(1), part.group(3));
            }
        }
        String key = fields.getString("fileKey");
        if (!hasFile || key == null || key.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(400, "没有上传的文件"));
        }
        return answer(new JSONObject(true).fluentPut("fileUrl", keepUpload(req, st, key, fields.getString("fileName"))));
    }

    /** Keeps the upload's file part in "chat.files" under key; answers the address it is served at. */
    private static String keepUpload(PlatformServer.Request req, ServerState st, String key, String fileName) {
        JSONObject files = st.section("chat").getJSONObject("files");
        if (files == null) {
            files = new JSONObject();
            st.section("chat").put("files", files);
        }
        String url = "http://" + req.headers.get("host") + "/api/upload/" + key;
        files.put(key, new JSONObject(true).fluentPut("fileName", fileName).fluentPut("fileUrl", url)
                .fluentPut("data", fileData(req)));
        return url;
    }

    /** The bytes of the upload's file part (up to the boundary that ends it). */
    private static byte[] fileData(PlatformServer.Request req) {
        String type = req.headers.getOrDefault("content-type", "");
        String body = new String(req.bytes, java.nio.charset.StandardCharsets.ISO_8859_1); // one char a byte
        int from = body.indexOf("\r\n\r\n", body.indexOf("filename=\"")) + 4;
        int to = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), from);
        return java.util.Arrays.copyOfRange(req.bytes, from, to < 0 ? req.bytes.length : to);
    }

    /** A file uploaded to the public file store, at the address its upload answered: the bytes sent. */
    private static PlatformServer.Response uploadedFile(PlatformServer.Request req, ServerState st) {
        JSONObject files = st.section("chat").getJSONObject("files");
        JSONObject f = files == null ? null : files.getJSONObject(req.param("key"));
        if (f == null || f.get("data") == null) {
            return PlatformServer.Response.status(404, "{\"status\":404,\"msg\":\"文件不存在\"}");
        }
        PlatformServer.Response r = PlatformServer.Response.status(200, "").type("application/octet-stream");
        r.body = (byte[]) f.get("data");
        return r;
    }

    // ---- sticker packages: the sticker host's files, from "chat.stickerPackages" ----

    /** Every package without its stickers, in the sticker host's envelope {code, data}. */
    private static PlatformServer.Response stickerPackages(PlatformServer.Request req, ServerState st) {
        JSONArray data = new JSONArray();
        for (Object o : st.list("chat", "stickerPackages")) {
            JSONObject p = ((JSONObject) o).clone();
            p.remove("stickers");
            data.add(p);
        }
        return PlatformServer.Response.json(new JSONObject(true).fluentPut("code", 200).fluentPut("data", data));
    }

    /** A package to download ("{packageId}.zip"): its meta.json (name and stickers) under the package's folder. */
    private static PlatformServer.Response stickerZip(PlatformServer.Request req, ServerState st) throws java.io.IOException {
        String file = req.param("zip");
        for (Object o : st.list("chat", "stickerPackages")) {
            JSONObject p = (JSONObject) o;
            if (file.equals(p.getString("packageId") + ".zip")) {
                JSONArray stickers = new JSONArray();
                for (Object s : p.getJSONArray("stickers")) {
                    stickers.add(((JSONObject) s).clone().fluentPut("packageId", p.getString("packageId")));
                }
                JSONObject meta = new JSONObject(true).fluentPut("name", p.getString("name")).fluentPut("stickers", stickers);
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(p.getString("packageId") + "/meta.json"));
                    zip.write(meta.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                PlatformServer.Response r = PlatformServer.Response.status(200, "");
                r.body = bytes.toByteArray();
                return r.type("application/zip");
            }
        }
        return PlatformServer.Response.status(404, "{}");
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

    // ---- requests of the chat screens ----

    /** The group's announcements the signed-in user has not read, newest first (the chat shows the first on entry). */
    private static PlatformServer.Response unreadPlacards(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        JSONArray unread = new JSONArray();
        for (Object o : st.list("chat", "placards")) {
            JSONObject p = (JSONObject) o;
            JSONArray readers = p.getJSONArray("readers");
            if (p.getString("group_id").equals(req.param("groupId")) && (readers == null || !readers.contains(user.getString("userId")))) {
                unread.add(p);
            }
        }
        return answer(unread);
    }

    /** The announcement (groupId, id) if the signed-in user published it or created its group, else null. */
    private static JSONObject ownPlacard(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject g = group(st, req.param("groupId"));
        for (Object o : st.list("chat", "placards")) {
            JSONObject p = (JSONObject) o;
            if (user != null && g != null && p.getString("id").equals(req.param("id")) && p.getString("group_id").equals(req.param("groupId"))
                    && (user.getString("userId").equals(p.getString("creator")) || user.getString("userId").equals(g.getString("creator")))) {
                return p;
            }
        }
        return null;
    }

    /** Pins ("settop" true) or unpins an announcement. */
    private static PlatformServer.Response pinPlacard(PlatformServer.Request req, ServerState st) {
        JSONObject p = ownPlacard(req, st);
        if (p == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "无权操作该公告"));
        }
        p.put("settop", "true".equals(req.param("settop")) ? "1" : "0");
        return answer(p);
    }

    private static PlatformServer.Response deletePlacard(PlatformServer.Request req, ServerState st) {
        JSONObject p = ownPlacard(req, st);
        if (p == null) {
            return PlatformServer.Response.json(ServerState.fail(403, "无权操作该公告"));
        }
        st.list("chat", "placards").remove(p);
        return answer(null);
    }

    /** A group link's invitation (form: sendId, groupId, sendName): a new code, as inviteCode gives one. */
    private static PlatformServer.Response newInviteCode(PlatformServer.Request req, ServerState st) {
        req.query.put("userId", req.param("sendId"));
        req.query.put("userName", req.param("sendName"));
        return inviteCode(req, st);
    }

    /**
     * The card of a link to an app of the app centre ("appcenter.menus", by appId and appType): the app, its menu (sysName),
     * the user's enterprise and the app's link (newRouteUrl, which the card opens). An unknown app is refused.
     */
    private static PlatformServer.Response appInfo(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        for (Object m : st.list("appcenter", "menus")) {
            for (Object g : ((JSONObject) m).getJSONArray("children")) {
                for (Object a : ((JSONObject) g).getJSONArray("children")) {
                    JSONObject app = (JSONObject) a;
                    if (user != null && app.getString("app_id").equals(req.param("appId")) && app.getString("app_type").equals(req.param("appType"))) {
                        JSONObject card = new JSONObject(true);
                        card.put("appName", app.getString("name"));
                        card.put("sysName", ((JSONObject) m).getString("name"));
                        card.put("entName", LoginEndpoints.enterprise(st, user.getString("entId")).getString("entName"));
                        card.put("sysIconName", app.getString("icon_name"));
                        card.put("sysIconColor", app.getString("icon_color"));
                        card.put("routeUrl", "space-" + user.getString("entId") + app.getString("link"));
                        card.put("newRouteUrl", app.getString("link"));
                        return answer(card);
                    }
                }
            }
        }
        return PlatformServer.Response.json(ServerState.fail(404, "应用不存在"));
    }

    /**
     * The colleague list: the organisation's members under the first letter of their name's pinyin, A to Z ("#" last);
     * "letter" keeps one letter ("*" for "#"), from "loadCount" on, at most 50 a letter.
     */
    private static PlatformServer.Response contactsByLetter(PlatformServer.Request req, ServerState st) {
        if (LoginEndpoints.sessionUser(req, st) == null) {
            return PlatformServer.Response.json(ServerState.fail(401, "未登录"));
        }
        String only = "*".equals(req.param("letter")) ? "#" : req.param("letter") == null ? "" : req.param("letter");
        int from = req.param("loadCount") == null ? 0 : Integer.parseInt(req.param("loadCount"));
        java.util.TreeMap<String, JSONArray> byLetter = new java.util.TreeMap<>((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (Object o : st.list("org", "members")) {
            JSONObject m = (JSONObject) o;
            String pinyin = m.getString("pinyin") == null ? "" : m.getString("pinyin");
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (only.isEmpty() || only.equals(letter)) {
                byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(new JSONObject(true).fluentPut("userId", m.getString("userId"))
                        .fluentPut("imUserId", m.getString("userId")).fluentPut("realName", m.getString("realName")).fluentPut("avatar", ""));
            }
        }
        JSONArray all = new JSONArray();
        byLetter.forEach((letter, members) -> all.add(new JSONObject(true).fluentPut("letter", letter).fluentPut("count", members.size())
                .fluentPut("list", new JSONArray(members.subList(Math.min(from, members.size()), Math.min(members.size(), from + 50))))));
        return answer(new JSONObject(true).fluentPut("allUsers", all).fluentPut("recent", new JSONArray()));
    }

    private static JSONObject survey(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list("chat", "surveys")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("surveyId").equals(req.param("surveyId")) && s.getString("groupId").equals(req.param("groupId"))) {
                return s;
            }
        }
        return null;
    }

    /** Who voted in a vote (its "voters"), with their names. */
    private static PlatformServer.Response surveyUsers(PlatformServer.Request req, ServerState st) {
        JSONObject s = survey(req, st);
        if (s == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "投票不存在"));
        }
        JSONArray users = new JSONArray();
        for (Object voter : s.getJSONArray("voters") == null ? new JSONArray() : s.getJSONArray("voters")) {
            users.add(new JSONObject(true).fluentPut("userId", voter).fluentPut("userName", realName(st, (String) voter)).fluentPut("avatar", ""));
        }
        return answer(users);
    }

    /** The signed-in user's favourites whose collectId (PUT body: collectId, operate) or msgUID (DELETE: msgIds[i]) is named. */
    private static java.util.List<JSONObject> ownCollections(PlatformServer.Request req, ServerState st, java.util.Collection<String> ids, String key) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (Object o : st.list("chat", "collections")) {
            JSONObject c = (JSONObject) o;
            if (user != null && user.getString("userId").equals(c.getString("owner")) && ids.contains(c.getString(key))) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** Pins (operate 1) or unpins (0) a favourite. */
    private static PlatformServer.Response pinCollection(PlatformServer.Request req, ServerState st) {
        JSONObject body = com.alibaba.fastjson.JSON.parseObject(req.body);
        java.util.List<JSONObject> found = body == null ? java.util.List.of()
                : ownCollections(req, st, java.util.List.of(String.valueOf(body.getString("collectId"))), "collectId");
        if (found.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(404, "收藏不存在"));
        }
        found.get(0).put("setTop", body.getIntValue("operate") == 1 ? 1 : 0);
        return answer("");
    }

    /** Deletes favourites by their messages' ids (msgIds[0], msgIds[1], ...). */
    private static PlatformServer.Response deleteCollections(PlatformServer.Request req, ServerState st) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; req.param("msgIds[" + i + "]") != null; i++) {
            ids.add(req.param("msgIds[" + i + "]"));
        }
        java.util.List<JSONObject> found = ownCollections(req, st, ids, "msgUID");
        if (found.isEmpty()) {
            return PlatformServer.Response.json(ServerState.fail(404, "收藏不存在"));
        }
        st.list("chat", "collections").removeAll(found);
        return answer("");
    }

    /** A picture for a vote's option (multipart "file"), kept in "chat.surveyImages" by its fid, its bytes in "chat.files". */
    private static PlatformServer.Response uploadSurveyImage(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(req.body);
        if (user == null || !name.find()) {
            return PlatformServer.Response.json(ServerState.fail(400, "没有上传的图片"));
        }
        JSONArray images = st.list("chat", "surveyImages");
        int fid = images.isEmpty() ? 1 : images.getJSONObject(images.size() - 1).getIntValue("fid") + 1;
        String url = keepUpload(req, st, "survey" + fid, name.group(1));
        JSONObject image = new JSONObject(true).fluentPut("fid", fid).fluentPut("owner", user.getString("userId"))
                .fluentPut("imgUrl", url).fluentPut("imgThumbUrl", url);
        images.add(image);
        return answer(image);
    }

    /** Removes the user's uploaded picture fIds[0]. */
    private static PlatformServer.Response deleteSurveyImage(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        boolean removed = user != null && st.list("chat", "surveyImages").removeIf(o -> ((JSONObject) o).getString("fid").equals(req.param("fIds[0]"))
                && user.getString("userId").equals(((JSONObject) o).getString("owner")));
        return removed ? answer("") : PlatformServer.Response.json(ServerState.fail(404, "图片不存在"));
    }
}
