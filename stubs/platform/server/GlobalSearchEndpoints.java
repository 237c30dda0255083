// Stand-in for the platform server (see PlatformServer): the global search's suggestion endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Section "globalsearch": history {userId: [keyword, newest first]}. The history lists the signed-in user's
 * keywords; autocomplete answers those containing the text; hide drops one, hideAll drops them all. The results
 * page (m/dataview/globalSearch, opened in the search's web view) lists the app-center apps, business data (workflow
 * instances, records, the workbench's work), colleagues and charts whose names contain the keyword, by its type.
 */
final class GlobalSearchEndpoints implements PlatformServer.Endpoints {

    private static final String BASE = "/space-{entId}/api2/search/suggestion/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "history", (req, st) -> PlatformServer.Response.json(ServerState.ok(history(req, st))));
        server.get(BASE + "autocompletev2", GlobalSearchEndpoints::autocomplete);
        server.get("/space-{entId}/m/dataview/globalSearch", GlobalSearchEndpoints::results);
        server.get(BASE + "hide", (req, st) -> {
            boolean gone = history(req, st).remove(req.param("keyword"));
            return PlatformServer.Response.json(gone ? ServerState.ok(true) : ServerState.fail(404, "no such keyword"));
        });
        server.get(BASE + "hideAll", (req, st) -> {
            history(req, st).clear();
            return PlatformServer.Response.json(ServerState.ok(true));
        });
    }

    private static JSONArray history(PlatformServer.Request req, ServerState st) {
        String user = WorkWorldEndpoints.currentUser(req, st);
        JSONObject all = st.section("globalsearch").getJSONObject("history");
        if (all == null) {
            all = new JSONObject();
            st.section("globalsearch").put("history", all);
        }
        JSONArray mine = all.getJSONArray(String.valueOf(user));
        if (mine == null) {
            mine = new JSONArray();
            all.put(String.valueOf(user), mine);
        }
        return mine;
    }

    private static PlatformServer.Response autocomplete(PlatformServer.Request req, ServerState st) {
        String text = req.param("text") == null ? "" : req.param("text");
        JSONArray hits = new JSONArray();
        for (Object k : history(req, st)) {
            if (String.valueOf(k).contains(text)) hits.add(k);
        }
        JSONObject result = new JSONObject(true);
        result.put("history", hits);
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    private static PlatformServer.Response results(PlatformServer.Request req, ServerState st) {
        String keyword = req.param("keyword") == null ? "" : req.param("keyword");
        String type = req.param("type") == null ? "all" : req.param("type");
        java.util.Set<String> hits = new java.util.LinkedHashSet<>();
        if (type.equals("all") || type.equals("appSearch")) {
            WebEndpoints.apps(st).forEach(a -> hit(hits, "应用", a.getString("name"), keyword));
        }
        if (type.equals("all") || type.equals("flowSearch")) {
            for (String[] list : new String[][] {{"workflow", "instances"}, {"info", "records"}, {"portal", "work"}}) {
                st.list(list[0], list[1]).forEach(o -> hit(hits, "业务数据", ((JSONObject) o).getString("title"), keyword));
            }
        }
        if (type.equals("all") || type.equals("colleagueSearch")) {
            st.list("org", "members").forEach(o -> hit(hits, "同事", ((JSONObject) o).getString("realName"), keyword));
        }
        if (type.equals("all") || type.equals("tableSearch")) {
            st.list("web", "charts").forEach(o -> hit(hits, "图表", ((JSONObject) o).getString("title"), keyword));
        }
        String shown = keyword.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String body = hits.isEmpty() ? "<p id=\"empty\">没有找到“" + shown + "”的相关结果</p>"
                : "<ul id=\"results\">" + String.join("", hits) + "</ul>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + shown + " - 搜索结果</title></head><body>"
                + body + "</body></html>";
        return PlatformServer.Response.status(200, page).type("text/html; charset=utf-8");
    }

    private static void hit(java.util.Set<String> hits, String kind, String name, String keyword) {
        if (name != null && !keyword.isEmpty() && name.contains(keyword)) {
            hits.add("<li data-kind=\"" + kind + "\">" + name + "</li>");
        }
    }
}
