// Stand-in for the platform server (see PlatformServer): the personal centre's account calls, on the login users
// (seed section "login"): profile fields, the password, trusteeship, switching enterprise or account, third-party
// accounts; and the QR short codes (runtime section "shorturl").
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static platform.server.PlatformServer.Response.json;

/**
 * A user's trusteeship is kept on the user as "trust" (open, trustees: user ids); a user whose trusteeship is open
 * and names the signed-in user appears in that user's account list, and the session may switch to them. A user's
 * enterprises are "entIds" (else the one entId); third-party bindings are "oauth" (type -> nickname), the types
 * those of login.oauth.data. An uploaded avatar is kept in runtime "account.avatars" (userId -> Base64 of the picture)
 * and the user's "avatar" is the address that serves it.
 */
final class AccountEndpoints implements PlatformServer.Endpoints {

    /** Profile fields the app changes through authing/info. */
    private static final String[] PROFILE_FIELDS = {"sign", "birthday"};

    @Override
    public void register(PlatformServer server) {
        server.add("PUT", "/space-{entId}/sapi/sysuser/authing/info", AccountEndpoints::updateInfo);
        server.post("/space-{entId}/sapi/sysuser/authing/password", AccountEndpoints::password);
        server.post("/space-{entId}/api2/widget/sysshorturl", AccountEndpoints::shortUrl);
        server.get("/space-{entId}/api2/widget/sysshorturl", AccountEndpoints::longUrl);
        server.post("/space-{entId}/api/user/trust", AccountEndpoints::trust);
        server.get("/space-{entId}/api/user/trust/open", (req, st) -> setTrustOpen(req, st, true));
        server.get("/space-{entId}/api/user/trust/close", (req, st) -> setTrustOpen(req, st, false));
        server.get("/space-{entId}/api/user/trust/status", AccountEndpoints::trustStatus);
        server.get("/space-{entId}/api2/user/trusters", AccountEndpoints::trusters);
        server.get("/sapi/sysuser/authing/switchEnt", AccountEndpoints::switchEnt);
        server.post("/space-{entId}/my/switchUser", AccountEndpoints::switchUser);
        server.get("/sapi/useroauth/oauthList", AccountEndpoints::oauthList);
        server.post("/api/user/avatar", AccountEndpoints::uploadAvatar);
        server.get("/api/user/avatar/show/{w}/{h}/{userId}/{entId}", AccountEndpoints::avatar);
        server.get("/space-{entId}/api2/verifycode/email/send/emailbind", (req, st) -> sendBindCode(req, st, "email"));
        server.get("/api2/verifycode/sms/send/phonebind", (req, st) -> sendBindCode(req, st, "phone"));
        server.post("/space-{entId}/sapi/sysuser/authing/email", (req, st) -> bind(req, st, "email"));
        server.post("/space-{entId}/sapi/sysuser/authing/phone/bind", (req, st) -> bind(req, st, "phone"));
    }

