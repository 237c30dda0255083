// Stand-in for the platform server (see PlatformServer): the H5 side of the in-app browser.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The light apps' pages: one small HTML page per app of the app center (section "appcenter"), at the lego page
 * path {URL}/microapp/h5/{entId}/app/!/{module}/{appId}, loading the shared script of section "web"; that script
 * also comes as the offline package listed in "appAssets" (a zip made from it with its assets.json). The applet's
 * "about" data (name and icon from the app center, description, system, version, managers from "web.apps"; collected
 * when it is in the favourites menu), a data record's print sheet (section "info": app, record, owner), and the dashboard
 * page with a chart page per chart of "web.charts".
 */
final class WebEndpoints implements PlatformServer.Endpoints {

    static final String SCRIPT_PATH = "/static/lego.js";

    @Override
    public void register(PlatformServer server) {
        server.get("/microapp/h5/{entId}/app/!/{module}/{appId}", WebEndpoints::page);
        server.get("/microapp/h5" + SCRIPT_PATH, (req, st) -> PlatformServer.Response
                .status(200, st.section("web").getString("script")).type("application/javascript; charset=utf-8"));
        server.get("/microapp/offline/{file}", WebEndpoints::offlinePackage);
        server.get("/space-{entId}/sapi/designer/appinfo/mobile/{module}/{appId}", WebEndpoints::appInfo);
        server.get("/space-{entId}/api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}", WebEndpoints::printSheet);
        server.get("/space-{entId}/m/bigdata/dashboard", WebEndpoints::dashboard);
        server.get("/space-{entId}/m/bigdata/chart/{chartId}", WebEndpoints::chart);
    }

    /** The dashboard's page: one entry per chart of "web.charts", with its total. */
    private static PlatformServer.Response dashboard(PlatformServer.Request req, ServerState st) {
        StringBuilder body = new StringBuilder("<ul id=\"charts\">");
        for (Object o : st.list("web", "charts")) {
            JSONObject c = (JSONObject) o;
            int total = 0;
            for (Object v : c.getJSONObject("values").values()) {
                total += ((Number) v).intValue();
            }
            body.append("<li data-chart-id=\"").append(c.getString("id")).append("\" data-chart-mode=\"")
                    .append(c.getString("type")).append("\">").append(c.getString("title")).append(" ").append(total).append("</li>");
        }
        return html(200, "仪表盘", body.append("</ul>").toString());
    }

