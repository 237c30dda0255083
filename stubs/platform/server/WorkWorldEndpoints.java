// Stand-in for the platform server (see PlatformServer): the work-world ("coterie") endpoints.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Posts, praise, comments and notices of section "workworld": posts (id, user_id, content, pic (a sent picture's bytes
 * kept in files as "{id}_{n}", served at "/workworld/upload/{id}_{n}"), link_*, file_* (a file
 * kept in files {name: text} has file_url "/workworld/upload/{name}"),
 * origin_create_time, praise [{user_id}], comment [{id, user_id, reply_user_id, content, create_time}]),
 * notices (to_user, send_user, operate PRAISE/COMMENT, content, post_id, read), shielded {userId: [postId]},
 * blacklist {userId: [userId]}. Names and avatars come from login.users. Coterie answers use status 1200,
 * the unread count {status:200, code:200}, napi answers {status:1000000, data}.
 */
final class WorkWorldEndpoints implements PlatformServer.Endpoints {

    static final String SECTION = "workworld";
    private static final String BASE = "/space-{entId}/";

    @Override
    public void register(PlatformServer server) {
        server.get(BASE + "api2/coterie/posts", WorkWorldEndpoints::posts);
        server.post(BASE + "api2/coterie/posts", WorkWorldEndpoints::sendPost);
        server.add("DELETE", BASE + "api2/coterie/posts", WorkWorldEndpoints::deletePost);
        server.post(BASE + "api2/coterie/praise", WorkWorldEndpoints::praise);
        server.add("DELETE", BASE + "api2/coterie/praise", WorkWorldEndpoints::cancelPraise);
        server.post(BASE + "api2/coterie/comment", WorkWorldEndpoints::comment);
        server.add("DELETE", BASE + "api2/coterie/comment", WorkWorldEndpoints::deleteComment);
        server.get(BASE + "api2/coterie/notice", WorkWorldEndpoints::notices);
        server.get(BASE + "api2/coterie/read", WorkWorldEndpoints::unread);
        server.add("PUT", BASE + "napi/coterie/savePosts", WorkWorldEndpoints::shield);
        server.post(BASE + "napi/coterie/saveUserAccess", WorkWorldEndpoints::saveUserAccess);
        server.get(BASE + "napi/coterie/userAccess", WorkWorldEndpoints::userAccess);
        server.get("/workworld/upload/{name}", (req, st) -> {
            JSONObject files = st.section(SECTION).getJSONObject("files");
            Object data = files == null ? null : files.get(req.param("name"));
            PlatformServer.Response r = data == null ? PlatformServer.Response.status(404, "{\"status\":404,\"msg\":\"文件不存在\"}")
                    : PlatformServer.Response.status(200, data.toString()).type("application/octet-stream");
            if (data instanceof byte[]) r.body = (byte[]) data; // a picture's bytes as sent
            return r;
        });
    }

    /** The signed-in user (login's SESSION cookie), else the userId the request names. */
    static String currentUser(PlatformServer.Request req, ServerState st) {
        JSONObject sessions = st.section("login").getJSONObject("sessions");
        for (String c : req.headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (sessions != null && kv.length == 2 && kv[0].equals("SESSION") && sessions.containsKey(kv[1])) {
                return sessions.getString(kv[1]);
            }
        }
        return req.param("userId");
    }