    /** {"status":status,"code":code,"msg":msg}: the sapi answer. */
    private static JSONObject sapi(int status, int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The signed-in user when the path's enterprise is theirs, else null. */
    private static JSONObject user(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        String entId = req.param("entId");
        return user == null || (entId != null && !entId.equals(user.getString("entId"))) ? null : user;
    }

    private static PlatformServer.Response expired() {
        return json(sapi(401, 1001401, "登录已失效，请重新登录"));
    }

    /** The user's org member record (the colleague card shows its sign and birthday), or null. */
    private static JSONObject member(ServerState st, String userId) {
        for (Object o : st.list(OrgEndpoints.SECTION, "members")) {
            if (((JSONObject) o).getString("userId").equals(userId)) return (JSONObject) o;
        }
        return null;
    }

    private static PlatformServer.Response updateInfo(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject body = JSON.parseObject(req.body);
        JSONObject member = member(st, user.getString("userId"));
        boolean changed = false;
        for (String field : PROFILE_FIELDS) {
            if (body != null && body.containsKey(field)) {
                user.put(field, body.getString(field));
                if (member != null) member.put(field, body.getString(field));
                changed = true;
            }
        }
        return json(changed ? sapi(200, 1000000, "success") : sapi(200, 1001400, "没有可修改的信息"));
    }

    /** The old password must match; the new one follows the enterprise's least length (both sent RSA-encrypted). */
    private static PlatformServer.Response password(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject body = JSON.parseObject(req.body);
        String old = LoginEndpoints.decrypt(st, body.getString("oldPassword"));
        String password = LoginEndpoints.decrypt(st, body.getString("password"));
        if (old == null || !old.equals(user.getString("password"))) {
            return json(sapi(200, 1001005, "原密码错误"));
        }
        int least = st.section(LoginEndpoints.SECTION).getJSONObject("passwordRules").getIntValue("countLeast");
        if (password == null || password.length() < least) {
            return json(sapi(200, 1001006, "新密码不能少于" + least + "位"));
        }
        user.put("password", password);
        return json(sapi(200, 1000000, "success"));
    }

    /** A short code "$AY:<n>" for the long text (a personal or group QR card), kept for the scanner. */
    private static PlatformServer.Response shortUrl(PlatformServer.Request req, ServerState st) {
        if (user(req, st) == null) return expired();
        String longText = req.param("long");
        if (longText == null || longText.isEmpty()) {
            return json(ServerState.fail(400, "二维码内容为空"));
        }
        JSONArray codes = st.list("shorturl", "codes");
        JSONObject code = new JSONObject(true);
        code.put("short", "$AY:" + (codes.size() + 1));
        code.put("long", longText);
        code.put("type", req.param("type"));
        code.put("entId", req.param("entId"));
        codes.add(code);
        return json(ServerState.ok(code.getString("short")));
    }

    private static PlatformServer.Response longUrl(PlatformServer.Request req, ServerState st) {
        if (user(req, st) == null) return expired();
        for (Object o : st.list("shorturl", "codes")) {
            JSONObject code = (JSONObject) o;
            if (code.getString("short").equals(req.param("short"))) return json(ServerState.ok(code.getString("long")));
        }
        return json(ServerState.fail(404, "二维码已失效"));
    }

    private static JSONObject trustOf(JSONObject user) {
        JSONObject trust = user.getJSONObject("trust");
        if (trust == null) {
            trust = new JSONObject(true);
            trust.put("open", false);
            trust.put("trustees", new JSONArray());
            user.put("trust", trust);
        }
        return trust;
    }

    /** Names the trustee (form: user_id, the signed-in user; truster, a JSON list holding the colleague's id). */
    private static PlatformServer.Response trust(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject answer = new JSONObject(true);
        if (!user.getString("userId").equals(req.param("user_id"))) {
            answer.put("success", false);
            answer.put("msg", "只能设置自己的托管");
            return json(answer);
        }
        JSONArray trustees = JSON.parseArray(req.param("truster"));
        for (Object id : trustees) {
            JSONObject trustee = LoginEndpoints.findUser(st, (String) id);
            if (trustee == null || trustee == user || !enterprises(trustee).contains(user.getString("entId"))) {
                answer.put("success", false);
                answer.put("msg", trustee == user ? "不能托管给自己" : "该同事不在本企业");
                return json(answer);
            }
        }
        trustOf(user).put("trustees", trustees);
        answer.put("success", true);
        return json(answer);
    }

    private static PlatformServer.Response setTrustOpen(PlatformServer.Request req, ServerState st, boolean open) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        trustOf(user).put("open", open);
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        return json(answer);
    }