    /** One chart's page: its title and a row per value. */
    private static PlatformServer.Response chart(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list("web", "charts")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(req.param("chartId"))) {
                StringBuilder body = new StringBuilder("<h1>").append(c.getString("title")).append("</h1><table>");
                for (String key : c.getJSONObject("values").keySet()) {
                    body.append("<tr><td>").append(key).append("</td><td>").append(c.getJSONObject("values").get(key)).append("</td></tr>");
                }
                return html(200, c.getString("title"), body.append("</table>").toString());
            }
        }
        return html(404, "图表不存在", "<p>图表不存在</p>");
    }

    /** Every app of the app center (leaves with an app_id), each once. */
    static List<JSONObject> apps(ServerState st) {
        List<JSONObject> apps = new ArrayList<>();
        collect(st.list("appcenter", "menus"), apps);
        return apps;
    }

    private static void collect(JSONArray nodes, List<JSONObject> into) {
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            String appId = n.getString("app_id");
            if (appId != null && into.stream().noneMatch(a -> appId.equals(a.getString("app_id")))) {
                into.add(n);
            }
            if (n.getJSONArray("children") != null) {
                collect(n.getJSONArray("children"), into);
            }
        }
    }

    private static JSONObject app(ServerState st, String appId) {
        for (JSONObject a : apps(st)) {
            if (a.getString("app_id").equals(appId)) {
                return a;
            }
        }
        return null;
    }

    private static PlatformServer.Response html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script src=\"/microapp/h5" + SCRIPT_PATH + "\"></script></head><body>" + body + "</body></html>";
        return PlatformServer.Response.status(code, page).type("text/html; charset=utf-8");
    }

    private static PlatformServer.Response page(PlatformServer.Request req, ServerState st) {
        JSONObject app = app(st, req.param("appId"));
        if (app == null || !app.getString("app_type").equals(req.param("module"))) {
            return html(404, "应用不存在", "<p>应用不存在</p>");
        }
        return html(200, app.getString("name"), "<h1 id=\"app-name\">" + app.getString("name") + "</h1><p id=\"app-type\">"
                + app.getString("app_type") + "</p>");
    }

    /** The zip of the package named in the path: its assets.json and the shared script, of the listed version. */
    private static PlatformServer.Response offlinePackage(PlatformServer.Request req, ServerState st) throws Exception {
        for (Object o : st.list("appAssets", "packages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("dist").endsWith("/" + req.param("file"))) {
                JSONObject rule = new JSONObject(true);
                rule.put("path", "{{prefixPath}}" + SCRIPT_PATH);
                rule.put("mimeType", "application/javascript");
                JSONObject meta = new JSONObject(true);
                meta.put("assets", p.getString("version"));
                JSONObject config = new JSONObject(true);
                config.put("meta", meta);
                config.put("assets", new JSONArray(java.util.Collections.singletonList(rule)));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("assets.json"));
                    zip.write(config.toJSONString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.putNextEntry(new ZipEntry(SCRIPT_PATH.substring(1)));
                    zip.write(st.section("web").getString("script").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                PlatformServer.Response r = PlatformServer.Response.status(200, "").type("application/zip");
                r.body = bytes.toByteArray();
                return r;
            }
        }
        return PlatformServer.Response.status(404, "").type("application/zip");
    }

    private static boolean inFavourites(PlatformServer.Request req, ServerState st, String appId) {
        JSONObject menu = PortalEndpoints.favourites(req, st);
        List<JSONObject> fav = new ArrayList<>();
        collect(menu == null ? new JSONArray() : menu.getJSONArray("children"), fav);
        return fav.stream().anyMatch(a -> appId.equals(a.getString("app_id")));
    }

    private static String realName(ServerState st, String userId) {
        for (Object o : st.list("org", "members")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                return ((JSONObject) o).getString("realName");
            }
        }
        return userId;
    }

    private static String entName(ServerState st, String entId) {
        for (Object o : st.list("login", "enterprises")) {
            if (entId.equals(((JSONObject) o).getString("entId"))) {
                return ((JSONObject) o).getString("entName");
            }
        }
        return "";
    }

    /** {"status":200,"result":AppletInfo}; an app not in the app center answers an empty result. */
    private static PlatformServer.Response appInfo(PlatformServer.Request req, ServerState st) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        JSONObject app = app(st, req.param("appId"));
        if (app == null) {
            answer.put("result", new JSONArray());
            return PlatformServer.Response.json(answer);
        }
        JSONObject extra = st.section("web").getJSONObject("apps").getJSONObject(app.getString("app_id"));
        if (extra == null) {
            extra = new JSONObject();
        }
        JSONObject info = new JSONObject(true);
        info.put("appId", app.getString("app_id"));
        info.put("appType", app.getString("app_type"));
        info.put("name", app.getString("name"));
        info.put("iconName", app.getString("icon_name"));
        info.put("iconColor", app.getString("icon_color"));
        info.put("description", extra.getString("description"));
        info.put("sysName", extra.getString("sysName"));
        info.put("packageVersionCode", extra.getString("version"));
        JSONArray managers = new JSONArray();
        for (Object id : extra.getJSONArray("managers") == null ? new JSONArray() : extra.getJSONArray("managers")) {
            JSONObject m = new JSONObject(true);
            m.put("userId", id);
            m.put("realName", realName(st, (String) id));
            m.put("avatar", "");
            managers.add(m);
        }
        info.put("managers", managers);
        info.put("collection", inFavourites(req, st, app.getString("app_id")));
        info.put("entId", req.param("entId"));
        info.put("entName", entName(st, req.param("entId")));
        answer.put("result", info);
        return PlatformServer.Response.json(answer);
    }

    /** A record's print sheet ({"status":1200,"data":DetailPrintInfo}); an unknown record answers its error. */
    private static PlatformServer.Response printSheet(PlatformServer.Request req, ServerState st) {
        JSONObject app = null;
        for (Object o : st.list("info", "apps")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("appId").equals(req.param("appId")) && a.getString("tableId").equals(req.param("tableId"))) {
                app = a;
            }
        }
        JSONObject record = null;
        for (Object o : st.list("info", "records")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("appId").equals(req.param("appId")) && r.getString("recordId").equals(req.param("recordId"))) {
                record = r;
            }
        }
        JSONObject answer = new JSONObject(true);
        if (app == null || record == null) {
            answer.put("status", 404);
            answer.put("msg", "记录不存在");
            return PlatformServer.Response.json(answer);
        }
        JSONObject sheet = new JSONObject(true);
        sheet.put("entName", entName(st, req.param("entId")));
        sheet.put("appName", app.getString("title"));
        sheet.put("qrcode", "/microapp/h5/" + req.param("entId") + "/app/!/information/" + app.getString("appId")
                + "?recordId=" + record.getString("recordId"));
        JSONArray data = new JSONArray();
        data.add(field("标题", record.getString("title")));
        data.add(field("负责人", realName(st, record.getString("owner"))));
        sheet.put("data", data);
        answer.put("status", 1200);
        answer.put("data", sheet);
        return PlatformServer.Response.json(answer);
    }

    private static JSONObject field(String name, String value) {
        JSONObject f = new JSONObject(true);
        f.put("fieldName", name);
        f.put("value", value);
        return f;
    }
}
