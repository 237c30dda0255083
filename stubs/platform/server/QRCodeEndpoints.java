// Stand-in for the platform server (see PlatformServer): the QR scan-to-log-in paths.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Scan to log in on the web: the web login page shows a code whose key ("publicKey_uuid") waits in
 * "scanlogin.pending" (seed). Scanning it answers status 1351 (go on and confirm) or 1354 (no such
 * login waiting); confirming moves the key to "scanlogin.confirmed".
 */
final class QRCodeEndpoints implements PlatformServer.Endpoints {
    static final int WAITING = 1351;
    static final int EXPIRED = 1354;

    @Override
    public void register(PlatformServer server) {
        server.add("PUT", "/sapi/sysuser/oauth/scanlogin/uuid", QRCodeEndpoints::scan);
        server.post("/sapi/sysuser/scanlogin/confirm", QRCodeEndpoints::confirm);
    }

    /** The platform's answer for these paths: code 1000000, the outcome as a JSON text in result. */
    private static PlatformServer.Response answer(int status, String msg) {
        JSONObject inner = new JSONObject(true);
        inner.put("status", status);
        inner.put("msg", msg);
        JSONObject o = ServerState.ok(inner.toJSONString());
        o.put("code", 1000000);
        return PlatformServer.Response.json(o);
    }

    private static PlatformServer.Response scan(PlatformServer.Request req, ServerState st) {
        JSONArray pending = st.list("scanlogin", "pending");
        return pending.contains(req.param("uuid"))
                ? answer(WAITING, "")
                : answer(EXPIRED, "二维码已失效");
    }

    private static PlatformServer.Response confirm(PlatformServer.Request req, ServerState st) {
        String uuid = req.param("uuid");
        JSONArray pending = st.list("scanlogin", "pending");
        if (!pending.remove(uuid)) {
            return answer(EXPIRED, "二维码已失效");
        }
        st.list("scanlogin", "confirmed").add(uuid);
        return answer(WAITING, "登录成功");
    }
}