    private static JSONObject user(ServerState st, String userId) {
        for (Object o : st.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("userId").equals(userId)) {
                return u;
            }
        }
        return new JSONObject();
    }

    private static String name(ServerState st, String userId) {
        String n = user(st, userId).getString("realName");
        return n != null ? n : userId;
    }

    private static JSONObject findPost(ServerState st, int id) {
        for (Object o : st.list(SECTION, "posts")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int nextId(ServerState st) {
        JSONObject s = st.section(SECTION);
        int id = Math.max(s.getIntValue("nextId"), 1000);
        s.put("nextId", id + 1);
        return id;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JSONArray ids(ServerState st, String map, String userId) {
        JSONObject m = st.section(SECTION).getJSONObject(map);
        if (m == null) {
            m = new JSONObject();
            st.section(SECTION).put(map, m);
        }
        JSONArray a = m.getJSONArray(userId);
        if (a == null) {
            a = new JSONArray();
            m.put(userId, a);
        }
        return a;
    }

    /** A stored post as the app reads it, seen by the user me; a file kept here gets this server's address. */
    private static JSONObject view(PlatformServer.Request req, ServerState st, JSONObject p, String me) {
        JSONObject v = new JSONObject(true);
        v.putAll(p);
        String origin = p.getString("origin_create_time");
        v.put("create_time", origin.substring(5, 16));
        v.put("status", "0");
        v.put("real_name", name(st, p.getString("user_id")));
        v.put("avatar", user(st, p.getString("user_id")).getString("avatar"));
        JSONArray praise = new JSONArray();
        int mine = 0;
        for (Object o : p.getJSONArray("praise")) {
            JSONObject pr = (JSONObject) o;
            JSONObject x = new JSONObject(true);
            x.putAll(pr);
            x.put("post_id", p.getIntValue("id"));
            x.put("userName", name(st, pr.getString("user_id")));
            praise.add(x);
            if (pr.getString("user_id").equals(me)) {
                mine = 1;
            }
        }
        JSONArray comments = new JSONArray();
        for (Object o : p.getJSONArray("comment")) {
            JSONObject c = (JSONObject) o;
            JSONObject x = new JSONObject(true);
            x.putAll(c);
            x.put("post_id", p.getIntValue("id"));
            x.put("userName", name(st, c.getString("user_id")));
            String reply = c.getString("reply_user_id");
            x.put("replyName", reply == null || reply.isEmpty() ? "" : name(st, reply));
            comments.add(x);
        }
        v.put("praise", praise);
        v.put("praise_count", praise.size());
        v.put("praiseStatus", mine);
        v.put("comment", comments);
        v.put("comment_count", comments.size());
        JSONArray pics = p.getJSONArray("pic");
        v.put("pic", pics != null ? pics : new JSONArray());
        String file = p.getString("file_url");
        if (file != null && file.startsWith("/")) {
            v.put("file_url", "http://" + req.headers.get("host") + file);
        }
        return v;
    }

    private static PlatformServer.Response coterie(Object result, int count) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1200);
        o.put("msg", "success");
        o.put("count", count);
        o.put("result", result);
        return PlatformServer.Response.json(o);
    }

    private static PlatformServer.Response coterieFail(String msg) {
        return PlatformServer.Response.json(ServerState.fail(400, msg));
    }

    private static PlatformServer.Response napi(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1000000);
        o.put("data", data);
        return PlatformServer.Response.json(o);
    }

    /** One post (postId), one user's posts (userId), or the feed without shielded posts and blacklisted authors. */
    private static PlatformServer.Response posts(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        String postId = req.query.getOrDefault("postId", "");
        String author = req.query.getOrDefault("userId", "");
        JSONArray all = new JSONArray();
        JSONArray shielded = ids(st, "shielded", String.valueOf(me));
        JSONArray black = ids(st, "blacklist", String.valueOf(me));
        JSONArray posts = st.list(SECTION, "posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JSONObject p = posts.getJSONObject(i);
            if (!postId.isEmpty()) {
                if (postId.equals(p.getString("id"))) {
                    all.add(view(req, st, p, me));
                }
            } else if (!author.isEmpty()) {
                if (author.equals(p.getString("user_id"))) {
                    all.add(view(req, st, p, me));
                }
            } else if (!shielded.contains(p.getIntValue("id")) && !black.contains(p.getString("user_id"))) {
                all.add(view(req, st, p, me));
            }
        }
        int start = Integer.parseInt(req.query.getOrDefault("start", "0"));
        int perpage = Integer.parseInt(req.query.getOrDefault("perpage", "10"));
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && i < start + perpage; i++) {
            page.add(all.get(i));
        }
        return coterie(page, all.size());
    }

    private static JSONObject files(ServerState st) {
        JSONObject files = st.section(SECTION).getJSONObject("files");
        if (files == null) {
            st.section(SECTION).put("files", files = new JSONObject());
        }
        return files;
    }

    /** Multipart: part "content" holds the post's JSON; image and file parts get addresses (a file's text and a picture's bytes are kept in "files"). */
    private static PlatformServer.Response sendPost(PlatformServer.Request req, ServerState st) {
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return coterieFail("请求格式错误");
        }
        String boundary = "--" + type.substring(b + 9);
        JSONObject body = null;
        JSONArray pics = new JSONArray();
        String fileUrl = null;
        String fileName = null;
        long fileSize = 0;
        int id = nextId(st);
        // split over the bytes as sent (one char a byte), so that a picture keeps its bytes
        for (String part : new String(req.bytes, java.nio.charset.StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            byte[] raw = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            String data = new String(raw, java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String partName = m.find() ? m.group(1) : "";
            if (partName.equals("content")) {
                body = JSON.parseObject(data);
            } else if (partName.startsWith("image")) {
                String url = "http://" + req.headers.get("host") + "/workworld/upload/" + id + "_" + pics.size();
                JSONObject pic = new JSONObject(true);
                pic.put("id", pics.size() + 1);
                pic.put("post_id", id);
                pic.put("original", url);
                pic.put("thumbnail", url);
                pics.add(pic);
                files(st).put(id + "_" + (pics.size() - 1), raw);
            } else if (partName.startsWith("file")) {
                fileUrl = "http://" + req.headers.get("host") + "/workworld/upload/" + id + "_file";
                files(st).put(id + "_file", data);
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                fileName = f.find() ? java.net.URLDecoder.decode(f.group(1), java.nio.charset.StandardCharsets.UTF_8) : null;
                fileSize = Long.parseLong(partName.substring(partName.indexOf('_') + 1));
            }
        }
        if (body == null) {
            return coterieFail("请求格式错误");
        }
        String me = currentUser(req, st);
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("user_id", me != null ? me : body.getString("userId"));
        p.put("content", body.getString("content"));
        p.put("pic", pics);
        for (String k : new String[]{"linkUrl", "linkTitle", "linkIcon", "linkDesc", "location", "latitude", "longitude", "fileName", "fileSize"}) {
            p.put(k.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT), body.get(k));
        }
        p.put("file_url", fileUrl != null ? fileUrl : body.getString("fileUrl"));
        if (fileName != null) { // the app sends a file's name and size ("file_<size>") with its part only
            p.put("file_name", fileName);
            p.put("file_size", fileSize);
        }
        String content = p.getString("content");
        boolean hasContent = content != null && !content.isEmpty();
        boolean hasFile = p.getString("file_url") != null && !p.getString("file_url").isEmpty();
        String linkUrl = p.getString("link_url");
        p.put("post_type", linkUrl != null && !linkUrl.isEmpty() ? "3" : !pics.isEmpty() ? (hasContent ? "2" : "1")
                : hasFile ? (hasContent ? "5" : "4") : "0");
        if (!hasContent && pics.isEmpty() && !hasFile && (linkUrl == null || linkUrl.isEmpty())) {
            return coterieFail("内容不能为空");
        }
        p.put("origin_create_time", now());
        p.put("praise", new JSONArray());
        p.put("comment", new JSONArray());
        st.list(SECTION, "posts").add(p);
        return coterie(view(req, st, p, me), 1);
    }

    private static PlatformServer.Response deletePost(PlatformServer.Request req, ServerState st) {
        JSONObject p = findPost(st, Integer.parseInt(req.param("postId")));
        if (p == null) {
            return coterieFail("动态不存在");
        }
        if (!p.getString("user_id").equals(currentUser(req, st))) {
            return coterieFail("只能删除自己的动态");
        }
        st.list(SECTION, "posts").remove(p);
        return coterie("删除成功", 0);
    }

    private static void notify(ServerState st, JSONObject post, String from, String to, String operate, String content) {
        if (to == null || to.isEmpty() || to.equals(from)) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("id", String.valueOf(nextId(st)));
        n.put("to_user", to);
        n.put("send_user", from);
        n.put("operate", operate);
        n.put("content", content);
        n.put("post_id", post.getString("id"));
        n.put("create_time", now());
        n.put("read", false);
        st.list(SECTION, "notices").add(n);
    }

    private static PlatformServer.Response praise(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        JSONObject p = findPost(st, Integer.parseInt(req.param("postId")));
        if (p == null || me == null) {
            return coterieFail("动态不存在");
        }
        for (Object o : p.getJSONArray("praise")) {
            if (me.equals(((JSONObject) o).getString("user_id"))) {
                return coterieFail("已经赞过了");
            }
        }
        JSONObject pr = new JSONObject(true);
        pr.put("id", nextId(st));
        pr.put("user_id", me);
        pr.put("create_time", now());
        p.getJSONArray("praise").add(pr);
        notify(st, p, me, p.getString("user_id"), "PRAISE", "");
        return coterie("点赞成功", 0);
    }

    private static PlatformServer.Response cancelPraise(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        JSONObject p = findPost(st, Integer.parseInt(req.param("postId")));
        if (p == null) {
            return coterieFail("动态不存在");
        }
        for (Iterator<Object> it = p.getJSONArray("praise").iterator(); it.hasNext(); ) {
            if (((JSONObject) it.next()).getString("user_id").equals(me)) {
                it.remove();
                return coterie("取消成功", 0);
            }
        }
        return coterieFail("尚未点赞");
    }

    private static PlatformServer.Response comment(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        JSONObject p = findPost(st, Integer.parseInt(req.param("postId")));
        String content = req.param("content");
        if (p == null || me == null) {
            return coterieFail("动态不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return coterieFail("评论内容不能为空");
        }
        String replyUser = req.form.getOrDefault("replyUser", "");
        JSONObject c = new JSONObject(true);
        c.put("id", nextId(st));
        c.put("user_id", me);
        c.put("reply_user_id", replyUser);
        c.put("content", content);
        c.put("create_time", now());
        p.getJSONArray("comment").add(c);
        notify(st, p, me, p.getString("user_id"), "COMMENT", content);
        if (!replyUser.equals(p.getString("user_id"))) {
            notify(st, p, me, replyUser, "COMMENT", content);
        }
        return coterie("评论成功", 0);
    }

    private static PlatformServer.Response deleteComment(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        int id = Integer.parseInt(req.param("commentId"));
        for (Object o : st.list(SECTION, "posts")) {
            for (Iterator<Object> it = ((JSONObject) o).getJSONArray("comment").iterator(); it.hasNext(); ) {
                JSONObject c = (JSONObject) it.next();
                if (c.getIntValue("id") == id) {
                    if (!c.getString("user_id").equals(me)) {
                        return coterieFail("只能删除自己的评论");
                    }
                    it.remove();
                    return coterie("删除成功", 0);
                }
            }
        }
        return coterieFail("评论不存在");
    }

    /** The user's notices, newest first; reading them marks them read. */
    private static PlatformServer.Response notices(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        JSONArray mine = new JSONArray();
        JSONArray all = st.list(SECTION, "notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            if (n.getString("to_user").equals(me)) {
                mine.add(n);
            }
        }
        int start = Integer.parseInt(req.query.getOrDefault("start", "0"));
        int perpage = Integer.parseInt(req.query.getOrDefault("perpage", "20"));
        JSONArray page = new JSONArray();
        for (int i = start; i < mine.size() && i < start + perpage; i++) {
            JSONObject n = mine.getJSONObject(i);
            n.put("read", true);
            JSONObject x = new JSONObject(true);
            x.putAll(n);
            x.put("status", "0");
            x.put("send_user_name", name(st, n.getString("send_user")));
            x.put("to_user_name", name(st, me));
            x.put("avatar", user(st, n.getString("send_user")).getString("avatar"));
            x.put("create_time", n.getString("create_time").substring(5, 16));
            JSONObject p = findPost(st, n.getIntValue("post_id"));
            if (p != null) {
                x.put("postInfo", view(req, st, p, me));
            }
            page.add(x);
        }
        return coterie(page, mine.size());
    }

    private static PlatformServer.Response unread(PlatformServer.Request req, ServerState st) {
        String me = currentUser(req, st);
        int count = 0;
        for (Object o : st.list(SECTION, "notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("to_user").equals(me) && !n.getBooleanValue("read")) {
                count++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("code", 200);
        o.put("result", count);
        return PlatformServer.Response.json(o);
    }

    private static PlatformServer.Response shield(PlatformServer.Request req, ServerState st) {
        JSONArray shielded = ids(st, "shielded", String.valueOf(currentUser(req, st)));
        int id = Integer.parseInt(req.param("postId"));
        if (!shielded.contains(id)) {
            shielded.add(id);
        }
        return napi(true);
    }

    /** isBlack 1 hides the user's posts from the current user's feed, 0 shows them again. */
    private static PlatformServer.Response saveUserAccess(PlatformServer.Request req, ServerState st) {
        JSONArray black = ids(st, "blacklist", String.valueOf(currentUser(req, st)));
        String other = req.param("blackUserId");
        black.remove(other);
        if ("1".equals(req.param("isBlack"))) {
            black.add(other);
        }
        return napi(true);
    }

    private static PlatformServer.Response userAccess(PlatformServer.Request req, ServerState st) {
        return napi(ids(st, "blacklist", String.valueOf(currentUser(req, st))).contains(req.param("checkUserId")));
    }
}
