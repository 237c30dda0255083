// Stand-in for the platform server (see PlatformServer): the IoT monitoring paths (companies, monitoring
// items and their readings, sensor and video categories, sensors, cameras, a company's monitoring cameras;
// the record search the Bluetooth radar looks a beacon up with).
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;

/**
 * Seed section "iot": companies (searched by name), items (monitoring points of a company, by
 * categoryName), readings (code -> latest value), history (code -> [{time,value}], time as
 * "yyyy-MM-dd HH:mm:ss"), city (areas), categories (type sensor|video), sensors and videos (by category_id;
 * a video's source names the platform that gives its stream address), cameras (a company's monitoring
 * cameras, by categoryName, with lastModifier and online). Section "sign": the photo sign-ins and their photos.
 */
final class IotEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/api/iot/proj/item/searchCategoryForApp", IotEndpoints::companies);
        server.get("/api/iot/item/getAreaForCategory", (req, st) -> PlatformServer.Response.json(
                ServerState.ok(new JSONObject().fluentPut("city", st.list("iot", "city")))));
        server.post("/api/iot/item", IotEndpoints::items);
        server.post("/api/iot/item/realDataList", IotEndpoints::itemReadings);
        server.get("/api/iot/item/historyData", (req, st) -> {
            JSONObject o = ServerState.ok(new JSONObject().fluentPut("series", history(req, st)));
            o.put("code", 200);
            return PlatformServer.Response.json(o);
        });
        server.get("/space-{entId}/napi/iot/getMbCategoryTree", (req, st) -> page(req, st.list("iot", "categories"),
                c -> c.getString("type").equals(req.param("type")) && matches(c, req.param("search"))));
        server.get("/space-{entId}/napi/iot/getMbSensorList", (req, st) -> page(req, st.list("iot", "sensors"),
                s -> inCategory(s, req) && matches(s, req.param("search"))));
        server.get("/space-{entId}/napi/iot/getMbVideoList", (req, st) -> page(req, st.list("iot", "videos"),
                v -> inCategory(v, req) && matches(v, req.param("search"))));
        server.post("/space-{entId}/napi/iot/getMbRealData", (req, st) -> {
            JSONArray codes = JSON.parseArray(req.body);
            JSONArray out = new JSONArray();
            for (Object s : st.list("iot", "sensors")) {
                if (codes.contains(((JSONObject) s).getString("code"))) out.add(s);
            }
            return PlatformServer.Response.json(ServerState.ok(out));
        });
        server.get("/space-{entId}/napi/iot/getMbHositoryData", (req, st) -> PlatformServer.Response.json(
                ServerState.ok(new JSONObject().fluentPut("series", history(req, st)))));
        server.post("/space-{entId}/api/information/data/yonghuqiandao/", IotEndpoints::sign);
        server.post("/api/datacenter/attach/0/yonghuqiandao/fujian", IotEndpoints::signPhoto);
        server.get("/api/iot/video", (req, st) -> {
            JSONArray found = new JSONArray();
            for (Object o : st.list("iot", "videos")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("code").equals(req.param("code"))) {
                    found.add(new JSONObject().fluentPut("source", v.getString("source")));
                }
            }
            JSONObject o = ServerState.ok(new JSONObject().fluentPut("list", found));
            o.put("code", 200);
            return PlatformServer.Response.json(o);
        });
        server.get("/api/iot/media/v1/video", IotEndpoints::cameras);
        server.get("/api/iot/video/preview", IotEndpoints::preview);
        server.get("/api/iot/media/v1/video/preview", IotEndpoints::preview);
        server.get("/space-{entId}/api2/view/data/information/search/isMobile/android", IotEndpoints::searchRecords);
    }

    /** A data app's records (section "info", e.g. the beacons of 蓝牙信息 LanYaPeiZhi) passing params[condition], paged: id and values. */
    private static PlatformServer.Response searchRecords(PlatformServer.Request req, ServerState st) {
        JSONArray data = new JSONArray();
        int start = intParam(req, "params[paging][start]", 0);
        int count = 0;
        for (Object o : st.list(InfoEndpoints.SECTION, "records")) {
            JSONObject r = (JSONObject) o;
            JSONObject values = r.getJSONObject("values");
            boolean ok = r.getString("appId").equals(req.param("params[appId]")) && values != null;
            for (int i = 0; ok && req.param("params[condition][" + i + "][field]") != null; i++) {
                String p = "params[condition][" + i + "]";
                ok = InfoEndpoints.matches(values.getString(req.param(p + "[field]")), req.param(p + "[symbol]"), req.param(p + "[value]"),
                        req.param(p + "[value][min]"), req.param(p + "[value][max]"));
            }
            if (ok && count++ >= start && data.size() < intParam(req, "params[paging][perPage]", 20)) {
                data.add(new JSONObject(true).fluentPut("id", r.getString("recordId")).fluentPutAll(values));
            }
        }
        return PlatformServer.Response.json(ServerState.ok(new JSONObject(true).fluentPut("data", data).fluentPut("count", count)));
    }

    private static boolean matches(JSONObject o, String search) {
        return search == null || search.isEmpty() || o.getString("name").contains(search);
    }

    private static boolean inCategory(JSONObject o, PlatformServer.Request req) {
        String category = req.param("category_id");
        return category == null || category.isEmpty() || category.equals(o.getString("category_id"));
    }

    private static int intParam(PlatformServer.Request req, String name, int otherwise) {
        String v = req.param(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    /** One page (pageNum from 1, pageSize) of the rows that pass the filter, as the result list. */
    private static PlatformServer.Response page(PlatformServer.Request req, JSONArray rows, Predicate<JSONObject> keep) {
        JSONArray kept = new JSONArray();
        for (Object o : rows) {
            if (keep.test((JSONObject) o)) kept.add(o);
        }
        int size = intParam(req, "pageSize", 15);
        int from = (intParam(req, "pageNum", 1) - 1) * size;
        return PlatformServer.Response.json(ServerState.ok(
                new JSONArray(kept.subList(Math.min(from, kept.size()), Math.min(from + size, kept.size())))));
    }

    /** Companies whose name contains "name" (all when none), from offset start, perPage of them. */
    private static PlatformServer.Response companies(PlatformServer.Request req, ServerState st) {
        JSONArray kept = new JSONArray();
        String name = req.param("name");
        for (Object o : st.list("iot", "companies")) {
            if (matches((JSONObject) o, name)) kept.add(o);
        }
        int start = intParam(req, "start", 0);
        int end = Math.min(start + intParam(req, "perPage", 15), kept.size());
        JSONObject result = new JSONObject();
        result.put("count", String.valueOf(kept.size()));
        result.put("list", new JSONArray(kept.subList(Math.min(start, end), end)));
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A company's monitoring cameras (categoryName), searched by name, one page (pageNum, pageSize). */
    private static PlatformServer.Response cameras(PlatformServer.Request req, ServerState st) {
        String company = req.param("categoryName");
        JSONArray kept = new JSONArray();
        for (Object o : st.list("iot", "cameras")) {
            JSONObject camera = (JSONObject) o;
            if ((company == null || company.isEmpty() || company.equals(camera.getString("categoryName"))) && matches(camera, req.param("search"))) {
                kept.add(camera);
            }
        }
        int size = intParam(req, "pageSize", 15);
        int from = Math.min((intParam(req, "pageNum", 1) - 1) * size, kept.size());
        int to = Math.min(from + size, kept.size());
        JSONObject result = new JSONObject();
        result.put("list", new JSONArray(kept.subList(from, to)));
        result.put("hasNextPage", to < kept.size());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** A company's monitoring items (categoryName), searched by name, one page. */
    private static PlatformServer.Response items(PlatformServer.Request req, ServerState st) {
        String company = req.param("categoryName");
        String search = req.param("search");
        JSONArray kept = new JSONArray();
        for (Object o : st.list("iot", "items")) {
            JSONObject item = (JSONObject) o;
            if ((company == null || company.isEmpty() || company.equals(item.getString("categoryName"))) && matches(item, search)) {
                kept.add(item);
            }
        }
        int size = intParam(req, "pageSize", 15);
        int from = Math.min((intParam(req, "pageNum", 1) - 1) * size, kept.size());
        int to = Math.min(from + size, kept.size());
        JSONObject result = new JSONObject();
        result.put("list", new JSONArray(kept.subList(from, to)));
        result.put("hasNextPage", to < kept.size());
        return PlatformServer.Response.json(ServerState.ok(result));
    }

    /** The latest reading of each asked item code that has one: value, and fvalue with its unit. */
    private static PlatformServer.Response itemReadings(PlatformServer.Request req, ServerState st) {
        JSONObject readings = st.section("iot").getJSONObject("readings");
        JSONArray out = new JSONArray();
        for (Object code : JSON.parseArray(req.body)) {
            JSONObject r = readings == null ? null : readings.getJSONObject((String) code);
            if (r != null) {
                out.add(new JSONObject(true).fluentPut("code", code).fluentPut("value", r.getString("value"))
                        .fluentPut("fvalue", r.getString("value") + r.getString("unit")));
            }
        }
        return PlatformServer.Response.json(ServerState.ok(out));
    }

    /** The points of a code's history between startTime and endTime (either may be empty: open end). */
    private static JSONArray history(PlatformServer.Request req, ServerState st) {
        JSONObject all = st.section("iot").getJSONObject("history");
        JSONArray points = all == null ? null : all.getJSONArray(req.param("code"));
        String start = req.param("startTime");
        String end = req.param("endTime");
        JSONArray out = new JSONArray();
        if (points == null) return out;
        for (Object o : points) {
            String time = ((JSONObject) o).getString("time");
            if ((start == null || start.isEmpty() || time.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || time.compareTo(end) <= 0)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A photo sign-in: the form's data rows (name -> value) are kept in "signs" of section "sign". */
    private static PlatformServer.Response sign(PlatformServer.Request req, ServerState st) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < 16; i++) {
            String name = req.param("params[data][" + i + "][name]");
            if (name != null) {
                String value = req.param("params[data][" + i + "][value]");
                row.put(name, value != null ? value : req.param("params[data][" + i + "][value][]"));
            }
        }
        row.put("entId", req.param("entId"));
        st.list("sign", "signs").add(row);
        return PlatformServer.Response.json(ServerState.ok(""));
    }

    /** A sign's photo upload (multipart, the file as "Filedata"): kept by its stored name "<n>_<file>" in "photos" of section "sign". */
    private static PlatformServer.Response signPhoto(PlatformServer.Request req, ServerState st) {
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("name=\"Filedata\"; filename=\"([^\"]+)\"").matcher(req.body);
        if (!file.find()) {
            return PlatformServer.Response.json(ServerState.fail(400, "没有上传的文件"));
        }
        JSONArray photos = st.list("sign", "photos");
        String stored = (photos.size() + 1) + "_" + file.group(1);
        photos.add(stored);
        return PlatformServer.Response.json(ServerState.ok(stored));
    }

    /** A camera's stream address by code; an unknown camera is refused. */
    private static PlatformServer.Response preview(PlatformServer.Request req, ServerState st) {
        for (Object o : st.list("iot", "videos")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("code").equals(req.param("code"))) {
                JSONObject ok = ServerState.ok(v.getString("stream"));
                ok.put("code", 200);
                return PlatformServer.Response.json(ok);
            }
        }
        JSONObject fail = ServerState.fail(404, "摄像头不存在");
        fail.put("code", 404);
        return PlatformServer.Response.json(fail);
    }
}
