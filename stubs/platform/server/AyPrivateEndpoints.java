// Stand-in for the platform server (see PlatformServer): the personal centre's calls (log out, the
// work-world entrance of the "me" page), from the login sessions and the work-world posts.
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
}
