// Stand-in for the platform server (see PlatformServer): online file preview.
package platform.server;

import com.alibaba.fastjson.JSONArray;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The file types the platform previews online (section "filepreview": "types", the extensions) and the preview page
 * of one file, space-{entId}/api/filepreview?src=<file address, with fileName>: the file is read from this server
 * (a type not listed is refused); a text file shows its text, any other its name, type and size.
 * A form's attachment (document datacenter/{tableId}/{fieldId}/{recordId}/{name}, a name the workflow record's field
 * holds) is previewed by the fid napi/form/attach/office gives it (kept in "filepreview".documents): ...?fid=<fid>
 * shows its name and type (the stand-in keeps no attachment's bytes).
 */
final class FilePreviewEndpoints implements PlatformServer.Endpoints {

    @Override
    public void register(PlatformServer server) {
        server.get("/api/filepreview/types", (req, st) -> {
            JSONArray types = st.list("filepreview", "types");
            com.alibaba.fastjson.JSONObject answer = ServerState.ok(types);
            answer.put("code", 200);
            return PlatformServer.Response.json(answer);
        });
        server.get("/space-{entId}/api/filepreview", (req, st) -> preview(server, req, st));
        server.get("/space-{entId}/napi/form/attach/office", FilePreviewEndpoints::office);
    }

    private static PlatformServer.Response office(PlatformServer.Request req, ServerState st) {
        // the caller encodes the document once more before the query's own encoding
        String document = URLDecoder.decode(String.valueOf(req.param("document")), StandardCharsets.UTF_8);
        String[] part = document.split("/", 5);
        for (Object o : st.list(WorkflowEndpoints.SECTION, "instances")) {
            com.alibaba.fastjson.JSONObject inst = (com.alibaba.fastjson.JSONObject) o;
            com.alibaba.fastjson.JSONObject app = WorkflowEndpoints.app(st, inst.getString("appId"));
            String value = inst.getJSONObject("values").getString(part.length < 5 ? "" : part[2]);
            if (part.length == 5 && part[0].equals("datacenter") && app != null && app.getString("tableId").equals(part[1])
                    && inst.getString("instanceId").equals(part[3]) && value != null && value.contains("\"" + part[4])) {
                JSONArray documents = st.list("filepreview", "documents");
                if (!documents.contains(document)) {
                    documents.add(document);
                }
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject(true);
                data.put("fid", String.valueOf(documents.indexOf(document) + 1));
                com.alibaba.fastjson.JSONObject answer = ServerState.ok(null);
                answer.put("data", data);
                return PlatformServer.Response.json(answer);
            }
        }
        return PlatformServer.Response.json(ServerState.fail(404, "文件不存在"));
    }

    private static PlatformServer.Response preview(PlatformServer server, PlatformServer.Request req, ServerState st) throws Exception {
        String src = req.param("src");
        JSONArray documents = st.list("filepreview", "documents");
        if (req.param("fid") != null && req.param("fid").matches("[1-9][0-9]*") && Integer.parseInt(req.param("fid")) <= documents.size()) {
            String name = documents.getString(Integer.parseInt(req.param("fid")) - 1).split("/", 5)[4];
            String type = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
            return page(200, name, "<h1 id=\"name\">" + escape(name) + "</h1><p id=\"info\">" + escape(type) + " 文档</p>");
        }
        if (src == null || src.isEmpty()) {
            return page(404, "文件预览", "<p id=\"error\">没有要预览的文件</p>");
        }
        URI uri = URI.create(src);
        String name = null;
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            if (pair.startsWith("fileName=")) {
                name = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
            }
        }
        if (name == null) {
            name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        }
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!st.list("filepreview", "types").contains(type)) {
            return page(415, name, "<p id=\"error\">不支持预览该类型的文件</p>");
        }
        PlatformServer.Request get = new PlatformServer.Request();
        get.method = "GET";
        get.path = uri.getPath();
        get.headers.putAll(req.headers);
        PlatformServer.Response file = server.dispatch(get);
        if (file.code != 200) {
            return page(404, name, "<p id=\"error\">文件不存在或已删除</p>");
        }
        String body = type.equals("txt")
                ? "<pre id=\"text\">" + escape(new String(file.body, StandardCharsets.UTF_8)) + "</pre>"
                : "<p id=\"info\">" + type.toUpperCase(Locale.ROOT) + " 文档，" + file.body.length + " 字节</p>";
        return page(200, name, "<h1 id=\"name\">" + escape(name) + "</h1>" + body);
    }

    private static PlatformServer.Response page(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
        return PlatformServer.Response.status(code, page).type("text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
