/*
 * Runs a JDK HttpServer on loopback that records four request headers and answers with an
 * aysaas-refresh-token header, then sends OkHttp calls through HeaderInterceptor. A path under
 * /orgapp must carry the cached microServiceToken plus client, version and User-Agent headers, and
 * the token from the reply must replace the cached one. A path under /api2 must carry no token.
 */
package f.b.a.org.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altano.base.cache.Cache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderInterceptorTest {

    @Test
    public void orgRequestCarriesTheTokenAndTheRefreshedOneIsKept() throws Exception {
        Cache.init(RuntimeEnvironment.getApplication());
        Cache.put("microServiceToken", "t1");
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the base
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every key is overwritten on each request, and getFirst gives null for a header that
            // is absent. That is what lets the second call see that the token is gone.
            for (String name : new String[]{"Aysaas-Token", "galveza-client", "galveza-version", "User-Agent"}) {
                seen.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            exchange.getResponseHeaders().add("aysaas-refresh-token", "t2");
            // A length of -1 sends no body, so the reply ends right after its headers.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            try (Response ignored = client.newCall(new Request.Builder().url(base + "/orgapp/tree").build()).execute()) {
                assertEquals("t1", seen.get("Aysaas-Token"));
                assertEquals("android", seen.get("galveza-client"));
                assertEquals("23.3.0", seen.get("galveza-version"));
                assertTrue(seen.get("User-Agent").startsWith("APP|Android|GalveZa|23.3.0|uuid|"));
            }
            // The cache now holds t2 instead of the t1 put before the call, so the refresh header
            // from the reply was written back into it.
            assertEquals("t2", Cache.get("microServiceToken", ""));

            // other services get no token
            try (Response ignored = client.newCall(new Request.Builder().url(base + "/api2/home").build()).execute()) {
                assertEquals(null, seen.get("Aysaas-Token"));
            }
        } finally {
            // Runs even when an assertion fails, and stop(0) does not wait for open exchanges.
            server.stop(0);
        }
    }
}
