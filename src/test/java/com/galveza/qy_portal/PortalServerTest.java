/*
 * Calls the portal and app-center request methods directly against a PlatformServer built from
 * ServerState.fromSeed, with no screen involved, and checks how the server answers. Each test gets
 * a fresh server on a free port and a fresh network setup, and cookies are cleared afterwards.
 * Because of this, a switched portal or a collected app never leaks between tests. signIn plants a
 * server session and the matching SESSION cookie, which is how the tests act as different users.
 * await turns the callback API into a return value by draining the main looper.
 */
package com.galveza.qy_portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.qy_portal.componentdata.WorkBenchComponentData;
import com.galveza.qy_portal.data.PortalData;
import com.galveza.qy_portal.data.WorkBenchNoTodoItem;
import com.galveza.qy_portal.data.WorkBenchTodoItem;
import com.galveza.qy_portal.service.PortalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import platform.server.PlatformServer;
import platform.server.ServerState;

/** Rules of the portal requests, against the stand-in platform server and its seed. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
@Config(application = Application.class)
public class PortalServerTest {
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port, which is read and the socket closed so the
        // server can bind it; another process could take it in between.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // Both the network utility and the Retrofit builder are pointed at the server, and ent1 is
        // cached as the enterprise id, before any request is made.
        RetrofitUtil.setUpNetWork(RuntimeEnvironment.getApplication(), url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        Cache.init(RuntimeEnvironment.getApplication());
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stopServer() {
        server.stop();
        com.altano.base.httplib.CookieUtil.clearCookies();
    }

    /** The app's session cookie for a session the server keeps for the user. */
    private void signIn(String userId) {
        // The sessions object is replaced, not added to, so only the user signed in last has a
        // session on the server.
        server.state().section("login").put("sessions", new com.alibaba.fastjson.JSONObject());
        server.state().section("login").getJSONObject("sessions").put("s-" + userId, userId);
        com.altano.base.httplib.CookieUtil.addCookie(okhttp3.HttpUrl.get(RetrofitManager.getRetrofitBuilder().getBaseUrl()), "SESSION", "s-" + userId);
    }

    /** Runs the request and waits on the main looper for its answer: [result, ApiException]. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] await(java.util.function.Consumer<AyResponseCallback> request) throws InterruptedException {
        // out[0] holds the success value and out[1] the ApiException. A success with a null value
        // looks the same as a timeout, which leaves both null after about 5 seconds.
        Object[] out = new Object[2];
        request.accept(new AyResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                out[0] = t;
            }

            @Override
            public void onFail(ApiException e) {
                out[1] = e;
            }
        });
        for (int i = 0; i < 500 && out[0] == null && out[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out;
    }

    @Test
    public void switchedPortalBecomesTheDefaultOne() throws Exception {
        // Asking for p_sales by id must succeed with no ApiException. A request with a null portal
        // id afterwards returns 销售门户, showing the switch made it the default.
        assertNull(await(cb -> PortalService.getPortalJson("ent1", "p_sales", cb))[1]);
        PortalData portal = (PortalData) await(cb -> PortalService.getPortalComponents("ent1", null, cb))[0];
        assertEquals("销售门户", portal.getTitle());
    }

    /** The portal in use is each user's own: 新同事 switching to 销售门户 leaves demo's 工作台 on its portal. */
    @Test
    public void anotherUsersSwitchLeavesDemosPortal() throws Exception {
        // u2 switches to p_sales, then u1 asks for its default. u1 must still get 工作台, so the
        // switch is kept per user.
        signIn("u2");
        assertNull(await(cb -> PortalService.getPortalJson("ent1", "p_sales", cb))[1]);
        signIn("u1");
        assertEquals("工作台", ((PortalData) await(cb -> PortalService.getPortalComponents("ent1", null, cb))[0]).getTitle());
    }

    /** 我的收藏 is each user's own: an app 新同事 collects stays out of demo's, which keeps the seed's. */
    @Test
    public void anotherUsersFavouriteStaysOutOfDemos() throws Exception {
        signIn("u2");
        // Collecting app_expense as a workflow app with the argument 1 answers true for u2. u1's
        // first menu, first group must still hold only 请假申请.
        assertEquals(true, await(cb -> com.galveza.appcenter.api.AppCenterApi.setAppCollection("ent1", "app_expense", "workflow", 1, cb))[0]);
        signIn("u1");
        java.util.List<com.galveza.appcenter.models.AppCenterMenuEntity> menus = (java.util.List) await(cb -> com.galveza.appcenter.api.AppCenterApi.loadAppCenterMenus("ent1", cb))[0];
        java.util.List<com.galveza.appcenter.models.AppCenterAppItemEntity> apps = menus.get(0).getChildren().get(0).getChildren();
        assertEquals(1, apps.size());
        assertEquals("请假申请", apps.get(0).getName());
    }

    @Test
    public void portalTheServerCannotShowFailsWith411AndItsMessage() throws Exception {
        // Setting the current portal to an id the seed lacks makes the request fail with code 411
        // and the message 暂无可用门户.
        server.state().section("portal").put("current", "gone");
        ApiException e = (ApiException) await(cb -> PortalService.getPortalComponents("ent1", "", cb))[1];
        assertEquals(411, e.code);
        assertEquals("暂无可用门户", e.message);
    }

    @Test
    public void workBenchItemsAreTodoItemsOnlyForTheTodoTab() throws Exception {
        signIn("u1");
        WorkBenchComponentData todo = (WorkBenchComponentData) await(cb -> PortalService.getWorkBenchList("ent1", "todo", "", "c_work", 1, 4, cb))[0];
        assertEquals(2, todo.getCount());
        assertEquals("部门审批", ((WorkBenchTodoItem) todo.getData().get(0)).getStep_title());
        WorkBenchComponentData started = (WorkBenchComponentData) await(cb -> PortalService.getWorkBenchList("ent1", "started", "running", "c_work", 1, 4, cb))[0];
        assertEquals(1, started.getCount());
        assertEquals("王五", ((WorkBenchNoTodoItem) started.getData().get(0)).getCurrent_steps().get(0).getStep_handlers().get(0).getName());
    }

    /** 工作台 shows the signed-in user's own work and messages: 新同事 sees none of demo's to-dos and messages. */
    @Test
    public void anotherUserSeesNoneOfDemosWorkOrMessages() throws Exception {
        signIn("u2");
        // u2 owns no work, messages or to-do apps in the seed, so every count and list here is
        // zero.
        assertEquals(0, ((WorkBenchComponentData) await(cb -> PortalService.getWorkBenchList("ent1", "todo", "", "c_work", 1, 4, cb))[0]).getCount());
        assertEquals(0, ((com.galveza.qy_portal.data.MessageNoticeData) await(cb -> PortalService.getMessageNotices("ent1", "c_msg", 1, 4, cb))[0]).getCount());
        assertEquals(0, ((com.galveza.qy_portal.componentdata.TodoAppComponentData) await(cb -> PortalService.getTodoAppList("ent1", "", "c_work", 1, 4, cb))[0]).getTodoAppDataList().size());
    }

}
