// Stand-in for the platform server behind R.string.app_url: a small HTTP/1.1 server on loopback (plain
// sockets), in-memory state loaded from seed.json, answering only the paths the app calls.
package platform.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The registry maps "METHOD /path" patterns ("{name}" matches one path part, e.g. "/space-{entId}/api")
 * to handlers. Each part of the app brings its endpoints as one {@link Endpoints} class listed in ENDPOINTS.
 */
public final class PlatformServer {

    /** One part's endpoints; register() adds them to the server. */
    public interface Endpoints {
        void register(PlatformServer server);
    }

    /** Answers one request from the server's state. */
    public interface Handler {
        Response handle(Request request, ServerState state) throws Exception;
    }

    /** The parts' endpoint classes; a part adds its own line here. */
    static final Endpoints[] ENDPOINTS = {
            new StartEndpoints(),
            new LoginEndpoints(),
            new MessageCenterEndpoints(),
            new DiscussEndpoints(),
            new GlobalSearchEndpoints(),
            new PortalEndpoints(),
            new WorkWorldEndpoints(),
            new AyPrivateEndpoints(),
            new AccountEndpoints(),
            new OrgEndpoints(),
            // before InfoEndpoints: the photo sign's literal path would otherwise be taken as a record table
            new IotEndpoints(),
            new InfoEndpoints(),
            new WorkflowEndpoints(),
            new QRCodeEndpoints(),
            new HistoryEndpoints(),
            new SmartAiEndpoints(),
            new ChatEndpoints(),
            new SealEndpoints(),
            new WebEndpoints(),
            new WorkflowSlaveEndpoints(),
            new FilePreviewEndpoints(),
    };

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private static PlatformServer running;

    private final List<Route> routes = new ArrayList<>();
    private final ServerState state;
    private ServerSocket http;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private NoticeSocket notices;
    private ImSocket im;

    public PlatformServer(ServerState state) {
        this.state = state;
        for (Endpoints e : ENDPOINTS) {
            e.register(this);
        }
    }

    /**
     * Starts the server for a base URL such as "http://127.0.0.1:18321" (the app's app_url, where the port
     * is set), once per process; later calls return the running one.
     */
    public static synchronized PlatformServer startFor(String baseUrl) throws IOException {
        if (running == null) {
            PlatformServer server = new PlatformServer(ServerState.fromSeed());
            server.start(URI.create(baseUrl).getPort());
            running = server;
        }
        return running;
    }

    public ServerState state() {
        return state;
    }

    /** Whether the user has a connection bound on the notice socket. */
    public boolean online(String userId) {
        return notices != null && notices.online(userId);
    }

    public PlatformServer get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public PlatformServer post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    public PlatformServer add(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex + "/?"), names, handler));
        return this;
    }

    public void start(int port) throws IOException {
        http = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!http.isClosed()) {
                try {
                    Socket s = http.accept();
                    connections.add(s);
                    pool.execute(() -> serve(s));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        try {
            notices = NoticeSocket.start(state);
            im = ImSocket.start(state);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (http != null) {
            try {
                http.close();
                for (Socket s : connections) {
                    s.close();
                }
            } catch (IOException ignored) {
            }
        }
        // a socket whose selector has already closed throws ClosedSelectorException while closing its connections
        if (notices != null) {
            try {
                notices.stop();
            } catch (InterruptedException | RuntimeException ignored) {
            }
        }
        if (im != null) {
            try {
                im.stop();
            } catch (InterruptedException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Answers the requests of one connection in turn. The request line is taken as the client sends it: OkHttp
     * leaves "{", "}", "[" and "]" of a query unencoded, which java.net.URI (and so the JDK's HTTP server) refuses.
     */
    private void serve(Socket socket) {
        try (socket; InputStream in = new BufferedInputStream(socket.getInputStream());
             OutputStream out = new BufferedOutputStream(socket.getOutputStream())) {
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                Request request = readRequest(line, in);
                Response response;
                try {
                    response = dispatch(request);
                } catch (Exception e) {
                    response = Response.status(500, "{\"status\":500,\"msg\":\"" + e + "\"}");
                }
                // The status line carries only "OK" for codes below 400 and "Error" from 400 up,
                // not the reason phrase HTTP/1.1 gives each code (such as "Not Found" for 404). A
                // client that goes by the status code alone sees no difference.
                StringBuilder head = new StringBuilder("HTTP/1.1 " + response.code + (response.code < 400 ? " OK" : " Error") + "\r\n");
                for (Map.Entry<String, List<String>> h : response.headers.entrySet()) {
                    for (String v : h.getValue()) {
                        head.append(h.getKey()).append(": ").append(v).append("\r\n");
                    }
                }
                head.append("Content-Type: ").append(response.contentType).append("\r\n");
                // an answer to HEAD has no body, and so no length
                boolean body = !"HEAD".equals(request.method);
                head.append(body ? "Content-Length: " + response.body.length + "\r\n\r\n" : "\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (body) {
                    out.write(response.body);
                }
                out.flush();
                if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException | RuntimeException closed) {
            // the client went away, or a handler gave no answer: the connection ends
        } finally {
            connections.remove(socket);
        }
    }

    /** One line of the request head, without its line end; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Finds the handler of the request's method and path; 404 when none. */
    public Response dispatch(Request request) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(request.method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                synchronized (state) {
                    return route.handler.handle(request, state);
                }
            }
        }
        return Response.status(404, "{\"status\":404,\"msg\":\"no such path: " + request.path + "\"}");
    }

    private static Request readRequest(String line, InputStream in) throws IOException {
        Request r = new Request();
        String[] parts = line.split(" ");
        r.method = parts[0];
        int q = parts[1].indexOf('?');
        r.path = URLDecoder.decode((q < 0 ? parts[1] : parts[1].substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
        parseForm(q < 0 ? null : parts[1].substring(q + 1), r.query);
        for (String h; !(h = readLine(in)).isEmpty(); ) {
            r.headers.putIfAbsent(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                buf.write(in.readNBytes(n));
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        } else {
            buf.write(in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0"))));
        }
        r.bytes = buf.toByteArray();
        r.body = buf.toString(StandardCharsets.UTF_8);
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.form);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server alone: java platform.server.PlatformServer [baseUrl]. */
    public static void main(String[] args) throws Exception {
        String base = args.length > 0 ? args[0] : "http://127.0.0.1:18321";
        startFor(base);
        System.out.println("platform server on " + base);
        Thread.currentThread().join();
    }

    /** One request: method, path, query and form parameters, path parameters, headers (lower case), body. */
    public static final class Request {
        public String method;
        public String path;
        public String body = "";
        /** The body as sent (an uploaded picture's bytes). */
        public byte[] bytes = new byte[0];
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        /** A query, form or path parameter. */
        public String param(String name) {
            String v = pathParams.get(name);
            if (v == null) v = form.get(name);
            if (v == null) v = query.get(name);
            return v;
        }
    }

    public static final class Response {
        public int code = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, List<String>> headers = new LinkedHashMap<>();

        public static Response status(int code, String json) {
            Response r = new Response();
            r.code = code;
            r.body = json.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** HTTP 200 with the object as JSON. */
        public static Response json(Object value) {
            return status(200, com.alibaba.fastjson.JSON.toJSONString(value));
        }

        public Response type(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Response header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }
}
