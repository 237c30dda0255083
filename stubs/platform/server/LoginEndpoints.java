// Stand-in for the platform server (see PlatformServer): account login, SMS codes, registration, password
// reset, the signed-in user, the home modules and the home navigation tabs, from the "login" seed section.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static platform.server.PlatformServer.Response.json;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Users live in login.users (loginName, phone, email, password, realName, entId, firstPswChange,
 * needVerifyTwo), enterprises in login.enterprises (entId, entName, inviteCodes). A login sets the cookie
 * SESSION; the calls that need a user read it. SMS codes are kept per purpose and account and printed, as
 * if sent, to standard output.
 */
final class LoginEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "login";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Runtime parts of the "login" section: session id -> userId, "purpose:account" -> SMS code, checked codes, oauthCode -> userId. */
    static JSONObject sessions(ServerState st) {
        return runtime(st, "sessions");
    }

    static JSONObject codes(ServerState st) {
        return runtime(st, "smsCodes");
    }

    private static JSONObject runtime(ServerState st, String name) {
        JSONObject o = st.section(SECTION).getJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            st.section(SECTION).put(name, o);
        }
        return o;
    }

    @Override
    public void register(PlatformServer server) {
        server.get("/api2/user/token", (req, st) -> json(ServerState.ok(UUID.randomUUID().toString())));
        server.post("/sapi/sysuser/oauth/login", this::login);
        server.get("/sapi/sysuser/oauth/sendCode", this::sendLoginCode);
        server.post("/sapi/sysuser/oauth/smsLogin", this::smsLogin);
        server.get("/api2/verifycode/sms/send/userlogin", this::sendTwoStepCode);
        server.post("/sapi/sysuser/oauth/verifyTwo", this::verifyTwo);
        server.get("/sapi/user/entuser/info", this::userInfo);
        server.get("/space-{entId}/api2/verifycode/sms/send/verifytwo", this::sendVerifyTwoCode);
        server.post("/space-{entId}/sapi/sysuser/authing/verifyTwo", this::setVerifyTwo);
        server.get("/api2/home/apphomepage", this::homepage);
        server.get("/space-{entId}/api2/portal/navigation", this::navigation);
        server.post("/space-{entId}/api/user/password/change", this::changePassword);
        server.get("/napi/home/appGetOauth2GetConfig", (req, st) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1000000);
            answer.put("data", st.section(SECTION).getJSONObject("oauth").toJSONString());
            return json(answer);
        });
        // registration
        server.get("/api2/user/register/sendCode", this::registerSendCode);
        server.get("/api2/user/register/checkCode", (req, st) -> checkCode(st, "register", req.param("mobile"), req.param("code"), false));
        server.get("/api2/user/register/checkEntName", this::checkEntName);
        server.get("/napi/home/appGetRegisterCheckICode", this::checkInviteCode);
        server.get("/napi/home/appGetRegisterCheckRealName", this::checkRealName);
        server.get("/sapi/sysuser/enterprise/customPwd/rule/getEnterpriseIdByName/{entName}", this::enterpriseIdByName);
        server.post("/sapi/sysuser/enterprise/customPwd/rule/query", (req, st) -> json(ServerState.ok(st.section(SECTION).getJSONObject("passwordRules"))));
        server.post("/api2/user/register/createUser", this::createUser);
        // password reset
        server.post("/api2/user/userpwd/sendcode", this::resetSendCode);
        server.post("/api2/user/userpwd/checkcode", (req, st) -> checkCode(st, "reset", req.param("input"), req.param("code"), false));
        server.post("/api2/user/userpwd/retrievepwd", this::resetPassword);
    }

    // ---- login -------------------------------------------------------------------------------------

    private PlatformServer.Response login(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        JSONObject user = findUser(st, body.getString("userId"));
        String password = decrypt(st, body.getString("password"));
        if (user == null || !user.getString("password").equals(password)) {
            return json(refusal(400, 1001002, "用户名或密码错误"));
        }
        return loggedIn(st, user);
    }

    private PlatformServer.Response sendLoginCode(PlatformServer.Request req, ServerState st) {
        String phone = req.param("userId");
        if (findUser(st, phone) == null) {
            return json(refusal(400, 1001003, "该手机号未注册"));
        }
        sendCode(st, "login", phone);
        return json(success(""));
    }

    private PlatformServer.Response smsLogin(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        String phone = body.getString("userId");
        JSONObject user = findUser(st, phone);
        if (user == null || !takeCode(st, "login", phone, body.getString("smsCode"))) {
            return json(refusal(400, 1001004, "验证码错误"));
        }
        return loggedIn(st, user);
    }

    /** A known account: straight in, or first the SMS step when the account asks for it. */
    private PlatformServer.Response loggedIn(ServerState st, JSONObject user) {
        JSONObject result = new JSONObject(true);
        result.put("userId", user.getString("userId"));
        if (user.getBooleanValue("needVerifyTwo")) {
            String oauthCode = UUID.randomUUID().toString();
            runtime(st, "pendingTwoStep").put(oauthCode, user.getString("userId"));
            result.put("needVerifyTwo", true);
            result.put("oauthCode", oauthCode);
            return json(success(result));
        }
        result.put("needVerifyTwo", false);
        return startSession(st, json(success(result)), user);
    }

    private PlatformServer.Response sendTwoStepCode(PlatformServer.Request req, ServerState st) {
        JSONObject user = findUser(st, req.param("loginUserId"));
        if (user == null) {
            return json(ServerState.fail(400, "用户不存在"));
        }
        sendCode(st, "verifyTwo", user.getString("userId"));
        return json(ServerState.ok("验证码已发送"));
    }

    private PlatformServer.Response verifyTwo(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        String userId = runtime(st, "pendingTwoStep").getString(body.getString("oauthCode"));
        if (userId == null || !takeCode(st, "verifyTwo", userId, body.getString("smsCode"))) {
            return json(refusal(400, 1001004, "验证码错误"));
        }
        runtime(st, "pendingTwoStep").remove(body.getString("oauthCode"));
        JSONObject user = findUser(st, userId);
        JSONObject result = new JSONObject(true);
        result.put("userId", userId);
        return startSession(st, json(success(result)), user);
    }

    /** 账号与安全 → 二次验证: a code to the signed-in user's phone (the app sends it as "phone"). */
    private PlatformServer.Response sendVerifyTwoCode(PlatformServer.Request req, ServerState st) {
        JSONObject user = sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) {
            return json(ServerState.fail(401, "登录已失效，请重新登录"));
        }
        sendCode(st, "setVerifyTwo", req.param("phone"));
        return json(ServerState.ok("验证码已发送"));
    }

    /** Turns the user's two-step verification on (state 1) or off (0) with the code sent to their phone. */
    private PlatformServer.Response setVerifyTwo(PlatformServer.Request req, ServerState st) {
        JSONObject user = sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) {
            return json(refusal(401, 1001401, "登录已失效，请重新登录"));
        }
        JSONObject body = JSON.parseObject(req.body);
        if (!takeCode(st, "setVerifyTwo", user.getString("phone"), body.getString("smsCode"))) {
            return json(refusal(200, 1001004, "验证码错误"));
        }
        user.put("verifyTwo", body.getIntValue("state"));
        return json(refusal(200, 1000000, "success"));
    }

    private PlatformServer.Response startSession(ServerState st, PlatformServer.Response response, JSONObject user) {
        String session = UUID.randomUUID().toString();
        sessions(st).put(session, user.getString("userId"));
        return response.header("Set-Cookie", "SESSION=" + session + "; Path=/");
    }

    /** The signed-in user of the request's SESSION cookie, or null. */
    static JSONObject sessionUser(PlatformServer.Request req, ServerState st) {
        String cookies = req.headers.getOrDefault("cookie", "");
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("SESSION") && sessions(st).containsKey(kv[1])) {
                return findUser(st, sessions(st).getString(kv[1]));
            }
        }
        return null;
    }

    private PlatformServer.Response userInfo(PlatformServer.Request req, ServerState st) {
        JSONObject user = sessionUser(req, st);
        if (user == null) {
            return json(refusal(401, 1001401, "登录已失效，请重新登录"));
        }
        JSONObject result = new JSONObject(true);
        for (String key : new String[]{"userId", "realName", "phone", "email", "entId", "firstPswChange", "sign", "birthday", "avatar"}) {
            result.put(key, user.get(key));
        }
        result.put("loginId", user.getString("loginName"));
        result.put("verify_two", user.getIntValue("verifyTwo"));
        result.put("entName", enterprise(st, user.getString("entId")).getString("entName"));
        return json(success(result));
    }

    private PlatformServer.Response homepage(PlatformServer.Request req, ServerState st) {
        if (sessionUser(req, st) == null) {
            return json(ServerState.fail(401, "登录已失效，请重新登录"));
        }
        return json(ServerState.ok(st.section(SECTION).getJSONObject("homepage")));
    }

    /** The enterprise's tabs, else the default ones. */
    private PlatformServer.Response navigation(PlatformServer.Request req, ServerState st) {
        JSONObject user = sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) {
            return json(ServerState.fail(401, "登录已失效，请重新登录"));
        }
        JSONArray tabs = enterprise(st, user.getString("entId")).getJSONArray("navigation");
        return json(ServerState.ok(tabs != null ? tabs : st.section(SECTION).getJSONArray("defaultNavigation")));
    }

    /** First-login password change of the signed-in user (form field "password", plain). */
    private PlatformServer.Response changePassword(PlatformServer.Request req, ServerState st) {
        JSONObject user = sessionUser(req, st);
        if (user == null || !user.getString("entId").equals(req.param("entId"))) {
            return json(refusal(401, 401, "登录已失效，请重新登录"));
        }
        String password = req.param("password");
        if (password == null || password.length() < st.section(SECTION).getJSONObject("passwordRules").getIntValue("countLeast")) {
            return json(refusal(200, 5001, "密码强度过低"));
        }
        user.put("password", password);
        user.put("firstPswChange", false);
        return json(refusal(200, 200, "success"));
    }

    // ---- registration ------------------------------------------------------------------------------

    private PlatformServer.Response registerSendCode(PlatformServer.Request req, ServerState st) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json(refusal(200, 500, "手机号格式不正确"));
        }
        if (findUser(st, mobile) != null) {
            return json(refusal(200, 500, "该手机号已注册"));
        }
        sendCode(st, "register", mobile);
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", "");
        return json(answer);
    }

    private PlatformServer.Response checkCode(ServerState st, String purpose, String account, String code, boolean consume) {
        String expected = codes(st).getString(purpose + ":" + account);
        if (expected == null || !expected.equals(code)) {
            return json(refusal(200, 500, "验证码错误"));
        }
        if (consume) {
            codes(st).remove(purpose + ":" + account);
        }
        runtime(st, "checkedCodes").put(purpose + ":" + account, true);
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", "");
        return json(answer);
    }

    /** Without an invite code a new enterprise is created, so its name must be free. */
    private PlatformServer.Response checkEntName(PlatformServer.Request req, ServerState st) {
        if (enterpriseByName(st, req.param("entName")) != null) {
            return json(refusal(200, 500, "该企业名称已被注册"));
        }
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", "");
        return json(answer);
    }

    private PlatformServer.Response checkInviteCode(PlatformServer.Request req, ServerState st) {
        String iCode = req.param("iCode");
        for (Object o : st.list(SECTION, "enterprises")) {
            JSONObject ent = (JSONObject) o;
            JSONArray invites = ent.getJSONArray("inviteCodes");
            for (int i = 0; invites != null && i < invites.size(); i++) {
                if (invites.getJSONObject(i).getString("code").equals(iCode)) {
                    JSONObject appoint = new JSONObject(true);
                    appoint.put("entName", ent.getString("entName"));
                    appoint.put("roleName", invites.getJSONObject(i).getString("roleName"));
                    JSONObject data = new JSONObject(true);
                    data.put("appoint", appoint);
                    return json(napi(data.toJSONString()));
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1001005);
        answer.put("message", "邀请码无效");
        return json(answer);
    }

    private PlatformServer.Response checkRealName(PlatformServer.Request req, ServerState st) {
        String name = req.param("name");
        if (name == null || name.trim().isEmpty() || name.length() > 20) {
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1001006);
            answer.put("message", "姓名不合法");
            return json(answer);
        }
        return json(napi(name));
    }

    private PlatformServer.Response enterpriseIdByName(PlatformServer.Request req, ServerState st) {
        JSONObject ent = enterpriseByName(st, req.param("entName"));
        JSONObject result = new JSONObject(true);
        result.put("entId", ent == null ? "" : ent.getString("entId"));
        return json(ServerState.ok(result));
    }

    /** type "normal": joins the invite code's enterprise; "": creates the enterprise with the user as its first member. */
    private PlatformServer.Response createUser(PlatformServer.Request req, ServerState st) {
        String mobile = req.param("mobile");
        String password = req.param("password");
        if (!runtime(st, "checkedCodes").containsKey("register:" + mobile)) {
            return json(refusal(200, 500, "请先验证手机号"));
        }
        if (findUser(st, mobile) != null) {
            return json(refusal(200, 500, "该手机号已注册"));
        }
        if (password == null || !password.equals(req.param("confirm"))) {
            return json(refusal(200, 500, "两次输入的密码不一致"));
        }
        JSONObject ent = enterpriseByName(st, req.param("entName"));
        if ("normal".equals(req.param("type"))) {
            if (ent == null) {
                return json(refusal(200, 500, "企业不存在"));
            }
        } else {
            if (ent != null) {
                return json(refusal(200, 500, "该企业名称已被注册"));
            }
            ent = new JSONObject(true);
            ent.put("entId", "ent" + (st.list(SECTION, "enterprises").size() + 1));
            ent.put("entName", req.param("entName"));
            st.list(SECTION, "enterprises").add(ent);
        }
        JSONObject user = new JSONObject(true);
        user.put("userId", "u" + (st.list(SECTION, "users").size() + 1));
        user.put("loginName", mobile);
        user.put("phone", mobile);
        user.put("email", "");
        user.put("password", password);
        user.put("realName", req.param("name"));
        user.put("entId", ent.getString("entId"));
        user.put("firstPswChange", false);
        user.put("needVerifyTwo", false);
        st.list(SECTION, "users").add(user);
        codes(st).remove("register:" + mobile);
        runtime(st, "checkedCodes").remove("register:" + mobile);
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", user.getString("userId"));
        return json(answer);
    }

    // ---- password reset ----------------------------------------------------------------------------

    private PlatformServer.Response resetSendCode(PlatformServer.Request req, ServerState st) {
        String input = req.param("input");
        if (findUser(st, input) == null) {
            return json(refusal(200, 500, "账号不存在"));
        }
        sendCode(st, "reset", input);
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", "");
        return json(answer);
    }

    private PlatformServer.Response resetPassword(PlatformServer.Request req, ServerState st) {
        String input = req.param("input");
        PlatformServer.Response checked = checkCode(st, "reset", input, req.param("code"), true);
        if (JSON.parseObject(new String(checked.body, StandardCharsets.UTF_8)).getIntValue("code") != 200) {
            return checked;
        }
        String password = req.param("password");
        if (password == null || password.length() < st.section(SECTION).getJSONObject("passwordRules").getIntValue("countLeast")) {
            return json(refusal(200, 5001, "密码强度过低"));
        }
        findUser(st, input).put("password", password);
        JSONObject answer = refusal(200, 200, "success");
        answer.put("result", "");
        return json(answer);
    }

    // ---- state -------------------------------------------------------------------------------------

    /** The user whose userId, loginName, phone or e-mail is the given account. */
    static JSONObject findUser(ServerState st, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (Object o : st.list(SECTION, "users")) {
            JSONObject u = (JSONObject) o;
            if (account.equals(u.getString("userId")) || account.equals(u.getString("loginName"))
                    || account.equals(u.getString("phone")) || account.equals(u.getString("email"))) {
                return u;
            }
        }
        return null;
    }

    static JSONObject enterprise(ServerState st, String entId) {
        for (Object o : st.list(SECTION, "enterprises")) {
            if (entId.equals(((JSONObject) o).getString("entId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    static JSONObject enterpriseByName(ServerState st, String entName) {
        for (Object o : st.list(SECTION, "enterprises")) {
            if (((JSONObject) o).getString("entName").equals(entName)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new 6-digit code for the account, "sent" by printing it. */
    static String sendCode(ServerState st, String purpose, String account) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(st).put(purpose + ":" + account, code);
        System.out.println("[sms] to " + account + ": " + code);
        return code;
    }

    static boolean takeCode(ServerState st, String purpose, String account, String code) {
        if (code != null && code.equals(codes(st).getString(purpose + ":" + account))) {
            codes(st).remove(purpose + ":" + account);
            return true;
        }
        return false;
    }

    /** The password the app sent RSA-encrypted (Base64) with the server's public key (private key: rsa_private_key.pem). */
    static String decrypt(ServerState st, String encrypted) {
        try {
            String pem = new String(Files.readAllBytes(Paths.get("stubs", "platform", "server", "rsa_private_key.pem")), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] key = Base64.getDecoder().decode(pem);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- answers -----------------------------------------------------------------------------------

    /** {"status":200,"code":1000000,"result":...}: the sapi success shape. */
    private static JSONObject success(Object result) {
        JSONObject o = refusal(200, 1000000, "success");
        o.put("result", result);
        return o;
    }

    private static JSONObject refusal(int status, int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** {"status":1000000,"data":...}: the napi success shape. */
    private static JSONObject napi(String data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1000000);
        o.put("data", data);
        return o;
    }
}
