// Stand-in for the IM service's server side (RongCloud, whose client stands in under stubs/io/rong): the
// platform's notices reach the IM client as messages. The IM token of api2/chat/token is "<userId>@<host:port>";
// the client opens ws://<host:port>/im?userId=<userId>. On opening, the user's notices of the message center
// (section "messagecenter") not yet delivered to them are sent as offline messages; a notice filed later
// (MessageCenterEndpoints.file) is sent at once to the user's open connections. A notice is a private text
// message from its system's id (the conversation qy_notice_<system>, extra_notice_<id> or galveza_service_remind);
// notices of a type or system switched off in the subscription settings are not sent. A message a client sends
// goes to its receiver (a group's members) the same way: at once to their open connections, else when they next
// connect, after the notices.
// Frame: {"targetId", "conversationType" (PRIVATE when absent), "senderUserId", "objectName": "RC:TxtMsg",
// "content" (the message's encoded JSON), "sentTime", "read", "offline", "left" (messages still to come in this delivery)}.
package platform.server;

import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ImSocket extends WebSocketServer {

    private static final Map<ServerState, ImSocket> RUNNING = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    /** Connection -> the user it belongs to. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    /** "user/noticeId" of the notices handed to the user's IM client. */
    private final Set<String> delivered = ConcurrentHashMap.newKeySet();
    /** User -> the frames of messages sent to them while they had no open connection. */
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private ImSocket(ServerState state) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.state = state;
        setDaemon(true);
        setReuseAddr(true);
    }

    static ImSocket start(ServerState state) throws InterruptedException {
        ImSocket socket = new ImSocket(state);
        socket.start();
        socket.started.await(10, TimeUnit.SECONDS);
        RUNNING.put(state, socket);
        return socket;
    }

    static ImSocket of(ServerState state) {
        return RUNNING.get(state);
    }

    /** The user's IM token, naming this server as reached under "host[:port]" of the HTTP server. */
    String token(String userId, String host) {
        // The token is only the user id joined to this socket's loopback-bound address, so a
        // client can read its own id and the server's port from it; a token from the real
        // RongCloud server API is an opaque string that a client cannot take apart this way.
        return userId + "@" + URI.create("http://" + host).getHost() + ":" + getPort();
    }

    /** Whether the notice reminds its user: its system and its type are subscribed. */
    private boolean reminds(JSONObject notice) {
        JSONObject sys = MessageCenterEndpoints.system(state, notice.getString("toUser"), notice.getString("systemId"));
        return (sys == null || sys.getBooleanValue("subscribeStatus")) && !MessageCenterEndpoints.switchedOff(state, notice);
    }

    private static JSONObject frame(JSONObject notice, boolean offline, int left) {
        JSONObject c = notice.getJSONObject("newcontent");
        JSONObject text = new JSONObject(true);
        text.put("content", c.getString("new_main_content") + "：" + c.getString("new_app_title"));
        long sent;
        try {
            sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(notice.getString("createdTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            sent = System.currentTimeMillis();
        }
        JSONObject f = new JSONObject(true);
        f.put("targetId", notice.getString("systemId"));
        f.put("senderUserId", notice.getString("systemId"));
        f.put("objectName", "RC:TxtMsg");
        f.put("content", text.toJSONString());
        f.put("sentTime", sent);
        f.put("read", "1".equals(notice.getString("status")));
        f.put("offline", offline);
        f.put("left", left);
        return f;
    }

    /** Sends a notice just filed to its user's open connections. */
    void deliver(JSONObject notice) {
        String to = notice.getString("toUser");
        if (!reminds(notice)) {
            return;
        }
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(to) && e.getKey().isOpen()) {
                e.getKey().send(frame(notice, false, 0).toJSONString());
                delivered.add(to + "/" + notice.getString("id"));
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String user = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("userId=")) {
                user = pair.substring("userId=".length());
            }
        }
        if (user == null) {
            conn.close();
            return;
        }
        users.put(conn, user);
        List<JSONObject> waiting = new ArrayList<>();
        synchronized (state) {
            for (Object o : state.list(MessageCenterEndpoints.SECTION, "notices")) {
                JSONObject n = (JSONObject) o;
                if (user.equals(n.getString("toUser")) && reminds(n) && delivered.add(user + "/" + n.getString("id"))) {
                    waiting.add(n);
                }
            }
        }
        waiting.sort(java.util.Comparator.comparing((JSONObject n) -> n.getString("createdTime")));
        List<JSONObject> frames = new ArrayList<>();
        for (JSONObject n : waiting) {
            frames.add(frame(n, true, 0));
        }
        List<JSONObject> sent = messages.remove(user);
        frames.addAll(sent == null ? List.of() : sent);
        for (int i = 0; i < frames.size(); i++) {
            conn.send(frames.get(i).fluentPut("offline", true).fluentPut("left", frames.size() - 1 - i).toJSONString());
        }
    }

    /**
     * A message a client sent ({"targetId", "conversationType", "objectName", "content"}): handed to the receiver's
     * open connections (a group's: each other member's), else kept for them as an offline message.
     */
    @Override
    public void onMessage(WebSocket conn, String message) {
        String from = users.get(conn);
        JSONObject sent = JSONObject.parseObject(message);
        boolean group = "GROUP".equals(sent.getString("conversationType"));
        JSONObject groups = state.section("chat").getJSONObject("groups");
        JSONObject g = group && groups != null ? groups.getJSONObject(sent.getString("targetId")) : null;
        List<Object> to = !group ? List.of(sent.getString("targetId")) : g == null ? List.of() : g.getJSONArray("members");
        JSONObject f = new JSONObject(true);
        f.put("targetId", group ? sent.getString("targetId") : from);
        f.put("conversationType", group ? "GROUP" : "PRIVATE");
        f.put("senderUserId", from);
        f.put("objectName", sent.getString("objectName"));
        f.put("content", sent.getString("content"));
        f.put("sentTime", System.currentTimeMillis());
        f.put("read", false);
        f.put("offline", false);
        f.put("left", 0);
        for (Object user : to) {
            boolean open = false;
            for (Map.Entry<WebSocket, String> e : users.entrySet()) {
                if (e.getValue().equals(user) && e.getKey().isOpen() && !user.equals(from)) {
                    e.getKey().send(f.toJSONString());
                    open = true;
                }
            }
            if (!open && !user.equals(from)) {
                messages.computeIfAbsent((String) user, u -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(f.clone());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            users.remove(conn);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
