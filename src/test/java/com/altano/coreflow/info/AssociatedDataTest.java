/*
 * Drives AssociatedDataActivity and AssociatedDataListParser against a PlatformServer built from
 * ServerState.fromSeed() on a free local port. startServer runs before every test and points the
 * network layer at that server, so every test's requests reach freshly seeded state, and
 * stopServer shuts it down afterwards. Replies come back on the main thread, so the tests wait
 * through waitFor, which keeps pumping the paused Robolectric main looper while the server works.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.RetrofitUtil;
import com.altano.coreflow.info.model.AssociatedData;
import com.altano.coreflow.proce.interfImpl.AssociatedDataListParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** A record's associated data against the stand-in server's seed records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssociatedDataTest {
    /**
     * Created anew in startServer and stopped in stopServer, so no server state carries over from
     * one test to the next.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding a ServerSocket to port 0 makes the system choose a free port. The
        // try-with-resources closes the socket right after the port is read, which leaves the port
        // open for the server to bind.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // These app-wide singletons are initialised against the Robolectric application before any
        // activity is built, because the activities under test use them.
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // RetrofitUtil and the RetrofitManager builder both get the same base URL, so every
        // Retrofit client the code creates points at the local server.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times. Each round advances the main looper's clock by 25 ms and sleeps 25 ms
     * of real time for the server thread, so the wait ends after about 5 s. The final assert fails
     * with "timed out" at this point, before later assertions can fail less clearly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * All three extras the activity reads are put even when one is null, so a test can launch the
     * activity with a missing record id.
     */
    private static Intent open(String entId, String appId, String recordId) {
        return new Intent(RuntimeEnvironment.getApplication(), AssociatedDataActivity.class)
                .putExtra("entId", entId).putExtra("appId", appId).putExtra("recordId", recordId);
    }

    @Test
    public void recordShowsTheRecordsItLinksTo() throws Exception {
        AssociatedDataActivity activity = Robolectric.buildActivity(AssociatedDataActivity.class, open("ent1", "kh", "r1")).setup().get();
        // The list loads asynchronously, so the test waits for at least one adapter item before it
        // reads dataList.
        waitFor(() -> activity.adapter.getItemCount() > 0);
        AssociatedData linked = activity.dataList.get(0);
        assertEquals("采购合同-2026-001", linked.getKeyColumnValue());
        assertEquals("ht", linked.getAppId());
        // The title reports the number of linked records, so a single linked record gives
        // "共1条关联数据".
        assertEquals("共1条关联数据", activity.binding.titleView.getText().toString());
    }

    @Test
    public void screenClosesAtOnceWithoutARecordId() {
        // With a null recordId, setup() already leaves the activity finishing, so no looper
        // pumping is needed.
        AssociatedDataActivity activity = Robolectric.buildActivity(AssociatedDataActivity.class, open("ent1", "kh", null)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerWithAnotherStatusIsAnErrorAndAnEmptyResultAnEmptyList() throws Exception {
        // The AssertionError sits inside the try but is not an ApiException, so the catch does not
        // swallow it. The test fails if apply returns normally.
        try {
            new AssociatedDataListParser().apply("{\"status\":404,\"msg\":\"数据不存在\"}");
            throw new AssertionError("no ApiException");
        } catch (ApiException expected) {
            // the parser refuses any status but 200
        }
        // A status-200 answer with no data part parses to an empty list, not to null or an error.
        // The cast is needed because apply's result is read here as a List.
        assertEquals(0, ((List<?>) new AssociatedDataListParser().apply("{\"status\":200}")).size());
    }
}
