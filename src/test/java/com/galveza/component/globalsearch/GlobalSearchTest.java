package com.galveza.component.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.component.globalsearch.activity.GlobalSearchActivity;
import com.galveza.component.globalsearch.ui.GlobalSearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import okhttp3.HttpUrl;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** The global search page against the stand-in server, signed in as the seed user u1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalSearchTest {
    private PlatformServer server;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        JSONObject sessions = new JSONObject();
        sessions.put("s-u1", "u1");
        server.state().section("login").put("sessions", sessions);
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        CookieUtil.addCookie(HttpUrl.get(url), "SESSION", "s-u1");
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stop() {
        server.stop();
        CookieUtil.clearCookies();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private JSONArray serverHistory() {
        return server.state().section("globalsearch").getJSONObject("history").getJSONArray("u1");
    }

    /** J64: the page shows the user's search history as tags; a tag's close drops it, clearing drops them all. */
    @Test
    public void historyIsShownHiddenAndCleared() throws Exception {
        org.robolectric.android.controller.ActivityController<GlobalSearchActivity> controller =
                Robolectric.buildActivity(GlobalSearchActivity.class).setup();
        GlobalSearchActivity page = controller.get();
        GlobalSearchFragment search = (GlobalSearchFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.global_search_fragment_container);
        waitFor(() -> search.historyTags.size() == 3);
        assertEquals(Arrays.asList("请假", "报销单", "采购申请"), search.historyTags);
        assertEquals(3, search.historyTagView.getTags().size());

        search.searchItems.add(new com.galveza.component.globalsearch.model.SearchItem("报销单", "", "history"));
        search.autoTextAdapter.listener.onItemClose(null, 0);
        waitFor(() -> serverHistory().size() == 2);
        assertTrue(search.searchItems.isEmpty());

        Thread.sleep(1100); // FastClickUtil ignores a second tap within a second
        search.clearHistoryView.performClick();
        assertTrue(search.historyTagView.getTags().isEmpty());
        waitFor(() -> serverHistory().isEmpty());
        controller.pause().stop().destroy();
    }
    /** J64: typing shows the history keywords that contain the text as suggestion rows. */
    @Test
    public void typingSuggestsMatchingHistory() throws Exception {
        org.robolectric.android.controller.ActivityController<GlobalSearchActivity> controller =
                Robolectric.buildActivity(GlobalSearchActivity.class).setup();
        GlobalSearchFragment search = (GlobalSearchFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.global_search_fragment_container);
        waitFor(() -> search.historyTags.size() == 3);
        search.searchView.editText.setText("申请");
        waitFor(() -> search.searchItems.size() == 1);
        assertEquals("采购申请", search.searchItems.get(0).text);
        assertEquals(1, search.autoTextAdapter.getItemCount());
        controller.pause().stop().destroy();
    }
}
