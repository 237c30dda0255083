/*
 * Exercises the data-app screens while logged in through PlatformRule. A screen is opened with
 * CoreFlowServiceUtil.goInfo, and its list page, nested two fragment levels deep, is read
 * directly. The tests switch labels to the board and calendar views, page through a list, delete a
 * record, filter through the drawer, and rename, delete and create labels through the label sheet.
 * Several tests change the records in platform.server.state() before opening a screen, so the
 * screen loads that data. After acting, they poll either that state or the page's dataList with
 * PlatformRule.waitFor. Helpers such as find, pickLabel, filter and labelSheet repeat a user's
 * taps, and measure and lay out views by hand before tapping their children.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.list.BaseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A data app of the seed (客户信息) opened by its route shows its default label's records, newest change first. */
@RunWith(HostRunner.class)
public class InfoListTest {

    /**
     * Each test starts signed in with the demo account. Tests reach the server's data through
     * platform.server.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Returns null until the container fragment and its view exist and its child fragment_list is
     * an InfoListPageHost. Callers poll for it, so null means "not ready yet" rather than a
     * failure.
     */
    private static InfoListPageHost page(InfoActivity activity) {
        Fragment list = activity.getSupportFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.fragmentContainer);
        if (list == null || list.getView() == null) {
            return null;
        }
        Fragment page = list.getChildFragmentManager().findFragmentById(com.altano.coreflow.R.id.fragment_list);
        return page instanceof InfoListPageHost ? (InfoListPageHost) page : null;
    }

    private static InfoActivity openCustomers() {
        return openApp("app_customer");
    }

    private static InfoActivity openApp(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        // the enterprise the main screen caches after log-in
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goInfo(null, appId, null);
        // goInfo only records the start. The test checks that the target is InfoActivity, then
        // builds that activity from the same Intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        // Waits until the list page exists and has loaded at least one record.
        PlatformRule.waitFor(() -> page(activity) != null && !page(activity).dataList.isEmpty());
        return activity;
    }

    /** The first view under root showing text, depth first. */
    private static View find(View root, String text) {
        // Matches a TextView whose text equals the given string exactly and that is shown, meaning
        // it and its ancestors are visible, so hidden copies are skipped. The search is depth
        // first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The label at that place of the label menu (全部公告, 类型看板, 发布日历), chosen as a user does: its menu, its row, its one view. */
    private static Fragment pickLabel(InfoActivity activity, int position) {
        ViewGroup menu = activity.findViewById(com.altano.coreflow.R.id.dropDownMenu);
        // The first child of the drop-down menu is the label column; clicking it fills
        // menuContentLayout with the two-level label list.
        menu.getChildAt(0).performClick();
        ViewGroup content = activity.findViewById(com.altano.coreflow.ViewIds.menuContentLayout);
        com.wk.dropdownmenulib.view.DoubleListView<?, ?> labels = (com.wk.dropdownmenulib.view.DoubleListView<?, ?>) content.getChildAt(0);
        // The left list selects the label at the given position; the right list's row 0 selects
        // that label's single view.
        labels.getLeftListView().performItemClick(null, position, position);
        labels.getRightListView().performItemClick(null, 0, 0);
        Fragment list = activity.getSupportFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.fragmentContainer);
        // Waits until fragment_list holds an InfoBaseFragment that is no longer the list page,
        // meaning the board or calendar view has replaced the list.
        PlatformRule.waitFor(() -> list.getChildFragmentManager().findFragmentById(com.altano.coreflow.R.id.fragment_list) instanceof InfoBaseFragment
                && !(list.getChildFragmentManager().findFragmentById(com.altano.coreflow.R.id.fragment_list) instanceof InfoListPageHost));
        return list.getChildFragmentManager().findFragmentById(com.altano.coreflow.R.id.fragment_list);
    }

    /** 公司公告's board label shows one lane per 公告类型 with its notices; a card opens its record. */
    @Test
    public void boardShowsLanesOfRecords() {
        InfoActivity activity = openApp("app_notice");
        // In app_notice, label position 1 is the board label.
        InfoMenuFragment menu = (InfoMenuFragment) pickLabel(activity, 1);
        // the label menu names the chosen label
        ViewGroup labelColumn = (ViewGroup) ((ViewGroup) activity.findViewById(com.altano.coreflow.R.id.dropDownMenu)).getChildAt(0);
        // The column title may show the label name alone or followed by its count of 3, so either
        // form is accepted.
        assertTrue(find(labelColumn, "类型看板") != null || find(labelColumn, "类型看板（3）") != null);
        PlatformRule.waitFor(() -> menu.getChildFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.infoMenuContainer) != null);
        InfoBoardFragment board = (InfoBoardFragment) menu.getChildFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.infoMenuContainer);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the lanes load 100 ms on
        // One lane for each of the three notice types. The header at index 1 is "制度", and that
        // lane holds one card.
        PlatformRule.waitFor(() -> board.binding.firstBoard.getColumnCount() == 3);
        assertEquals("制度", ((TextView) board.binding.firstBoard.getHeaderView(1).findViewById(com.altano.coreflow.R.id.column_title)).getText().toString());
        RecyclerView lane = board.binding.firstBoard.getRecyclerView(1);
        assertEquals(1, lane.getAdapter().getItemCount());
        // The lane's RecyclerView is measured and laid out by hand so that it creates the card
        // view the test then taps.
        lane.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        lane.layout(0, 0, 600, 1200);
        lane.getChildAt(0).performClick();
        assertEquals("考勤制度修订", InfoDetailTest.startedDetail().titleText.getText().toString());
    }

    /** On a workflow app's board a tap on a card opens its instance. */
    @Test
    public void workflowBoardCardOpensItsInstance() {
        InfoMenuFragment menu = (InfoMenuFragment) pickLabel(openApp("app_notice"), 1);
        PlatformRule.waitFor(() -> menu.getChildFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.infoMenuContainer) != null);
        InfoBoardFragment board = (InfoBoardFragment) menu.getChildFragmentManager().findFragmentById(com.altano.coreflow.ViewIds.infoMenuContainer);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        PlatformRule.waitFor(() -> board.binding.firstBoard.getColumnCount() == 3);
        // The board is switched to workflow after loading, and a fourth column is added with one
        // hand-built FlowData. That column is at index 3, after the loaded lanes 0 to 2.
        board.appType = "workflow";
        com.galveza.flowbase.model.FlowData job = new com.galveza.flowbase.model.FlowData();
        job.setWorkflow_id("app_leave");
        job.setInstance_id("101");
        com.altano.coreflow.info.model.board.BoardLaneDataBean lane = new com.altano.coreflow.info.model.board.BoardLaneDataBean();
        lane.getFlowData().add(job);
        board.addLaneColumn(board.label.customView.getLanes().get(0), lane, 1);
        RecyclerView cards = board.binding.firstBoard.getRecyclerView(3);
        cards.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 600, 1200);
        cards.getChildAt(0).performClick();
        // The card tap starts an activity, so the test polls for the recorded Intent and then
        // checks that it targets FlowDetailActivity.
        PlatformRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.altano.coreflow.workflow.FlowDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The calendar label marks the days of its notices' last change and lists the chosen day's. */
    @Test
    public void calendarListsTheDaysRecords() {
        // 年终总结安排 changed today, the day the calendar opens on
        String today = java.time.LocalDate.now().toString();
        // Changes the server record with id 5001 in place, before the calendar loads, so its last
        // change falls on today.
        platform.server.state().list("info", "records").stream().map(o -> (JSONObject) o)
                .filter(o -> "5001".equals(o.getString("recordId"))).findFirst().get().put("last_modified", today + " 09:00:00");
        InfoCalendarFragment calendar = (InfoCalendarFragment) pickLabel(openApp("app_notice"), 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); // the marks load 200 ms on
        // One notice changed today, so the day list holds one item, 5001. The calendar's mark data
        // must also gain today's key.
        PlatformRule.waitFor(() -> calendar.infoItems.size() == 1);
        assertEquals("5001", calendar.infoItems.get(0).getId());
        PlatformRule.waitFor(() -> com.ldf.calendar.Utils.loadMarkData().containsKey(com.ldf.calendar.Utils.formatDate(today)));
    }

    /** After turning to the next month, scrolling the day's list to its end asks for more without a crash. */
    @Test
    public void calendarNextMonthListScrollsToItsEnd() {
        String today = java.time.LocalDate.now().toString();
        com.alibaba.fastjson.JSONArray records = platform.server.state().list("info", "records");
        JSONObject notice = records.stream().map(o -> (JSONObject) o).filter(o -> "5001".equals(o.getString("recordId"))).findFirst().get();
        notice.put("last_modified", today + " 09:00:00");
        // The copies get ids "600" to "6014" and keep record 5001's modification time.
        for (int i = 0; i < 15; i++) { // 16 notices today: more than the list's first page of 15
            JSONObject copy = (JSONObject) notice.clone();
            copy.put("recordId", "60" + i);
            records.add(copy);
        }
        InfoCalendarFragment calendar = (InfoCalendarFragment) pickLabel(openApp("app_notice"), 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // The day list shows only its first page of 15, although 16 notices match.
        PlatformRule.waitFor(() -> calendar.infoItems.size() == 15);
        // Turning to the next month changes the data the list shows before it is scrolled to its
        // end.
        calendar.binding.nextIcon.performClick();
        RecyclerView list = calendar.binding.recyclerView;
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) { // a swipe to the list's end, as far as it goes
            list.smoothScrollBy(0, 100000);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // Reaching the end with the list idle shows that the load-more request on the next month
        // did not throw.
        assertTrue(!list.canScrollVertically(1) && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A label of more than 20 records shows the rest once its list is scrolled to its end. */
    @Test
    public void listScrolledToItsEndShowsTheNextPage() {
        com.alibaba.fastjson.JSONArray records = platform.server.state().list("info", "records");
        JSONObject customer = records.stream().map(o -> (JSONObject) o).filter(o -> "c103".equals(o.getString("recordId"))).findFirst().get();
        // The copies get ids "c20" to "c219", so they differ from the seed ids c101 to c104.
        for (int i = 0; i < 20; i++) { // 24 customers
            JSONObject copy = (JSONObject) customer.clone();
            copy.put("recordId", "c2" + i);
            records.add(copy);
        }
        InfoListPageHost page = page(openCustomers());
        // The first page holds 20 of the 24 records.
        assertEquals(20, page.dataList.size());
        RecyclerView list = (RecyclerView) page.getView().findViewById(com.altano.coreflow.R.id.info_list_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // At most 10 flings of 100000 px, each followed by 1 s of looper time, stopping as soon as
        // the list cannot scroll further.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.smoothScrollBy(0, 100000);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // Reaching the end loads the second page, bringing the list to all 24 records.
        PlatformRule.waitFor(() -> page.dataList.size() == 24);
    }

    /** A record of one's own offers 删除 on its card; confirming removes it on the server and from the list. */
    @Test
    public void deletedRecordIsGone() {
        InfoActivity activity = openCustomers();
        InfoListPageHost page = page(activity);
        RecyclerView cards = (RecyclerView) page.getView().findViewById(com.altano.coreflow.R.id.info_list_recycler);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // 西部物流公司 (c104) is 新同事's; 南方电子科技 (c103) below it is demo's own and offers 删除
        assertEquals(null, find(cards.getChildAt(0), "删除"));
        find(cards.getChildAt(1), "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's own "删除" button is found within the dialog's view tree and pressed.
        find(confirm.getWindow().getDecorView(), "删除").performClick();
        // After c103 is removed, the order is c104, c102, c101, so c102 moves to index 1.
        PlatformRule.waitFor(() -> page.dataList.size() == 3);
        assertEquals("c102", ((InfoData) page.dataList.get(1).getRawData()).getId());
        assertTrue(platform.server.state().list("info", "records").stream()
                .noneMatch(o -> "c103".equals(((JSONObject) o).getString("recordId"))));
    }

    /** The record screens the app starts are declared, so the package manager resolves them as Android does. */
    @Test
    public void recordScreensResolve() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> screen : new Class<?>[]{InfoActivity.class, InfoDetailActivity.class, InfoShareActivity.class,
                InfoAccessDetailActivity.class, InfoSlaveDetailActivity.class, InfoSlaveModifyActivity.class}) {
            // resolveActivity returns null for an activity missing from the manifest. The failure
            // message names that class.
            assertTrue(screen.getName(), app.getPackageManager().resolveActivity(new Intent(app, screen), 0) != null);
        }
    }

    /**
     * Record ids in the order the list page currently holds them.
     */
    private static List<String> ids(InfoActivity activity) {
        List<String> ids = new ArrayList<>();
        for (BaseBean bean : page(activity).dataList) {
            ids.add(((InfoData) bean.getRawData()).getId());
        }
        return ids;
    }

    /** The filter drawer (筛选) as a user fills it: 我的数据 when mine, a text for 所在城市, then 确定 (or 保存为常用筛选 named). */
    private static void filter(InfoActivity activity, boolean mine, String city, String saveAs) {
        // The tap goes to the parent of the "筛选" text, which is the clickable menu item.
        InfoDetailTest.tap((View) find(activity.getWindow().getDecorView(), "筛选").getParent()); // the menu's item
        // Each poll lays out the drawer, advances the looper 100 ms and steps the drawer's slide,
        // until the "我的数据" option can be found.
        PlatformRule.waitFor(() -> {
            activity.drawerContainer.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            activity.drawerContainer.layout(0, 0, 900, 1800);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            activity.drawerLayout.computeScroll(); // the drawer slides in, as each frame's draw moves it
            return find(activity.drawerContainer, "我的数据") != null;
        });
        if (mine) {
            ViewTreeDumper.click(find(activity.drawerContainer, "我的数据"));
        }
        ((TextView) ViewTreeDumper.findField(activity.drawerContainer, "所在城市")).setText(city);
        // With no saveAs, "确定" applies the filter. Otherwise the filter is saved as a label, named
        // in the dialog's et_msg field.
        if (saveAs == null) {
            ViewTreeDumper.click(find(activity.drawerContainer, "确定"));
            return;
        }
        ViewTreeDumper.click(find(activity.drawerContainer, "保存为常用筛选"));
        View named = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) ViewTreeDumper.find(named, "et_msg")).setText(saveAs);
        ViewTreeDumper.click(find(named, "确定"));
    }

    /** 筛选 → 我的数据 lists demo's records only; a field condition from the drawer narrows them too. */
    @Test
    public void myDataAndAFieldFilterTheList() {
        InfoActivity activity = openCustomers();
        filter(activity, true, "", null);
        // The demo account's own records are c103 and c101, in list order.
        PlatformRule.waitFor(() -> page(activity) != null && ids(activity).equals(java.util.Arrays.asList("c103", "c101")));
        filter(activity, false, "上海", null); // 我的数据 stays chosen
        // The "上海" city condition, combined with 我的数据, leaves only c101.
        PlatformRule.waitFor(() -> page(activity) != null && ids(activity).equals(java.util.Arrays.asList("c101")));
    }

    /** The label menu's sheet on a label (its icon), the choice taken, confirmed where the sheet asks. */
    private static void labelSheet(InfoActivity activity, int position, String choice, String name) {
        ViewGroup menu = activity.findViewById(com.altano.coreflow.R.id.dropDownMenu);
        ViewGroup content = activity.findViewById(com.altano.coreflow.ViewIds.menuContentLayout);
        // Taps up to twice, stopping once the menu content has a child.
        for (int i = 0; i < 2 && content.getChildCount() == 0; i++) {
            InfoDetailTest.tap(menu.getChildAt(0)); // opens the label menu (a second tap where a closed menu still counted as open)
        }
        com.wk.dropdownmenulib.view.DoubleListView<?, ?> labels = (com.wk.dropdownmenulib.view.DoubleListView<?, ?>) content.getChildAt(0);
        labels.getLeftListView().performItemClick(null, position, position);
        android.widget.ListView right = labels.getRightListView();
        // Builds a view for row 0 straight from the adapter to reach its label_icon, since the
        // list may not have laid out its rows yet.
        InfoDetailTest.tap(ViewTreeDumper.find(right.getAdapter().getView(0, null, right), "label_icon"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The height is AT_MOST, so the sheet takes the size of its content up to 1920 px.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, 1920);
        ViewTreeDumper.click(find(sheet, choice));
        // 设为默认 acts at once. The other choices open a confirm dialog; for 重命名, the new name is
        // typed into et_msg first.
        if (!"设为默认".equals(choice)) {
            View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            if (name != null) {
                ((TextView) ViewTreeDumper.find(confirm, "et_msg")).setText(name);
            }
            ViewTreeDumper.click(find(confirm, "确定"));
        }
    }

    /**
     * The app_customer entry in the server state; get() throws if no such app exists.
     */
    private JSONObject customers() {
        return platform.server.state().list("info", "apps").stream().map(o -> (JSONObject) o)
                .filter(o -> "app_customer".equals(o.getString("appId"))).findFirst().get();
    }

    private JSONObject customLabel(String name) {
        // Returns null when no label has that name, which lets callers wait both for a label to
        // appear and for it to be removed.
        return customers().getJSONArray("labels").stream().map(o -> (JSONObject) o).filter(l -> name.equals(l.getString("name"))).findFirst().orElse(null);
    }

    /** The label sheet's 设为默认, 重命名 and 删除 on demo's 上海客户, and the drawer's 保存为常用筛选 making a label. */
    @Test
    public void labelSheetAndSavedFilter() {
        InfoActivity activity = openCustomers();
        // Position 2 is the custom label l_sh. Setting it as default records it under user u1 in
        // the app's defaultLabels.
        labelSheet(activity, 2, "设为默认", null);
        PlatformRule.waitFor(() -> customers().getJSONObject("defaultLabels") != null && "l_sh".equals(customers().getJSONObject("defaultLabels").getString("u1")));
        // The renamed label keeps position 2, so the next labelSheet call acts on it again.
        labelSheet(activity, 2, "重命名", "沪上客户");
        PlatformRule.waitFor(() -> customLabel("沪上客户") != null);
        labelSheet(activity, 2, "删除", null);
        PlatformRule.waitFor(() -> customLabel("沪上客户") == null);

        // Saving the demo account's filter under a name creates the label 我的客户 and leaves c103 and
        // c101 listed.
        filter(activity, true, "", "我的客户");
        PlatformRule.waitFor(() -> customLabel("我的客户") != null && page(activity) != null && ids(activity).equals(java.util.Arrays.asList("c103", "c101")));
    }

    @Test
    public void customerRecordsShowNewestFirst() {
        InfoActivity activity = openCustomers();
        List<String> ids = new ArrayList<>();
        for (BaseBean bean : page(activity).dataList) {
            ids.add(((InfoData) bean.getRawData()).getId());
        }
        // Newest change first, and the page counts all four seed customers.
        assertEquals(java.util.Arrays.asList("c104", "c103", "c102", "c101"), ids);
        assertEquals(4, page(activity).getDataCount());
    }
}
