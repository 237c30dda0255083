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
    }

    private static PlatformServer.Response preview(PlatformServer server, PlatformServer.Request req, ServerState st) throws Exception {
        String src = req.param("src");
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
