// Stand-in for the platform's notice web socket (the server side; see PlatformServer): the app's
// QYWebSocketManager connects to "server.socketDomain" of napi/global/get with "&userId=" appended and binds with
// {"type":"bindUid","uid":...}; notices made on the server reach their user's connections as
// {"code":200,"msg":"{\"type\":\"mobile_msg_notify\",...}"}. Java-WebSocket serves the protocol.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class NoticeSocket extends WebSocketServer {

    private static final Map<ServerState, NoticeSocket> RUNNING = Collections.synchronizedMap(new WeakHashMap<>());

    /** Connection -> the user it belongs to. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private NoticeSocket() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setDaemon(true);
        setReuseAddr(true);
    }

    /** Starts the socket of a server's state on a free loopback port. */
    static NoticeSocket start(ServerState state) throws InterruptedException {
        NoticeSocket socket = new NoticeSocket();
        socket.start();
        socket.started.await(10, TimeUnit.SECONDS);
        RUNNING.put(state, socket);
        return socket;
    }

    /** The socket of that server state, or null when none runs. */
    static NoticeSocket of(ServerState state) {
        return RUNNING.get(state);
    }

    /** The socket's address as seen by a client that reached the HTTP server under "host[:port]". */
    String url(String host) {
        String name = URI.create("http://" + host).getHost();
        return "ws://" + name + ":" + getPort() + "/notice?client=mobile";
    }

    boolean online(String userId) {
        return users.containsValue(userId);
    }

    /** Sends the notice to every connection of the user. */
    void push(String userId, JSONObject notice) {
        JSONObject frame = new JSONObject(true);
        frame.put("code", 200);
        frame.put("msg", notice.toJSONString());
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                e.getKey().send(frame.toJSONString());
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("userId=")) {
                users.put(conn, pair.substring("userId=".length()));
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject frame = JSON.parseObject(message);
        if ("bindUid".equals(frame.getString("type")) && frame.getString("uid") != null) {
            users.put(conn, frame.getString("uid"));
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
