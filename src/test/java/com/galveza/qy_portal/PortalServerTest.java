package com.galveza.qy_portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.models.AppCenterMenuEntity;
import com.galveza.qy_portal.componentdata.MessageNoticeComponentData;
import com.galveza.qy_portal.componentdata.QuickEntryComponentData;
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
import java.util.List;

import platform.server.PlatformServer;
import platform.server.ServerState;

/** The portal and app center requests against the stand-in platform server and its seed. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
@Config(application = Application.class)
public class PortalServerTest {
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        RetrofitUtil.setUpNetWork(RuntimeEnvironment.getApplication(), url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        Cache.init(RuntimeEnvironment.getApplication());
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the request and waits on the main looper for its answer: [result, ApiException]. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] await(java.util.function.Consumer<AyResponseCallback> request) throws InterruptedException {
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
    public void portalComesWithItsComponentsByType() throws Exception {
        Object[] r = await(cb -> PortalService.getPortalComponents("ent1", "", cb));
        PortalData portal = (PortalData) r[0];
        assertEquals("工作台", portal.getTitle());
        assertEquals(3, portal.getComponentList().size());
        assertTrue(portal.getComponentList().get(0) instanceof MessageNoticeComponentData);
        assertTrue(portal.getComponentList().get(1) instanceof WorkBenchComponentData);
        assertTrue(portal.getComponentList().get(2) instanceof QuickEntryComponentData);
    }

    @Test
    public void switchedPortalBecomesTheDefaultOne() throws Exception {
        assertNull(await(cb -> PortalService.getPortalJson("ent1", "p_sales", cb))[1]);
        PortalData portal = (PortalData) await(cb -> PortalService.getPortalComponents("ent1", null, cb))[0];
        assertEquals("销售门户", portal.getTitle());
    }

    @Test
    public void portalTheServerCannotShowFailsWith411AndItsMessage() throws Exception {
        server.state().section("portal").put("current", "gone");
        ApiException e = (ApiException) await(cb -> PortalService.getPortalComponents("ent1", "", cb))[1];
        assertEquals(411, e.code);
        assertEquals("暂无可用门户", e.message);
    }

    @Test
    public void workBenchItemsAreTodoItemsOnlyForTheTodoTab() throws Exception {
        WorkBenchComponentData todo = (WorkBenchComponentData) await(cb -> PortalService.getWorkBenchList("ent1", "todo", "", "c_work", 1, 4, cb))[0];
        assertEquals(2, todo.getCount());
        assertEquals("部门审批", ((WorkBenchTodoItem) todo.getData().get(0)).getStep_title());
        WorkBenchComponentData started = (WorkBenchComponentData) await(cb -> PortalService.getWorkBenchList("ent1", "started", "running", "c_work", 1, 4, cb))[0];
        assertEquals(1, started.getCount());
        assertEquals("王五", ((WorkBenchNoTodoItem) started.getData().get(0)).getCurrent_steps().get(0).getStep_handlers().get(0).getName());
    }

    @Test
    public void appCenterListsMenusAndFindsAppsByName() throws Exception {
        List<AppCenterMenuEntity> menus = (List<AppCenterMenuEntity>) await(cb -> AppCenterApi.loadAppCenterMenus("ent1", cb))[0];
        assertEquals(3, menus.size());
        assertEquals("行政办公", menus.get(1).getName());
        List<AppCenterAppItemEntity> found = (List<AppCenterAppItemEntity>) await(cb -> AppCenterApi.searchApps("ent1", "报销", cb))[0];
        assertEquals(1, found.size());
        assertEquals("费用报销", found.get(0).getChildren().get(0).getName());
    }
}