    /** success: whether the trusteeship is open; users: its trustees. */
    private static PlatformServer.Response trustStatus(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject trust = trustOf(user);
        JSONArray users = new JSONArray();
        for (Object id : trust.getJSONArray("trustees")) {
            JSONObject trustee = LoginEndpoints.findUser(st, (String) id);
            if (trustee == null) continue;
            JSONObject u = new JSONObject(true);
            u.put("userId", trustee.getString("userId"));
            u.put("userName", trustee.getString("realName"));
            users.add(u);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("success", trust.getBooleanValue("open"));
        answer.put("users", users);
        return json(answer);
    }

    private static JSONArray enterprises(JSONObject user) {
        JSONArray ids = user.getJSONArray("entIds");
        if (ids != null) return ids;
        JSONArray one = new JSONArray();
        one.add(user.getString("entId"));
        return one;
    }

    /** Whether the other user's trusteeship is open and names the user. */
    private static boolean trusts(JSONObject other, JSONObject user) {
        JSONObject trust = other.getJSONObject("trust");
        return trust != null && trust.getBooleanValue("open") && trust.getJSONArray("trustees").contains(user.getString("userId"));
    }

    private static String session(PlatformServer.Request req) {
        for (String c : req.headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("SESSION")) return kv[1];
        }
        return null;
    }

    /** The account the session logged in as (runtime "account.loggedIn": session -> userId, kept once it acts as another). */
    private static JSONObject loggedIn(PlatformServer.Request req, ServerState st, JSONObject user) {
        JSONObject loggedIn = st.section("account").getJSONObject("loggedIn");
        String id = loggedIn == null ? null : loggedIn.getString(session(req));
        return id == null ? user : LoginEndpoints.findUser(st, id);
    }

