// Stand-in for the platform server (see PlatformServer): the portal (workbench) and app center paths.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static platform.server.PlatformServer.Response.json;

import java.util.HashSet;
import java.util.Set;

/**
 * Portal: the portals of the seed ("portal.portals", one marked current, each user's own once they switch), their components, the message,
 * work (each message and work item shown to its own user) and quick-entry data of the components. App center: the menus of "appcenter.menus" (menu -> group ->
 * app), app search over them, the app configs and each user's favourites.
 */
final class PortalEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/space-{entId}/api2/portal/portaldata", PortalEndpoints::portalData);
        server.get("/space-{entId}/api2/portal/item/use", PortalEndpoints::portalList);
        server.post("/space-{entId}/api2/portal/index/switch", PortalEndpoints::switchPortal);
        server.get("/space-{entId}/api2/portal/component/access", PortalEndpoints::access);
        server.get("/space-{entId}/api2/portal/component/newmessage", PortalEndpoints::newMessage);
        server.get("/space-{entId}/api2/portal/component/work", PortalEndpoints::work);
        server.get("/space-{entId}/api2/portal/component/todo", PortalEndpoints::todo);
        server.get("/space-{entId}/api2/portal/component/appcontent", PortalEndpoints::appContent);
        server.add("PUT", "/api2/portal/component/makeallread", PortalEndpoints::markAllRead);
        server.add("PUT", "/api2/message/lists", PortalEndpoints::markRead);
        server.get("/space-{entId}/api2/appcenter/mobileList/new", (req, st) -> json(ServerState.ok(menus(req, st))));
        server.get("/space-{entId}/napi/appcenter/mobileList/new", PortalEndpoints::appConfigs);
        server.get("/space-{entId}/api2/appcenter/mobileList/search/{text}", PortalEndpoints::searchApps);
        server.post("/space-{entId}/sapi/designer/collection", PortalEndpoints::collect);
    }

    /** The signed-in user's portal in use (portal.currentOf {userId: portalId}), the seed's current one until they switch. */
    private static String current(PlatformServer.Request req, ServerState st) {
        JSONObject of = st.section("portal").getJSONObject("currentOf");
        String mine = of == null ? null : of.getString(InfoEndpoints.me(req, st));
        return mine != null ? mine : st.section("portal").getString("current");
    }

    private static JSONObject findPortal(PlatformServer.Request req, ServerState st, String id) {
        String wanted = id == null || "portal".equals(id) ? current(req, st) : id;
        for (Object o : st.list("portal", "portals")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("_id").equals(wanted)) {
                return p;
            }
        }
        return null;
    }

    /** The asked portal (or the current one) with its components; code 201 when there is none. */
    private static PlatformServer.Response portalData(PlatformServer.Request req, ServerState st) {
        JSONObject p = findPortal(req, st, req.param("portalId"));
        JSONObject answer;
        if (p == null) {
            answer = ServerState.ok(null);
            answer.put("code", 201);
            answer.put("msg", "暂无可用门户");
        } else {
            answer = ServerState.ok(p);
            answer.put("code", 200);
        }
        return json(answer);
    }

    /** Every portal without its components, the current one marked use. */
    private static PlatformServer.Response portalList(PlatformServer.Request req, ServerState st) {
        String current = current(req, st);
        JSONArray list = new JSONArray();
        for (Object o : st.list("portal", "portals")) {
            JSONObject p = ((JSONObject) o).clone();
            p.remove("componentList");
            p.put("use", p.getString("_id").equals(current));
            list.add(p);
        }
        return json(ServerState.ok(list));
    }

    private static PlatformServer.Response switchPortal(PlatformServer.Request req, ServerState st) {
        JSONObject p = findPortal(req, st, req.param("id"));
        if (p == null) {
            return json(ServerState.fail(404, "门户不存在"));
        }
        ((JSONObject) st.section("portal").computeIfAbsent("currentOf", k -> new JSONObject())).put(InfoEndpoints.me(req, st), p.getString("_id"));
        return json(ServerState.ok(p.getString("_id")));
    }

    private static JSONObject component(ServerState st, String id) {
        for (Object o : st.list("portal", "portals")) {
            JSONArray components = ((JSONObject) o).getJSONArray("componentList");
            for (int i = 0; components != null && i < components.size(); i++) {
                if (components.getJSONObject(i).getString("componentId").equals(id)) {
                    return components.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The app-content component's settings kept under "portal.appContent" (app, style, tabs). */
    private static PlatformServer.Response appContent(PlatformServer.Request req, ServerState st) {
        JSONObject c = component(st, req.param("id"));
        if (c == null) {
            return json(ServerState.fail(404, "组件不存在"));
        }
        return json(ServerState.ok(st.section("portal").getJSONObject("appContent").get(c.getString("componentId"))));
    }

    /** The quick entries kept under the component's "access" data. */
    private static PlatformServer.Response access(PlatformServer.Request req, ServerState st) {
        JSONObject c = component(st, req.param("id"));
        if (c == null) {
            return json(ServerState.fail(404, "组件不存在"));
        }
        return json(ServerState.ok(st.section("portal").getJSONObject("access").get(c.getString("componentId"))));
    }

    private static int intParam(PlatformServer.Request req, String name, int dflt) {
        String v = req.param(name);
        try {
            return v == null ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JSONObject page(JSONArray all, PlatformServer.Request req) {
        int page = Math.max(1, intParam(req, "page", 1));
        int limit = Math.max(1, intParam(req, "limit", 20));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
            data.add(all.get(i));
        }
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        result.put("count", all.size());
        return result;
    }

    /** Whether the item is the signed-in user's: a message sent to them (toUser), work on their workbench (userId: a to-do's node handler). */
    private static boolean mine(PlatformServer.Request req, ServerState st, JSONObject item, String key) {
        JSONObject user = LoginEndpoints.sessionUser(req, st);
        return user != null && user.getString("userId").equals(item.getString(key));
    }

    /** The user's unread messages of the component, newest first as kept, one page of them. */
    private static PlatformServer.Response newMessage(PlatformServer.Request req, ServerState st) {
        JSONArray unread = new JSONArray();
        for (Object o : st.list("portal", "messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("componentId").equals(req.param("id")) && "0".equals(m.getString("status")) && mine(req, st, m, "toUser")) {
                unread.add(m);
            }
        }
        return json(ServerState.ok(page(unread, req)));
    }

    /** The user's work items of one kind (todo / recently / started); the last two filtered by running or finished. */
    private static PlatformServer.Response work(PlatformServer.Request req, ServerState st) {
        String type = req.param("type");
        String group = req.param("group_type");
        JSONArray items = new JSONArray();
        for (Object o : st.list("portal", "work")) {
            JSONObject w = (JSONObject) o;
            if (!w.getJSONArray("kinds").contains(type) || !mine(req, st, w, "userId")) {
                continue;
            }
            if (!"todo".equals(type) && group != null && !group.isEmpty() && !group.equals(w.getString("instance_status"))) {
                continue;
            }
            items.add(w);
        }
        return json(ServerState.ok(page(items, req)));
    }

    /** The user's to-do work grouped by app: one entry per app with its count and items. */
    private static PlatformServer.Response todo(PlatformServer.Request req, ServerState st) {
        String appId = req.param("appId");
        JSONArray apps = new JSONArray();
        for (Object o : st.list("portal", "work")) {
            JSONObject w = (JSONObject) o;
            if (!w.getJSONArray("kinds").contains("todo") || !mine(req, st, w, "userId") || (appId != null && !appId.equals(w.getString("workflow_id")))) {
                continue;
            }
            JSONObject app = null;
            for (Object a : apps) {
                if (((JSONObject) a).getString("appId").equals(w.getString("workflow_id"))) {
                    app = (JSONObject) a;
                }
            }
            if (app == null) {
                app = new JSONObject(true);
                app.put("appId", w.getString("workflow_id"));
                app.put("appName", w.getString("menu_name"));
                app.put("data", new JSONArray());
                apps.add(app);
            }
            app.getJSONArray("data").add(w);
            app.put("appTodoCount", app.getJSONArray("data").size());
        }
        JSONObject answer = ServerState.ok(apps);
        answer.put("code", 200);
        return json(answer);
    }

    private static PlatformServer.Response markAllRead(PlatformServer.Request req, ServerState st) {
        String id = req.param("id");
        int n = 0;
        for (Object o : st.list("portal", "messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("componentId").equals(id) && "0".equals(m.getString("status")) && mine(req, st, m, "toUser")) {
                m.put("status", "1");
                n++;
            }
        }
        return json(ServerState.ok(n));
    }

    private static PlatformServer.Response markRead(PlatformServer.Request req, ServerState st) {
        JSONArray ids = JSON.parseObject(req.body).getJSONArray("noticeIds");
        for (Object o : st.list("portal", "messages")) {
            JSONObject m = (JSONObject) o;
            if (ids != null && ids.contains(m.getString("id"))) {
                m.put("status", "1");
            }
        }
        JSONObject answer = ServerState.ok(true);
        answer.put("code", 200);
        return json(answer);
    }

    /** App configs by enterprise, then app id, for every app of the menus, with the view settings the seed gives an app. */
    private static PlatformServer.Response appConfigs(PlatformServer.Request req, ServerState st) {
        JSONObject byApp = new JSONObject(true);
        for (JSONObject app : apps(st)) {
            JSONObject config = new JSONObject(true);
            config.put("appId", app.getString("app_id"));
            config.put("appType", app.getString("app_type"));
            config.put("name", app.getString("name"));
            for (String key : new String[]{"isNewView", "isNewDetail", "isDefaultPage", "customConfig"}) {
                if (app.containsKey(key)) {
                    config.put(key, app.get(key));
                }
            }
            byApp.put(app.getString("app_id"), config);
        }
        JSONObject result = new JSONObject(true);
        result.put(req.param("entId"), byApp);
        return json(ServerState.ok(result));
    }

    private static java.util.List<JSONObject> apps(ServerState st) {
        java.util.List<JSONObject> apps = new java.util.ArrayList<>();
        for (Object m : st.list("appcenter", "menus")) {
            JSONArray groups = ((JSONObject) m).getJSONArray("children");
            for (int g = 0; groups != null && g < groups.size(); g++) {
                JSONArray children = groups.getJSONObject(g).getJSONArray("children");
                for (int a = 0; children != null && a < children.size(); a++) {
                    apps.add(children.getJSONObject(a));
                }
            }
        }
        return apps;
    }

    /** Groups holding the apps whose name contains the text, each app once. */
    private static PlatformServer.Response searchApps(PlatformServer.Request req, ServerState st) {
        String text = req.param("text");
        JSONArray result = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (Object m : menus(req, st)) {
            JSONArray groups = ((JSONObject) m).getJSONArray("children");
            for (int g = 0; groups != null && g < groups.size(); g++) {
                JSONObject group = groups.getJSONObject(g);
                JSONArray hits = new JSONArray();
                JSONArray children = group.getJSONArray("children");
                for (int a = 0; children != null && a < children.size(); a++) {
                    JSONObject app = children.getJSONObject(a);
                    if (app.getString("name").contains(text) && seen.add(app.getString("app_id"))) {
                        hits.add(app);
                    }
                }
                if (!hits.isEmpty()) {
                    JSONObject copy = new JSONObject(true);
                    copy.put("id", group.getString("id"));
                    copy.put("name", group.getString("name"));
                    copy.put("children", hits);
                    result.add(copy);
                }
            }
        }
        return json(ServerState.ok(result));
    }

    /**
     * The signed-in user's favourites menu (id -1003, marked with its userId; the seed's is demo's); another user's starts as
     * an empty copy of the seed's, kept after it in the menus.
     */
    static JSONObject favourites(PlatformServer.Request req, ServerState st) {
        String me = InfoEndpoints.me(req, st);
        JSONArray menus = st.list("appcenter", "menus");
        JSONObject seed = null;
        for (Object m : menus) {
            JSONObject menu = (JSONObject) m;
            if ("-1003".equals(menu.getString("id")) && me.equals(menu.getString("userId"))) {
                return menu;
            }
            seed = seed == null && "-1003".equals(menu.getString("id")) ? menu : seed;
        }
        if (seed == null) {
            return null;
        }
        JSONObject mine = JSON.parseObject(seed.toJSONString());
        mine.put("userId", me);
        mine.getJSONArray("children").forEach(g -> ((JSONObject) g).getJSONArray("children").clear());
        menus.add(menus.indexOf(seed) + 1, mine);
        return mine;
    }

    /** The menus as the signed-in user sees them: of the favourites menus only their own. */
    private static JSONArray menus(PlatformServer.Request req, ServerState st) {
        JSONObject mine = favourites(req, st);
        JSONArray menus = new JSONArray();
        for (Object m : st.list("appcenter", "menus")) {
            if (m == mine || !"-1003".equals(((JSONObject) m).getString("id"))) {
                menus.add(m);
            }
        }
        return menus;
    }

    /** type 1 adds the app to the user's favourites menu (id -1003), type 0 removes it. */
    private static PlatformServer.Response collect(PlatformServer.Request req, ServerState st) {
        JSONObject body = JSON.parseObject(req.body);
        String appId = body.getString("appId");
        JSONObject favourites = favourites(req, st);
        if (favourites == null) {
            return json(ServerState.fail(404, "没有收藏菜单"));
        }
        JSONArray groups = favourites.getJSONArray("children");
        JSONArray apps = groups.getJSONObject(0).getJSONArray("children");
        apps.removeIf(a -> appId.equals(((JSONObject) a).getString("app_id")));
        if (body.getIntValue("type") == 1) {
            for (JSONObject app : apps(st)) {
                if (appId.equals(app.getString("app_id"))) {
                    apps.add(app.clone());
                    break;
                }
            }
        }
        return json(ServerState.ok(true));
    }
}
