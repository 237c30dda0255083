/*
 * Runs a real HTTP round trip from RetrofitManager to a JDK HttpServer on a loopback port chosen
 * by the OS. The server echoes the requested status, a message and the client request header as
 * JSON, and sets a CURRENT_ENT cookie named after the status. call points the network layer at the
 * server and subscribes an AyResponseCallback that stores either the body or the ApiException. It
 * then pumps the main looper until one of them arrives.
 */
package com.altano.base.httplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.RetrofitUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** A request through RetrofitManager and Rx to a server on loopback, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxRequestTest {
    interface EchoApi {
        @GET("api/echo")
        Observable<String> echo(@Query("status") int status);
    }

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and url reads the chosen port back from the
        // server's address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/echo", exchange -> {
            // The query is expected to be exactly status=N, which is how EchoApi sends it.
            int status = Integer.parseInt(exchange.getRequestURI().getQuery().substring("status=".length()));
            byte[] body = ("{\"status\":" + status + ",\"msg\":\"" + (status == 200 ? "ok" : "没有权限")
                    + "\",\"agent\":\"" + exchange.getRequestHeaders().getFirst("galveza-client") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "CURRENT_ENT=ent-" + status + "; Path=/");
            // The echoed status is sent as the real HTTP status, so 403 reaches the client as an
            // HTTP error rather than as a 200 with an error body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static Object[] call(int status) throws InterruptedException {
        String url = url();
        // Both the network setup and the builder's base URL point at this server before the
        // service is created.
        RetrofitUtil.setUpNetWork(RuntimeEnvironment.getApplication(), url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        Object[] result = new Object[2];
        Rx.req(RetrofitManager.create(EchoApi.class).echo(status)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onFail(ApiException e) {
                result[1] = e;
            }
        });
        // Polls up to 500 times at 10 ms each, about five seconds in all. Each round idles the
        // main looper so that callbacks posted to it run.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void successReachesOnSuccessWithTheBody() throws Exception {
        Object[] result = call(200);
        assertNull(result[1]);
        // The agent field shows that the client header was sent with the value android.
        assertTrue((String) result[0], ((String) result[0]).contains("\"agent\":\"android\""));
        // The cookie from the response was stored for this URL, which shows the Set-Cookie header
        // reached the client's cookie handling.
        assertEquals("CURRENT_ENT=ent-200", CookieUtil.getCookies(url()));
    }

    @Test
    public void errorStatusReachesOnFailWithCodeAndServerMessage() throws Exception {
        Object[] result = call(403);
        assertNull(result[0]);
        ApiException e = (ApiException) result[1];
        assertEquals(403, e.code);
        // The message comes from the JSON body and not from the HTTP reason phrase.
        assertEquals("没有权限", e.message);
    }
}
