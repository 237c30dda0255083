// Stand-in for the platform server (see PlatformServer): the global search's suggestion endpoints.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Section "globalsearch": history {userId: [keyword, newest first]}. The history lists the signed-in user's
 * keywords; autocomplete answers those containing the text; hide drops one, hideAll drops them all.
 */
final class GlobalSearchEndpoints implements PlatformServer.Endpoints {

    private static final String BASE = "/space-{entId}/api2/search/suggestion/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "history", (req, st) -> PlatformServer.Response.json(ServerState.ok(history(req, st))));
        server.get(BASE + "autocompletev2", GlobalSearchEndpoints::autocomplete);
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
}
