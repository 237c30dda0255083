/*
 * Runs the repeat-check screen against a local PlatformServer started from seed state. Before each
 * test, the app's cache, icon manager, toast helper and both HTTP setups are pointed at the
 * server's port; after each test the server is stopped and cookies are cleared. Each test opens
 * the activity for a record id, polls the main looper until the list fills or the empty view
 * shows, and then checks what is listed.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** 重复检查 (the "repeat" operate of a workflow form) against the stand-in server's seed records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckRepeatTest {
    /**
     * Created anew for each test, so every test starts from the seed state.
     */
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // Both the network utility and the Retrofit builder get the same base URL, so requests
        // made through either one reach this server.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stop() {
        server.stop();
        // Cookies are cleared so a session from one test does not carry into the next.
        CookieUtil.clearCookies();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds, each idling the main looper so posted callbacks run and then
        // sleeping 25 ms, which is about 5 seconds in all. The final assert fails with "timed out"
        // if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private CheckRepeatActivity open(String recordId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRepeatActivity.class)
                .putExtra("entId", "ent1").putExtra("appId", "wf1").putExtra("recordId", recordId);
        return Robolectric.buildActivity(CheckRepeatActivity.class, intent).setup().get();
    }

    /** Only the record of the same app that shares text is listed, with the share as its score. */
    @Test
    public void listsTheSimilarRecordsOfTheApp() throws Exception {
        CheckRepeatActivity activity = open("r1");
        // The wait accepts either outcome, so a wrong empty result fails on the assertions below
        // instead of timing out.
        waitFor(() -> !activity.repeatData.isEmpty() || activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.repeatData.size());
        assertEquals("采购申请-显示器", activity.repeatData.get(0).getTitle());
        // measure(0, 0) is UNSPECIFIED in both directions; the layout that follows attaches the
        // first row so its score view can be read.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        View row = activity.recyclerView.getChildAt(0);
        // The row shows the score as plain text, with no percent sign.
        assertEquals("82", ((TextView) row.findViewById(com.altano.coreflow.R.id.repeat_score_view)).getText().toString());
    }

    /** An unknown record: the server refuses, the list stays empty and says so. */
    @Test
    public void unknownRecordShowsTheEmptyList() throws Exception {
        CheckRepeatActivity activity = open("nope");
        // For the unknown record only the empty view can end the wait; the list must still hold
        // nothing.
        waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(activity.repeatData.isEmpty());
    }
}
