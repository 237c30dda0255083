/*
 * Drives the leave-request app's list screen end to end under HostRunner, with PlatformRule
 * logging in a fixed user for each test. Each test stores the enterprise id in Cache and calls
 * goFlow, which starts FLowActivity. The activity is then either built from the started intent or
 * brought up through Screens, and the test waits until the inner label page has rows. page digs
 * through two fragment managers to reach that ChildListHolder, and ids turns its beans into
 * instance ids, the form the assertions compare. Some tests edit the rule's server state first, so
 * the list reflects the changed data.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.coreflow.ViewIds;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.FlowCategoryChildBean;
import com.wk.dropdownmenulib.view.DoubleListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 请假申请 app's list as the app centre opens it: a label's instances, another label, a keyword search. */
@RunWith(HostRunner.class)
public class FlowListTest {

    /**
     * Holds the server whose state the tests read and change through platform.server.state().
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * The list fragment sits in the activity's container, and the label page sits in the list
     * fragment's child container under the same id; null is returned until both exist, so waitFor
     * can poll this.
     */
    private static ChildListHolder page(FLowActivity activity) {
        Fragment list = activity.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if (list == null || list.getView() == null) {
            return null;
        }
        Fragment page = list.getChildFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        // Null also when the page is not a ChildListHolder or its recyclerView has not been
        // created yet.
        return page instanceof ChildListHolder && ((ChildListHolder) page).recyclerView != null ? (ChildListHolder) page : null;
    }

    private static List<String> ids(List<BaseBean> beans) {
        List<String> ids = new ArrayList<>();
        for (BaseBean bean : beans) {
            // Each bean's raw data is cast to FlowData, so a bean holding other data throws
            // ClassCastException.
            ids.add(((FlowData) bean.getRawData()).getInstance_id());
        }
        return ids;
    }

