// Stand-in for the platform server (see PlatformServer): the personal centre's calls (log out, the
// work-world entrance of the "me" page, a colleague's card), from the login sessions, the work-world posts and
// the org members (userId, realName, dept, job; optional sex, phone, email, sign, birthday, jobs); the agreement pages.
package platform.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Log-out ends the request's SESSION; the entrance says whether the work-world circle has posts (the
 * "latest post" entry of the "me" page).
 */
final class AyPrivateEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/api2/user/loginout", AyPrivateEndpoints::logout);
        server.get("/space-{entId}/api2/user/entrance", AyPrivateEndpoints::entrance);
        server.get("/space-{entId}/api2/user/info/appoint/{userId}", AyPrivateEndpoints::appoint);
        server.get("/space-{entId}/sapi/user/entuser/contactInfo", AyPrivateEndpoints::contactInfo);
        server.get("/m/infoimg", AyPrivateEndpoints::businessCard);
        server.get("/m/agreement", AyPrivateEndpoints::agreement);
    }

    /** Ends the session of the request's SESSION cookie; logging out twice is no error. */
    private static PlatformServer.Response logout(PlatformServer.Request req, ServerState st) {
        String cookies = req.headers.getOrDefault("cookie", "");
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("SESSION")) {
                LoginEndpoints.sessions(st).remove(kv[1]);
            }
        }
        return PlatformServer.Response.json(ServerState.ok(true))
                .header("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
    }

    /** Whether the signed-in user's enterprise has a work-world circle with posts (type=coterie). */
    private static PlatformServer.Response entrance(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) {
            return PlatformServer.Response.json(ServerState.fail(401, "登录已失效，请重新登录"));
        }
        if (!"coterie".equals(req.param("type"))) {
            return PlatformServer.Response.json(ServerState.fail(400, "type"));
        }
        return PlatformServer.Response.json(ServerState.ok(!st.list(WorkWorldEndpoints.SECTION, "posts").isEmpty()));
    }

    private static JSONObject member(PlatformServer.Request req, ServerState st, String userId) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) return null;
        for (Object o : st.list(OrgEndpoints.SECTION, "members")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return (JSONObject) o;
        }
        return null;
    }

    /** A member's profile: name, sex, phone, e-mail, signature, IM id and the enterprise of the main job. */
    private static PlatformServer.Response appoint(PlatformServer.Request req, ServerState st) {
        JSONObject m = member(req, st, req.param("userId"));
        if (m == null) return PlatformServer.Response.json(ServerState.fail(404, "用户不存在"));
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"realName", "sex", "phone", "email", "sign"}) r.put(k, m.getString(k));
        r.put("avatar", "");
        r.put("imUserId", m.getString("userId"));
        JSONObject ent = new JSONObject(true);
        ent.put("entId", req.param("entId"));
        ent.put("entName", LoginEndpoints.enterprise(st, req.param("entId")).getString("entName"));
        com.alibaba.fastjson.JSONArray mainJob = new com.alibaba.fastjson.JSONArray();
        mainJob.add(ent);
        r.put("mainJob", mainJob);
        JSONObject answer = ServerState.ok(r);
        answer.put("code", 200);
        return PlatformServer.Response.json(answer);
    }

    /** A member's contact card: name, birthday, the main job first in "jobs", and the main job shown. */
    private static PlatformServer.Response contactInfo(PlatformServer.Request req, ServerState st) {
        JSONObject m = member(req, st, req.param("contact"));
        if (m == null) return PlatformServer.Response.json(ServerState.fail(404, "用户不存在"));
        JSONObject r = new JSONObject(true);
        r.put("realName", m.getString("realName"));
        r.put("birthday", m.getString("birthday"));
        com.alibaba.fastjson.JSONArray jobs = new com.alibaba.fastjson.JSONArray();
        jobs.add(m.getString("job"));
        if (m.getJSONArray("jobs") != null) jobs.addAll(m.getJSONArray("jobs"));
        r.put("jobs", jobs);
        r.put("mainjobshow", m.getString("job"));
        // the user check on resume (UserSecurityCheckListener) keeps the card's ids as the session's user and enterprise
        r.put("userId", m.getString("userId"));
        r.put("entId", req.param("entId"));
        return PlatformServer.Response.json(ServerState.ok(r));
    }

    /**
     * The agreement page of a type (AyPrivacyActivity): the user agreement and the privacy policy from seed
     * "agreements", the version notes (versionDetail) from the published releases, newest first.
     */
    private static PlatformServer.Response agreement(PlatformServer.Request req, ServerState st) {
        String type = String.valueOf(req.param("type"));
        StringBuilder body = new StringBuilder();
        if (type.equals("versionDetail")) {
            java.util.List<Object> releases = new java.util.ArrayList<>(st.list("apk", "releases"));
            releases.sort((a, b) -> ((JSONObject) b).getIntValue("apkvision") - ((JSONObject) a).getIntValue("apkvision"));
            for (Object o : releases) {
                body.append("<h3>").append(((JSONObject) o).getString("apkvision")).append("</h3><p>")
                        .append(((JSONObject) o).getString("apkdescirption")).append("</p>");
            }
        } else if (st.section("agreements").containsKey(type)) {
            for (Object p : st.section("agreements").getJSONArray(type)) body.append("<p>").append(p).append("</p>");
        } else {
            return PlatformServer.Response.status(404, "<html><body>页面不存在</body></html>").type("text/html; charset=utf-8");
        }
        return PlatformServer.Response.status(200, "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .type("text/html; charset=utf-8");
    }

    /** A colleague's business card page (name, job, department, phone, e-mail, enterprise) for a signed-in user. */
    private static PlatformServer.Response businessCard(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        JSONObject m = null;
        for (Object o : st.list(OrgEndpoints.SECTION, "members")) {
            if (user != null && ((JSONObject) o).getString("userId").equals(req.param("userId"))) m = (JSONObject) o;
        }
        if (m == null) {
            return PlatformServer.Response.status(404, "<html><body>用户不存在</body></html>").type("text/html; charset=utf-8");
        }
        String dept = "";
        for (Object o : st.list(OrgEndpoints.SECTION, "departments")) {
            if (((JSONObject) o).getString("id").equals(m.getString("dept"))) dept = ((JSONObject) o).getString("name");
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>名片</title></head><body>"
                + "<h2 id=\"name\">" + m.getString("realName") + "</h2>"
                + "<p id=\"job\">" + m.getString("job") + " · " + dept + "</p>"
                + "<p id=\"phone\">" + (m.getString("phone") == null ? "" : m.getString("phone")) + "</p>"
                + "<p id=\"email\">" + (m.getString("email") == null ? "" : m.getString("email")) + "</p>"
                + "<p id=\"ent\">" + LoginEndpoints.enterprise(st, user.getString("entId")).getString("entName") + "</p>"
                + "</body></html>";
        return PlatformServer.Response.status(200, html).type("text/html; charset=utf-8");
    }
}
