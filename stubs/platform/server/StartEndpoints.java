// Stand-in for the platform server (see PlatformServer): the endpoints the app's start calls.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/** Login-page config, the offline web assets list, the APK update check and the APK download. */
final class StartEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/sapi/qpaas/login/config", (req, st) -> PlatformServer.Response.json(ServerState.ok(st.section("loginConfig"))));
        server.get("/napi/m/thirdParty/appAssets", (req, st) -> appAssets(st, null));
        server.get("/space-{entId}/napi/m/thirdParty/appAssets", (req, st) -> appAssets(st, req.param("entId")));
        server.get("/sapi/admin/apk/checkUpdate", StartEndpoints::checkUpdate);
        server.get("/api/apk/download/{file}", StartEndpoints::download);
    }

    /** The offline packages for everyone, plus those of the enterprise when one is named. */
    private static PlatformServer.Response appAssets(ServerState st, String entId) {
        JSONArray data = new JSONArray();
        for (Object o : st.list("appAssets", "packages")) {
            JSONObject p = (JSONObject) o;
            String ent = p.getString("entId");
            if (ent == null || ent.equals(entId)) {
                JSONObject item = new JSONObject(true);
                item.put("baseRoute", p.getString("baseRoute"));
                item.put("dist", p.getString("dist"));
                item.put("version", p.getString("version"));
                data.add(item);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("data", data);
        return PlatformServer.Response.json(answer);
    }

    /** The newest published release; its download URL points at this server. */
    private static PlatformServer.Response checkUpdate(PlatformServer.Request req, ServerState st) {
        JSONObject newest = null;
        for (Object o : st.list("apk", "releases")) {
            JSONObject r = (JSONObject) o;
            if (newest == null || r.getIntValue("apkvision") > newest.getIntValue("apkvision")) {
                newest = r;
            }
        }
        if (newest == null) {
            return PlatformServer.Response.json(ServerState.fail(404, "no release"));
        }
        JSONObject result = new JSONObject(true);
        result.putAll(newest);
        result.put("apkurl", "http://" + req.headers.get("host") + "/api/apk/download/" + newest.getString("apkfilename"));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    private static PlatformServer.Response download(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list("apk", "releases")) {
            JSONObject r = (JSONObject) o;
            if (req.param("file").equals(r.getString("apkfilename"))) {
                PlatformServer.Response res = new PlatformServer.Response();
                res.contentType = "application/vnd.android.package-archive";
                // Unlike a real APK download, which serves the package file, this stub's body is
                // only the text "release" followed by the release's apkvision, even though the
                // content type names an Android package archive.
                res.body = ("release " + r.getString("apkvision")).getBytes(StandardCharsets.UTF_8);
                return res;
            }
        }
        return PlatformServer.Response.status(404, "{\"status\":404,\"msg\":\"no such file\"}");
    }
}
