// Stand-in for the platform server (see PlatformServer): the smart assistant's paths.
package platform.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The assistant's settings ("smartai.config", seed) and its replies, worked out from the question: "签到" opens
 * the sign-in, the names of app-center apps (section "appcenter") open those apps, the names of members
 * (section "org") find those people; anything else is answered with "smartai.chatReply".
 * Answers are {"status":1000000,"data":...}.
 */
final class SmartAiEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/space-{entId}/napi/ai/config", (req, st) -> answer(st.section("smartai").getJSONObject("config")));
        server.get("/space-{entId}/napi/ai/assistant", SmartAiEndpoints::reply);
    }

    private static PlatformServer.Response answer(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1000000);
        o.put("data", data);
        return PlatformServer.Response.json(o);
    }

    private static PlatformServer.Response reply(PlatformServer.Request req, ServerState st) {
        String text = req.param("text") == null ? "" : req.param("text");
        JSONObject r = new JSONObject(true);
        if (text.contains("签到")) {
            r.put("replyType", "signUp");
            r.put("replyContent", "正在为您打开签到");
            return answer(r);
        }
        JSONArray apps = new JSONArray();
        collectApps(st.list("appcenter", "menus"), text, apps);
        if (!apps.isEmpty()) {
            r.put("replyType", "openApp");
            r.put("replyContent", "为您找到以下应用");
            r.put("extraData", apps.toJSONString());
            return answer(r);
        }
        JSONArray people = new JSONArray();
        for (Object o : st.list("org", "members")) {
            JSONObject m = (JSONObject) o;
            if (text.contains(m.getString("realName"))) {
                JSONObject p = new JSONObject(true);
                p.put("userId", m.getString("userId"));
                p.put("userImId", m.getString("userId"));
                p.put("userName", m.getString("realName"));
                p.put("userPhone", m.getString("phone"));
                p.put("mainJob", m.getString("job"));
                people.add(p);
            }
        }
        if (!people.isEmpty()) {
            r.put("replyType", "findPerson");
            r.put("replyContent", "为您找到以下同事");
            r.put("extraData", people.toJSONString());
            return answer(r);
        }
        r.put("replyType", "onlyChat");
        r.put("replyContent", st.section("smartai").getString("chatReply"));
        return answer(r);
    }

    /** The apps (leaves with an app_id) whose names occur in the text, each once. */
    private static void collectApps(JSONArray nodes, String text, JSONArray into) {
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            String appId = n.getString("app_id");
            if (appId != null && text.contains(n.getString("name"))
                    && into.stream().noneMatch(a -> appId.equals(((JSONObject) a).getString("appId")))) {
                JSONObject a = new JSONObject(true);
                a.put("appId", appId);
                a.put("appType", n.getString("app_type"));
                a.put("appName", n.getString("name"));
                a.put("appIcon", n.getString("icon_name"));
                a.put("iconColor", n.getString("icon_color"));
                into.add(a);
            }
            if (n.getJSONArray("children") != null) {
                collectApps(n.getJSONArray("children"), text, into);
            }
        }
    }
}
