/*
 * Checks InfoHistoryActivity's loading of record versions against a PlatformServer built from the
 * seed state. The server is restarted for every test, and the network layer is pointed at it in
 * startServer. Launched without a record id the activity finishes at once, so the test fills its
 * fields itself and drives HistoryRequestFunction and HistoryNotifyCallback through an Rx chain.
 * It then reads historyList and binds entries to InfoHistoryModifierView to check the operation
 * text each version shows.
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
import com.altano.base.utils.RetrofitUtil;
import com.altano.coreflow.info.adapter.InfoHistoryAdapter;
import com.altano.coreflow.info.view.InfoHistoryModifierView;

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
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** A data record's change history (route /coreflow/info/history) against the stand-in server's seed record r1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoHistoryTest {
    /**
     * Created in startServer and stopped in stopServer, so every test sees fresh seed data.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and the probe socket is closed before the
        // server binds it.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Unlike AssociatedDataTest's waitFor, this one uses idle(), which runs only tasks already due
     * and does not advance the clock. The 200 rounds of 25 ms real sleep bound the wait to about 5
     * s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void recordVersionsArriveNewestFirstAndTellWhatChanged() throws Exception {
        // Opened without a record the screen closes; its history request is then driven by hand for record r1.
        InfoHistoryActivity activity = Robolectric.buildActivity(InfoHistoryActivity.class,
                new Intent().putExtra("entId", "ent1").putExtra("appId", "kh")).setup().get();
        // No recordId extra was given, so setup() leaves the activity finishing before any request
        // is sent.
        assertTrue(activity.isFinishing());
        // These are the fields the request reads, set here because the intent carried no record.
        activity.entId = "ent1";
        activity.appId = "kh";
        activity.tableId = "t_kh";
        activity.recordId = "r1";
        // The new adapter is built over the same historyList that the callback fills.
        activity.adapter = new InfoHistoryAdapter(activity, activity.historyList);
        // Observable.just("") emits once to start the flatMap request. observeOn moves the
        // callback onto the main thread, where it runs while waitFor idles the looper.
        Observable.just("").flatMap(new HistoryRequestFunction(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryNotifyCallback(activity));
        // The seeded record has two versions.
        waitFor(() -> activity.historyList.size() == 2);

        // Newest first, so index 0 is the latest change and carries its modifier and table id.
        assertEquals("新同事", activity.historyList.get(0).getModifier());
        assertEquals("t_kh", activity.historyList.get(0).getTableId());
        InfoHistoryModifierView newest = new InfoHistoryModifierView(activity);
        // bindData receives the whole list and a position. The newest entry shows 修改了, while the
        // oldest entry, at position 1, shows 新增了.
        newest.bindData(activity.historyList, activity.historyList.get(0), 0);
        assertEquals("修改了", newest.getOperate());
        InfoHistoryModifierView first = new InfoHistoryModifierView(activity);
        first.bindData(activity.historyList, activity.historyList.get(1), 1);
        assertEquals("新增了", first.getOperate());
    }
}