    /** The user's enterprises and the accounts the session may act as in the current one: its own and those entrusted to it. */
    private static PlatformServer.Response trusters(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject own = loggedIn(req, st, user);
        JSONArray entList = new JSONArray();
        for (Object entId : enterprises(user)) {
            int count = 0;
            for (Object o : st.list(LoginEndpoints.SECTION, "users")) {
                if (enterprises((JSONObject) o).contains(entId)) count++;
            }
            JSONObject ent = new JSONObject(true);
            ent.put("eid", entId);
            ent.put("value", LoginEndpoints.enterprise(st, (String) entId).getString("entName"));
            ent.put("userCount", count);
            entList.add(ent);
        }
        JSONArray userList = new JSONArray();
        for (Object o : st.list(LoginEndpoints.SECTION, "users")) {
            JSONObject other = (JSONObject) o;
            if (other == own || (trusts(other, own) && enterprises(other).contains(user.getString("entId")))) {
                JSONObject u = new JSONObject(true);
                u.put("uid", other.getString("userId"));
                u.put("title", other.getString("realName"));
                u.put("avatar", "");
                userList.add(u);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("currentEnt", user.getString("entId"));
        result.put("currentUser", user.getString("userId"));
        result.put("entList", entList);
        result.put("userList", userList);
        return json(ServerState.ok(result));
    }

    /** Makes one of the user's enterprises the current one (query enterpriseId). */
    private static PlatformServer.Response switchEnt(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return expired();
        String entId = req.param("enterpriseId");
        if (entId == null || !enterprises(user).contains(entId)) {
            return json(sapi(200, 1001403, "您不是该企业的成员"));
        }
        user.put("entId", entId);
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("userId", user.getString("userId"));
        userInfo.put("realName", user.getString("realName"));
        userInfo.put("avatar", "");
        JSONObject result = new JSONObject(true);
        result.put("userInfo", userInfo);
        JSONObject answer = sapi(200, 1000000, "success");
        answer.put("result", result);
        return json(answer);
    }

    /** The session acts as another account of the enterprise (form user_id): its own or one entrusted to it. */
    private static PlatformServer.Response switchUser(PlatformServer.Request req, ServerState st) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject own = loggedIn(req, st, user);
        JSONObject target = LoginEndpoints.findUser(st, req.param("user_id"));
        JSONObject answer = new JSONObject(true);
        if (target == null || (target != own && !(trusts(target, own) && enterprises(target).contains(req.param("entId"))))) {
            answer.put("success", false);
            answer.put("error", "没有切换到该账号的权限");
            return json(answer);
        }
        JSONObject loggedIn = st.section("account").getJSONObject("loggedIn");
        if (loggedIn == null) st.section("account").put("loggedIn", loggedIn = new JSONObject());
        loggedIn.putIfAbsent(session(req), own.getString("userId"));
        LoginEndpoints.sessions(st).put(session(req), target.getString("userId"));
        target.put("entId", req.param("entId"));
        answer.put("success", true);
        return json(answer);
    }

    /** Each third-party platform the login offers, bound or not for the signed-in user (result: the list as JSON text). */
    private static PlatformServer.Response oauthList(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return expired();
        JSONObject bindings = user.getJSONObject("oauth");
        JSONArray list = new JSONArray();
        for (String type : st.section(LoginEndpoints.SECTION).getJSONObject("oauth").getJSONObject("data").keySet()) {
            JSONObject p = new JSONObject(true);
            p.put("type", type);
            boolean bound = bindings != null && bindings.containsKey(type);
            p.put("bind", bound);
            p.put("status", bound);
            p.put("nickname", bound ? bindings.getString(type) : "");
            list.add(p);
        }
        JSONObject answer = sapi(200, 1000000, "success");
        answer.put("result", list.toJSONString());
        return json(answer);
    }

    /** The picture of the multipart part "Filedata" becomes the signed-in user's avatar. */
    private static PlatformServer.Response uploadAvatar(PlatformServer.Request req, ServerState st) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        if (user == null) return expired();
        String raw = new String(req.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + req.headers.getOrDefault("content-type", "").replaceAll(".*boundary=", "");
        int part = raw.indexOf("name=\"Filedata\"");
        int start = part < 0 ? -1 : raw.indexOf("\r\n\r\n", part) + 4;
        int end = part < 0 ? -1 : raw.indexOf(boundary, start);
        if (end <= start) return json(ServerState.fail(400, "没有上传的图片"));
        byte[] picture = java.util.Arrays.copyOfRange(req.bytes, start, end);
        JSONObject avatars = st.section("account").getJSONObject("avatars");
        if (avatars == null) st.section("account").put("avatars", avatars = new JSONObject());
        avatars.put(user.getString("userId"), java.util.Base64.getEncoder().encodeToString(picture));
        String url = "http://" + req.headers.get("host") + "/api/user/avatar/show/120/120/" + user.getString("userId")
                + "/" + user.getString("entId") + "?v=" + System.currentTimeMillis();
        user.put("avatar", url);
        return json(ServerState.ok(url));
    }

    /** The user's uploaded avatar (404 while they have none). */
    private static PlatformServer.Response avatar(PlatformServer.Request req, ServerState st) {
        JSONObject avatars = st.section("account").getJSONObject("avatars");
        String picture = avatars == null ? null : avatars.getString(req.param("userId"));
        if (picture == null) return PlatformServer.Response.status(404, "{\"status\":404,\"msg\":\"没有头像\"}");
        PlatformServer.Response r = new PlatformServer.Response();
        r.contentType = "image/jpeg";
        r.body = java.util.Base64.getDecoder().decode(picture);
        return r;
    }

    /** A code for binding the signed-in user's e-mail or phone, to that address (printed as sent); one bound to another user is refused. */
    private static PlatformServer.Response sendBindCode(PlatformServer.Request req, ServerState st, String field) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        String account = req.param(field);
        JSONObject owner = LoginEndpoints.findUser(st, account);
        if (account == null || !account.matches(field.equals("email") ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}")) {
            return json(ServerState.fail(400, field.equals("email") ? "邮箱格式不正确" : "手机号格式不正确"));
        }
        if (owner != null && owner != user) return json(ServerState.fail(400, field.equals("email") ? "该邮箱已被绑定" : "该手机号已被绑定"));
        LoginEndpoints.sendCode(st, "bind:" + field, account);
        return json(ServerState.ok("验证码已发送"));
    }

    /** Binds the e-mail or phone (JSON body: the address and its code) to the signed-in user. */
    private static PlatformServer.Response bind(PlatformServer.Request req, ServerState st, String field) {
        JSONObject user = user(req, st);
        if (user == null) return expired();
        JSONObject body = JSON.parseObject(req.body);
        String account = body.getString(field);
        if (!LoginEndpoints.takeCode(st, "bind:" + field, account, body.getString("code"))) {
            return json(sapi(200, 1001004, "验证码错误"));
        }
        user.put(field, account);
        return json(sapi(200, 1000000, "success"));
    }
}
