package com.galveza.qy_portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.appcenter.AppCenterActivity;
import com.galveza.appcenter.AppCenterSearchActivity;
import com.galveza.qy_portal.component.BaseComponentData;

import com.galveza.qy_portal.detail.WorkBenchComponentDetailActivity;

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

/** The portal, the app center and its search, opened as a user would, with the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortalScreensTest {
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
        IconManager.init(RuntimeEnvironment.getApplication());
        ComponentManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void portalShowsTheComponentsOfTheCurrentPortal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class).putExtra("portalId", "").putExtra("portalName", "");
        PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        HomePortalFragment fragment = activity.portalFragment;
        await(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.componentRecycler) != null
                && ((java.util.List<?>) fragmentComponents(fragment)).size() == 3);
        java.util.List<?> components = fragmentComponents(fragment);
        assertEquals(3, components.size());
        assertEquals("消息提醒", ((BaseComponentData) components.get(0)).getTitle());
        assertEquals("快捷入口", ((BaseComponentData) components.get(2)).getTitle());
    }

    private static java.util.List<?> fragmentComponents(HomePortalFragment fragment) {
        try {
            java.lang.reflect.Field f = HomePortalFragment.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return (java.util.List<?>) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app-content component of the sales portal (to-do style) lists its apps with their to-dos. */
    @Test
    public void appContentComponentShowsItsApps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class).putExtra("portalId", "p_sales").putExtra("portalName", "");
        PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        com.galveza.qy_portal.componentview.AppContentComponentView[] view = new com.galveza.qy_portal.componentview.AppContentComponentView[1];
        await(() -> (view[0] = findAppContent(activity.getWindow().getDecorView())) != null
                && view[0].todoRecycler.getChildCount() == 2);
        assertEquals(2, view[0].todoRecycler.getChildCount());
        assertEquals("请假申请", ((android.widget.TextView) view[0].todoRecycler.getChildAt(0).findViewById(R.id.item_app_title)).getText().toString());
        assertEquals("费用报销", ((android.widget.TextView) view[0].todoRecycler.getChildAt(1).findViewById(R.id.item_app_title)).getText().toString());
    }

    private static com.galveza.qy_portal.componentview.AppContentComponentView findAppContent(android.view.View v) {
        if (v instanceof com.galveza.qy_portal.componentview.AppContentComponentView) {
            return (com.galveza.qy_portal.componentview.AppContentComponentView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                com.galveza.qy_portal.componentview.AppContentComponentView found = findAppContent(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J13: the work card's 查看更多 page (a screen with a title head) shows the rows of the card's tab. */
    @Test
    public void workCardsMorePageShowsItsRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkBenchComponentDetailActivity.class)
                .putExtra("selectTab", 0).putExtra("componentId", "c_work").putExtra("componentTitle", "我的工作");
        WorkBenchComponentDetailActivity activity = Robolectric.buildActivity(WorkBenchComponentDetailActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.detail_recycler)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 300 && rows.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(rows.getHeight() > 0);
        assertEquals("张三的请假申请", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.workTitle)).getText().toString());
        assertEquals("李四的报销单", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.workTitle)).getText().toString());
    }

    @Test
    public void appCenterListsItsMenusAndSwitchesBetweenThem() throws Exception {
        AppCenterActivity activity = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        await(() -> activity.homeFragment.tabs.size() == 3);
        assertEquals("行政办公", activity.homeFragment.tabs.get(1).getTitle());
        activity.homeFragment.onTabSelected(1);
        assertTrue(activity.homeFragment.tabs.get(1).isSelected());
        assertEquals(1, activity.homeFragment.viewPager.getCurrentItem());
    }

    @Test
    public void searchFindsAppsAsTheUserTypes() throws Exception {
        AppCenterSearchActivity activity = Robolectric.buildActivity(AppCenterSearchActivity.class).setup().get();
        activity.searchView.editText.setText("报销");
        await(() -> !activity.searchResults.isEmpty());
        assertEquals("费用报销", activity.searchResults.get(0).getChildren().get(0).getName());
        activity.searchView.editText.setText("没有这个应用");
        await(() -> activity.emptyLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, activity.emptyLayout.getVisibility());
    }
}