    /**
     * Depth-first search that returns the first DoubleListView in child order, or null when there
     * is none.
     */
    private static DoubleListView<?, ?> labelMenu(View root) {
        if (root instanceof DoubleListView) {
            return (DoubleListView<?, ?>) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                DoubleListView<?, ?> found = labelMenu(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FLowActivity openLeaveApp() {
        Application app = RuntimeEnvironment.getApplication();
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        // as AppNavigateHelper opens a workflow app of the app centre
        CoreFlowServiceUtil.goFlow(null, "app_leave", null, false);
        // goFlow does not start the screen itself in Robolectric; the intent it fired is read back
        // from the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), open.getComponent().getClassName());
        FLowActivity activity = Robolectric.buildActivity(FLowActivity.class, open).setup().get();
        // Waits until the label page exists and has at least one row, so callers can read dataList
        // at once.
        PlatformRule.waitFor(() -> page(activity) != null && !page(activity).dataList.isEmpty());
        return activity;
    }

    @Test
    public void listFilterByLabelAndSearch() {
        FLowActivity activity = openLeaveApp();
        // the default label 待我处理: both instances waiting on demo's node, newest first
        ChildListHolder todo = page(activity);
        assertEquals("待我处理", todo.label.name);
        // 103 comes before 101 because the list is ordered newest first.
        assertEquals(List.of("103", "101"), ids(todo.dataList));
        FlowCategoryChildBean first = (FlowCategoryChildBean) todo.dataList.get(0);
        assertEquals("李四的请假申请", first.getMainField().toString());
        assertEquals("请假事由：看病", first.getFirstField().toString());

        // the label menu: 已办结 holds none yet, its page shows the empty view
        ViewGroup menu = activity.findViewById(ViewIds.menuLayout);
        // The menu layout's first child opens the label dropdown.
        menu.getChildAt(0).performClick();
        DoubleListView<?, ?> labels = labelMenu(activity.findViewById(ViewIds.menuContentLayout));
        ListView left = labels.getLeftListView();
        // A null view at position 2 picks the left list's third entry, then position 0 picks the
        // first label on the right; the wait below expects that label to be 已办结.
        left.performItemClick(null, 2, 2);
        labels.getRightListView().performItemClick(null, 0, 0);
        PlatformRule.waitFor(() -> page(activity) != null && page(activity) != todo && page(activity).label.name.equals("已办结")
                && page(activity).recyclerView.getEmptyView() != null && page(activity).recyclerView.getEmptyView().isShown());
        assertTrue(page(activity).dataList.isEmpty());

        // search: 看病 finds 李四's instance only
        activity.findViewById(ViewIds.searchButton).performClick();
        // The search button only fires an intent, so the search screen is built by hand from it.
        Intent searchIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("app_leave", searchIntent.getStringExtra("workflowId"));
        FlowSearchListActivity search = Robolectric.buildActivity(FlowSearchListActivity.class, searchIntent).setup().get();
        search.searchView.editText.setText("看病");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        search.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advances 200 ms of main-looper time so that anything the search posted with a delay runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PlatformRule.waitFor(() -> !search.dataList.isEmpty());
        assertEquals(List.of("103"), ids(search.dataList));
        // totalCount matches the single hit.
        assertEquals(1, search.totalCount);
    }

    /** The list's 筛选 slides the filter drawer in, with its 与我相关 options; 我发起的 and 确定 keep demo's own. */
    @Test
    public void filterSlidesTheDrawerIn() {
        // 李四's request (103) as started by demo
        platform.server.state().list("workflow", "instances").getJSONObject(1).put("created_by", "u1");
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        // Screens follows started activities, so until and click act on the top screen without
        // building activities by hand.
        Screens screens = new Screens();
        CoreFlowServiceUtil.goFlow(null, "app_leave", null, false);
        FLowActivity activity = screens.until(FLowActivity.class);
        PlatformRule.waitFor(() -> page(activity) != null && page(activity).dataList.size() == 2);
        screens.click("筛选");
        // 我发起的 is looked up inside filterContainer, not the whole screen; 确定 then applies it.
        ViewTreeDumper.click(ViewTreeDumper.findText(activity.filterContainer, "我发起的"));
        screens.click("确定");
        // Only the instance whose created_by was changed above is left.
        PlatformRule.waitFor(() -> page(activity) != null && ids(page(activity).dataList).equals(List.of("103")));
    }

    /** Below a header the divider gap still goes under each card but the last. */
    @Test
    public void dividerGapUnderACardBelowAHeader() {
        ChildListHolder todo = page(openLeaveApp());
        // A header view shifts the two cards to adapter positions 1 and 2.
        todo.recyclerView.setHeadView(new View(todo.getContext()));
        androidx.recyclerview.widget.RecyclerView list = todo.recyclerView.getRecyclerView();
        // An exact 600x1200 measure and layout binds the holders and applies the item decorations.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        // the header, then 103 and 101
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(list.getLayoutManager().getBottomDecorationHeight(first) > 0);
        // The card at position 1 gets a bottom gap and the last card gets none, even with the
        // header counted in the positions.
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(last));
    }

    /** A label's instances come in pages of 15: the rest follow from offset 15, the oldest last. */
    @Test
    public void pagesOfFifteen() {
        // Adds 15 instances to the server state before the app opens; the label then holds 17 with
        // the seeded two.
        JSONArray instances = platform.server.state().list("workflow", "instances");
        for (int i = 0; i < 15; i++) {
            // started and waiting on 部门审批 (demo's node)
            JSONObject inst = new JSONObject();
            // Ids run from 200 to 214, and minutes from 10 to 24, so 214 is the newest.
            inst.put("instanceId", String.valueOf(200 + i));
            inst.put("appId", "app_leave");
            inst.put("title", "请假" + i);
            inst.put("node", "n2");
            inst.put("created_by", "u2");
            // i = 0 gives minute 10 and i = 14 gives 24; all minutes have two digits, so text
            // order matches time order.
            inst.put("created_at", "2026-12-14 08:" + (10 + i) + ":00");
            inst.put("values", new JSONObject());
            instances.add(inst);
        }
        FLowActivity activity = openLeaveApp();
        ChildListHolder todo = page(activity);
        // The first page holds exactly 15, newest first, so 214 leads.
        assertEquals(15, todo.dataList.size());
        assertEquals("214", ((FlowData) todo.dataList.get(0).getRawData()).getInstance_id());
        // loadNext fetches from offset 15, and the remaining two append after the first fifteen.
        todo.loadNext();
        PlatformRule.waitFor(() -> todo.dataList.size() == 17);
        assertEquals(List.of("103", "101"), ids(todo.dataList.subList(15, 17)));
        // totalCount reports all 17, not the page size.
        assertEquals(17, todo.totalCount);
    }

    /** The list follows its forms: 删除 on a request opened from it, 提交 of a new request from 新建. */
    @Test
    public void listFollowsItsForms() {
        Screens screens = new Screens();
        // Permissions are granted before the form screens open below.
        Screens.grantRuntimePermissions();
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goFlow(null, "app_leave", null, false);
        FLowActivity activity = screens.until(FLowActivity.class);
        PlatformRule.waitFor(() -> page(activity) != null && page(activity).dataList.size() == 2);
        // Tapping the card text opens that request; tv_more, 删除 and 确定 delete it.
        screens.click("李四的请假申请");
        screens.click("tv_more");
        screens.click("删除");
        screens.click("确定");
        // settle(100) returns the top activity, so this holds only once the form has closed, the
        // list is back on top and shows just 101.
        PlatformRule.waitFor(() -> screens.settle(100) == activity && ids(page(activity).dataList).equals(List.of("101")));

        // new_button opens a blank FlowDetailActivity.
        screens.click("new_button");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        // The form's fields are ready once its adapter has items.
        PlatformRule.waitFor(() -> form.adapter != null && !form.adapter.getItems().isEmpty());
        for (Field f : form.getFields()) {
            if (f.getSchema().getId().equals("f_reason") || f.getSchema().getId().equals("f_days")) {
                // f_days gets "2" and f_reason gets "年假"; other fields keep their values.
                f.getValue().setValue(f.getSchema().getId().equals("f_days") ? "2" : "年假");
            }
        }
        screens.click("提交");
        // The new request's instanceId, known only after submit, must lead the list ahead of 101.
        PlatformRule.waitFor(() -> screens.settle(100) == activity && ids(page(activity).dataList).equals(List.of(form.instanceId, "101")));
    }
}
