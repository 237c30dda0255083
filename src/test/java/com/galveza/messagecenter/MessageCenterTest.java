/*
 * Checks the message center screens for system qy_notice_oa against a PlatformServer with seed
 * data. The app is signed in as u1 through a session cookie that signIn sets. Tests build the
 * overview, notice list, type settings and subscribe settings activities with Robolectric, and
 * compare what the screens show or change with the server's state. The activity a test opens is
 * kept in opened, so that stop can finish it and idle the looper before the server goes down. stop
 * also clears the cookies, since one test switches the session to another user.
 */
package com.galveza.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.messagecenter.models.NoticeType;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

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
import okhttp3.HttpUrl;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** The message center against the stand-in server, signed in as the seed user u1; notices of system qy_notice_oa. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {
    private PlatformServer server;
    /**
     * Holds the last activity a test opened; stop finishes it and runs its posted work before the
     * server stops.
     */
    private android.app.Activity opened;
    /**
     * The server's base url, kept so that session cookies can be set for it when a test switches
     * users.
     */
    private String url;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        url = "http://127.0.0.1:" + port + "/";
        // Maps cookie value s-u1 to user u1. Putting this object in place replaces whatever
        // sessions the login section held.
        JSONObject sessions = new JSONObject();
        sessions.put("s-u1", "u1");
        server.state().section("login").put("sessions", sessions);
        // FlowManager has to be initialised before any DBFlow database is used.
        FlowManager.init(new FlowConfig.Builder(app).build());
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        // Sends SESSION=s-u1 with every request to this server, so requests run as u1.
        CookieUtil.addCookie(HttpUrl.get(url), "SESSION", "s-u1");
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stop() {
        if (opened != null) {
            opened.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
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

    /**
     * Opens the notice list for qy_notice_oa with from set to qChat, stores it for teardown, and
     * returns once the first notices have loaded.
     */
    private PlatformNoticeActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformNoticeActivity.class)
                .putExtra("targetId", "qy_notice_oa").putExtra("from", "qChat");
        PlatformNoticeActivity list = Robolectric.buildActivity(PlatformNoticeActivity.class, intent).setup().get();
        opened = list;
        waitFor(() -> !list.notices.isEmpty());
        return list;
    }

    /**
     * Looks up the server's copy of a notice by id and gives null once it has been deleted, which
     * filtersAndDelete relies on.
     */
    private JSONObject serverNotice(String id) {
        return (JSONObject) server.state().list("messagecenter", "notices").stream()
                .filter(n -> id.equals(((JSONObject) n).getString("id"))).findFirst().orElse(null);
    }

    /** The overview lists each notice system from the server with its unread count and newest notice. */
    @Test
    public void overviewListsSystems() throws Exception {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        opened = center;
        MessageCenterFragment fragment = (MessageCenterFragment) center.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
        // The null check covers the time before the fragment is attached.
        waitFor(() -> fragment != null && fragment.items.size() == 2); // and 讨论提醒 (no notices yet) last
        assertEquals("办公审批", fragment.items.get(0).getSystemName());
        // The unread count and newest content are taken from the server's data for the system.
        assertEquals(2, fragment.items.get(0).getUnreadCount()); // mc1 and mc3
        assertEquals("请假申请-新同事", fragment.items.get(0).getNewContent());
    }

    /** The system's notices come newest first, its name in the title; reading one marks it read here and there. */
    @Test
    public void noticeListShowsServerNoticesAndMarksOneRead() throws Exception {
        PlatformNoticeActivity list = open();
        waitFor(() -> "办公审批".contentEquals(((android.widget.TextView) list.findViewById(R.id.title)).getText()));
        assertEquals(2, list.notices.size()); // the switched-off "抄送" type stays out of 全部
        ServiceNoticeMessage first = list.notices.get(0);
        assertEquals("mc1", first.getId());
        assertEquals("0", first.getStatus());

        // Marking as read completes asynchronously: the local status changes from 0 to 1 once the
        // server replies, and the server's copy is checked afterwards.
        list.markAsRead(first, true);
        waitFor(() -> "1".equals(first.getStatus()));
        assertEquals("1", serverNotice("mc1").getString("status"));
    }

    /** The tabs and the unread toggle filter on the server; a deleted notice leaves the list and the server. */
    @Test
    public void filtersAndDelete() throws Exception {
        PlatformNoticeActivity list = open();
        // The filter fields are set directly, and loadNotices(true) then reloads from the start
        // using them.
        list.currentFilter = NoticeType.NO_SUBSCRIBE;
        list.loadNotices(true);
        waitFor(() -> list.notices.size() == 1 && "mc3".equals(list.notices.get(0).getId()));

        list.currentFilter = NoticeType.ALL;
        // Under ALL, onlyReadState 0 leaves just mc1, and setting it back to -1 returns both
        // notices.
        list.onlyReadState = 0;
        list.loadNotices(true);
        waitFor(() -> list.notices.size() == 1 && "mc1".equals(list.notices.get(0).getId()));

        list.onlyReadState = -1;
        list.loadNotices(true);
        waitFor(() -> list.notices.size() == 2);
        ServiceNoticeMessage second = list.notices.get(1);
        JSONObject body = new JSONObject();
        body.put("from", "serviceRemind");
        body.put("noticeIds", java.util.Collections.singletonList(second.getId()));
        // The delete request is built and sent directly, with the same callback class the screen
        // uses, which removes the notice from the list on success.
        com.altano.base.httplib.Rx.req(RetrofitManager.create(com.galveza.messagecenter.api.MessageApi.class)
                .deleteMessages(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toJSONString())))
                .subscribe(new com.galveza.messagecenter.callback.PlatformNoticeDeleteCallback(list, second));
        waitFor(() -> list.notices.size() == 1);
        // The server no longer holds the deleted notice either.
        assertEquals(null, serverNotice(second.getId()));
    }

    /** Switching a notice type off in the type settings saves it; the system's info comes from the server. */
    @Test
    public void noticeTypeSettingsSaveASwitch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeTypeSettingsActivity.class)
                .putExtra("targetId", "qy_notice_oa");
        SubscribeTypeSettingsActivity settings = Robolectric.buildActivity(SubscribeTypeSettingsActivity.class, intent).setup().get();
        opened = settings;
        // tips, 待办类, 待审批, divider, 通知类, 审批结果, 抄送
        waitFor(() -> settings.items.size() == 7);
        // Index 2 is 待审批 in the row order listed above. Its status is set to false before the
        // switch listener is called, as flipping the switch would do.
        com.galveza.messagecenter.models.SubscribeType.SubscribeTypeCommon approve =
                (com.galveza.messagecenter.models.SubscribeType.SubscribeTypeCommon) settings.items.get(2);
        assertEquals("待审批", approve.getCommonItem().getName());
        approve.getCommonItem().setStatus(false);
        ((com.galveza.messagecenter.adapter.SubscribeSettingsAdapter) settings.viewBinding.loader.getAdapter())
                .switchListener.onSwitchToggled(new com.kyleduo.switchbutton.SwitchButton(settings), approve.getCommonItem());
        // Walks down to u1's toDeal types for the system, and waitFor polls this live server
        // object until its status turns false.
        JSONObject type = server.state().section("messagecenter").getJSONObject("userSystems").getJSONObject("u1")
                .getJSONObject("qy_notice_oa").getJSONObject("noticeType").getJSONArray("toDeal").getJSONObject(0);
        waitFor(() -> !type.getBooleanValue("status"));
    }

    /** A subscription is the user's own: 新同事 (u2) unsubscribing 办公审批 leaves it subscribed for demo (u1). */
    @Test
    public void anotherUsersUnsubscribeLeavesMine() throws Exception {
        // Adds a session for u2, so the same server can be used as a second user.
        server.state().section("login").getJSONObject("sessions").put("s-u2", "u2");
        android.widget.TextView status = subscribeStatusAs("s-u2");
        assertEquals("已订阅", status.getText().toString());
        // Unsubscribing as u2 changes only u2's status.
        opened.findViewById(R.id.subscribe_system_tv).performClick();
        waitFor(() -> "未订阅".contentEquals(status.getText()));
        // The u2 screen is finished here because subscribeStatusAs replaces opened, and stop
        // finishes only the last screen opened.
        opened.finish();
        assertEquals("已订阅", subscribeStatusAs("s-u1").getText().toString());
    }

    /**
     * Switches the session cookie, opens the system's subscription settings, and waits until the
     * status label has text.
     */
    private android.widget.TextView subscribeStatusAs(String session) throws InterruptedException {
        CookieUtil.addCookie(HttpUrl.get(url), "SESSION", session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSubscribeSettingsActivity.class).putExtra("targetId", "qy_notice_oa");
        opened = Robolectric.buildActivity(SystemSubscribeSettingsActivity.class, intent).setup().get();
        android.widget.TextView status = opened.findViewById(R.id.subscribe_status_tv);
        waitFor(() -> status.length() > 0);
        return status;
    }
}
