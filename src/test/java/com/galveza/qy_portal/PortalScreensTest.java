/*
 * Opens the portal, the app center, its search and the main screen's tabs through Robolectric,
 * with the demo user logged in by PlatformRule, and checks what the server's seed makes them show.
 * Loading is asynchronous, so most tests poll with await until a condition holds or about five
 * seconds pass, and the asserts after it then report the real values. Screens drives navigation
 * between activities and returns the one on top. ViewTreeDumper finds views by their text, so taps
 * land where a user would tap. Some checks read fields of the screens directly, and one reads a
 * private list by reflection.
 */
package com.galveza.qy_portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altano.base.cache.Cache;
import com.altano.coreflow.info.InfoActivity;
import com.altano.coreflow.workflow.FLowActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.WebBrowserActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.appcenter.AppCenterActivity;
import com.galveza.appcenter.AppCenterSearchActivity;
import com.galveza.qy_portal.component.BaseComponentData;

import com.galveza.qy_portal.detail.WorkBenchComponentDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.icon.IconManager;

/** The portal, the app center and its search, opened as a user would, with the stand-in server's seed. */
@RunWith(HostRunner.class)
public class PortalScreensTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Caches ent1 as the enterprise id and sets up the icon and component managers before any
     * screen is built, so every test begins from the same state.
     */
    @Before
    public void setUp() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        IconManager.init(RuntimeEnvironment.getApplication());
        ComponentManager.init();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running everything queued on the main looper,
     * so callbacks posted back to the main thread get delivered. On timeout it returns silently,
     * leaving the following asserts to fail with what was actually found.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void portalShowsTheComponentsOfTheCurrentPortal() throws Exception {
        // Empty portalId and portalName ask for the current portal rather than a named one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class).putExtra("portalId", "").putExtra("portalName", "");
        PortalActivity activity = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
        HomePortalFragment fragment = activity.portalFragment;
        // The wait needs the fragment's view, its recycler and all three components; checking the
        // list alone could pass before the view exists.
        await(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.componentRecycler) != null
                && ((java.util.List<?>) fragmentComponents(fragment)).size() == 3);
        java.util.List<?> components = fragmentComponents(fragment);
        assertEquals(3, components.size());
        assertEquals("消息提醒", ((BaseComponentData) components.get(0)).getTitle());
        assertEquals("快捷入口", ((BaseComponentData) components.get(2)).getTitle());
    }

    /**
     * dataList is private to the fragment, so it is read by reflection. A missing field becomes an
     * AssertionError rather than a silent null.
     */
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
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        com.galveza.qy_portal.componentview.AppContentComponentView[] view = new com.galveza.qy_portal.componentview.AppContentComponentView[1];
        // The view tree is searched again on every poll because the component view may only be
        // added once the portal's data has loaded.
        await(() -> (view[0] = findAppContent(activity.getWindow().getDecorView())) != null
                && view[0].todoRecycler.getChildCount() == 2);
        assertEquals(2, view[0].todoRecycler.getChildCount());
        assertEquals("请假申请", ((android.widget.TextView) view[0].todoRecycler.getChildAt(0).findViewById(R.id.item_app_title)).getText().toString());
        assertEquals("费用报销", ((android.widget.TextView) view[0].todoRecycler.getChildAt(1).findViewById(R.id.item_app_title)).getText().toString());
    }

    /**
     * Depth-first search of the view tree; returns the first AppContentComponentView met, or null
     * when there is none.
     */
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

    /** A quick entry sent without an access type ignores its tap. */
    @Test
    public void quickEntryWithoutAccessTypeIgnoresItsTap() {
        // An item built with no fields models an entry sent without an access type. The tap must
        // start nothing, so the application's next started activity is null.
        new com.galveza.qy_portal.adapter.QuickEntryAdapter(RuntimeEnvironment.getApplication(), 0)
                .handleItemClick(new com.galveza.qy_portal.data.QuickEntryItem());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The work card's 查看更多 page (a screen with a title head) shows the rows of the card's tab. */
    @Test
    public void workCardsMorePageShowsItsRows() throws Exception {
        // selectTab 0 opens the first tab of the c_work card's page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkBenchComponentDetailActivity.class)
                .putExtra("selectTab", 0).putExtra("componentId", "c_work").putExtra("componentTitle", "我的工作");
        WorkBenchComponentDetailActivity activity = Robolectric.buildActivity(WorkBenchComponentDetailActivity.class, intent).setup().get();
        // The rows' recycler is the first child of the first child of detail_recycler; this path
        // follows the page's layout and breaks if that nesting changes.
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.detail_recycler)).getChildAt(0)).getChildAt(0);
        // Unlike await, this loop also moves the looper clock on by 20 ms each pass, so delayed
        // posts run too. It stops once two rows exist or after 300 passes.
        for (int i = 0; i < 300 && rows.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // A positive height shows the rows were really laid out inside the titled page, not only
        // bound.
        assertTrue(rows.getHeight() > 0);
        assertEquals("张三的请假申请", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.workTitle)).getText().toString());
        assertEquals("李四的报销单", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.workTitle)).getText().toString());
    }

    @Test
    public void appCenterListsItsMenusAndSwitchesBetweenThem() throws Exception {
        AppCenterActivity activity = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        // The seed gives four menu tabs, and the tab at index 1 is 行政办公.
        await(() -> activity.homeFragment.tabs.size() == 4);
        assertEquals("行政办公", activity.homeFragment.tabs.get(1).getTitle());
        // Selecting a tab must both mark it selected and move the pager to the same index.
        activity.homeFragment.onTabSelected(1);
        assertTrue(activity.homeFragment.tabs.get(1).isSelected());
        assertEquals(1, activity.homeFragment.viewPager.getCurrentItem());
    }

    @Test
    public void searchFindsAppsAsTheUserTypes() throws Exception {
        AppCenterSearchActivity activity = Robolectric.buildActivity(AppCenterSearchActivity.class).setup().get();
        // Setting the text starts the search as typing would. A term that matches no app must show
        // the empty layout instead of results.
        activity.searchView.editText.setText("报销");
        await(() -> !activity.searchResults.isEmpty());
        assertEquals("费用报销", activity.searchResults.get(0).getChildren().get(0).getName());
        activity.searchView.editText.setText("没有这个应用");
        await(() -> activity.emptyLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    /** Each kind of app in the 应用 tab opens its own screen from its tap, by the link the platform gives it. */
    @Test
    public void appCenterTabOpensEachKindOfApp() {
        Screens.grantRuntimePermissions();
        com.altano.appresource.entity.User me = new com.altano.appresource.entity.User();
        me.userId = "u1"; // the logged-in user, as the login caches it (the work world's posts read it)
        Cache.put("CacheKey_USER", me);
        Screens screens = new Screens();
        MainActivity main = screens.mainScreen("应用");
        // Each row holds a menu tab, the title of an app in that tab, and the activity class that
        // tapping the app must open.
        Object[][] taps = {{"我的收藏", "请假申请", FLowActivity.class}, {"行政办公", "公司公告", InfoActivity.class},
                {"销售管理", "销售门户", PortalActivity.class}, {"常用工具", "员工手册", WebBrowserActivity.class},
                {"常用工具", "打卡签到", com.galveza.sign.AYCameraSignActivity.class},
                {"常用工具", "数据看板", com.galveza.component.dashboard.DashboardChartsActivity.class},
                {"常用工具", "物联监测", com.galveza.iot.WuLianCompanyNameActivity.class},
                {"常用工具", "工作圈", com.galveza.work_world.activity.WorkWorldActivity.class}};
        // For each row the tab is tapped, then the app. The opened screen is then finished, and
        // the main screen must be back on top before the next row, so one app's screen cannot hide
        // the next tab.
        for (Object[] tap : taps) {
            ViewTreeDumper.click(ViewTreeDumper.findText(main.getWindow().getDecorView(), (String) tap[0]));
            screens.settle(500);
            ViewTreeDumper.click(ViewTreeDumper.findText(main.getWindow().getDecorView(), (String) tap[1]));
            Activity app = screens.settle(1500);
            // The app's title is the assertion message, so a failure names the app that opened the
            // wrong screen.
            assertEquals((String) tap[1], tap[2], app.getClass());
            app.finish();
            assertEquals(main, screens.settle(300));
        }
    }

    /** An app's outside link, with a bare '%' and an encoded value, opens in the browser as given. */
    @Test
    public void outsideAppLinkOpensAsGiven() {
        // platform.url ends with a slash, which is cut off so BaseInfo.URL holds the bare base
        // address.
        com.altano.appresource.config.BaseInfo.URL = platform.url.substring(0, platform.url.length() - 1);
        Screens screens = new Screens();
        screens.mainScreen("应用");
        // The link holds a lone '%' and an already encoded %2B. Both must reach the browser
        // unchanged, so the link must be neither decoded nor encoded again on the way.
        String link = "https://example.com/report?rate=50%&q=a%2Bb";
        com.galveza.export.router.RouterServiceUtil.getAppCenterJumpService().activityJump(link, "报表");
        Activity browser = screens.settle(1500);
        assertEquals(WebBrowserActivity.class, browser.getClass());
        // The browser's settings travel as the parcelable extra webBrowserParam, whose URL must
        // equal the link exactly.
        com.altano.appresource.entity.WebBrowserParam param = browser.getIntent().getParcelableExtra("webBrowserParam");
        assertEquals(link, param.getUrl());
    }

    /** The 工作台 header's 切换门户 switches the tab to 销售门户, whose quick entry 客户信息 opens the customers. */
    @Test
    public void portalHeaderSwitchesThePortalAndItsQuickEntryOpensTheApp() {
        Screens screens = new Screens();
        MainActivity main = screens.mainScreen("工作台");
        View header = main.findViewById(R.id.head_relative);
        // The header's buttons show icon glyphs, so the text searched for is what IconManager
        // returns for the 切换门户 icon, not the label itself.
        ViewTreeDumper.click(ViewTreeDumper.findText(header, IconManager.resetLoader().getIcon("切换门户")));
        Activity switcher = screens.settle(1500);
        assertEquals(PortalSwitchActivity.class, switcher.getClass());
        ViewTreeDumper.click(ViewTreeDumper.findText(switcher.getWindow().getDecorView(), "销售门户"));
        // Picking a portal closes the switcher and returns to the same main activity, whose header
        // title then names the new portal.
        assertEquals(main, screens.settle(1500));
        assertEquals("销售门户", ((android.widget.TextView) header.findViewById(R.id.title_text)).getText().toString());

        // 客户信息 is a quick entry of 销售门户, so finding it shows that the tab reloaded with that
        // portal's components.
        ViewTreeDumper.click(ViewTreeDumper.findText(main.getWindow().getDecorView(), "客户信息"));
        Activity customers = screens.settle(1500);
        assertEquals(InfoActivity.class, customers.getClass());
    }

    /** An app's link scanned from the 工作台 header's scanner opens the app's records once the scanner has closed. */
    @Test
    public void scannedAppLinkOpensTheApp() {
        Screens.grantRuntimePermissions();
        // the app's own address (app_url), which the scanner tells apart from other sites
        com.altano.appresource.config.BaseInfo.URL = platform.url.substring(0, platform.url.length() - 1);
        Screens screens = new Screens();
        MainActivity main = screens.mainScreen("工作台");
        // The scan button is found by the same icon lookup as the switch button.
        ViewTreeDumper.click(ViewTreeDumper.findText(main.findViewById(R.id.head_relative), IconManager.resetLoader().getIcon("扫码")));
        com.galveza.qy_qrcode.activity.CameraScanActivity scanner = (com.galveza.qy_qrcode.activity.CameraScanActivity) screens.settle(1000);
        // onScanQRCodeSuccess is called directly in place of a camera decode; the path names the
        // app_customer information app.
        scanner.onScanQRCodeSuccess(platform.url + "app/!/information/app_customer");
        Activity app = screens.settle(1500);
        assertEquals(InfoActivity.class, app.getClass());
        // with the app's config loaded the records open at once and the scanner finishes beneath them
        assertTrue(scanner.isFinishing());
    }
}
