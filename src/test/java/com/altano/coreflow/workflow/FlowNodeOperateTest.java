/*
 * Opens the seeded 请假申请 form the way a to-do opens it, through CoreFlowServiceUtil.getFlowDetail
 * on node n2, and drives the top bar's operate menu while logged in as demo. The helpers share one
 * Screens instance. until() polls a condition for up to 10 s, settling the screens 100 ms per
 * pass. menu() taps the more button, finds the operate ListView among the popups and clicks the
 * entry whose visible text matches. After each action the tests read platform.server.state()
 * directly (instances, portal work items, history records, urges, copies) to check what the server
 * stored.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.altano.base.utils.FileUtil;
import com.galveza.component.print.SystemPrintService;
import com.galveza.component.print.api.util.PrintServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.organizationstructure.ColleaguesActivity;
import com.galveza.organizationstructure.ColleaguesItemClickListener;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Processing a node of the seed's 请假申请 from its form, opened as a to-do opens it (route /coreflow/flow/detail),
 * through the top bar's operate menu: roll back, send a copy, urge, delete; and printing it.
 */
@RunWith(HostRunner.class)
public class FlowNodeOperateTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    private final Screens screens = new Screens();

    private FlowDetailActivity open(String instanceId) {
        Screens.grantRuntimePermissions(); // the form asks for the location
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId(instanceId);
        param.setNodeId("n2");
        param.setAction(0);
        CoreFlowServiceUtil.getFlowDetail(param).navigation();
        // settle(1000) lets the navigation run and returns the top screen, cast to the form.
        // open() then waits for moreButton to become visible, because menu() taps it.
        FlowDetailActivity page = (FlowDetailActivity) screens.settle(1000);
        until(() -> page.moreButton.getVisibility() == View.VISIBLE);
        return page;
    }

    private void until(BooleanSupplier condition) {
        // The 10 s deadline makes a condition that never becomes true fail with AssertionError
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            screens.settle(100);
        }
    }

    /** Opens the top bar's more menu and picks the entry with the title. */
    private void menu(FlowDetailActivity page, String title) {
        menu(page.moreButton, title);
    }

    private void menu(View more, String title) {
        tap(more);
        ListView list = null;
        // Looks through every popup root and keeps the first one that has the operate list; once
        // the list is found, later roots are ignored.
        for (View root : Screens.popups()) {
            list = list != null ? list : (ListView) root.findViewById(com.altano.coreflow.ViewIds.operateListView);
        }
        assertNotNull("no operate menu", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter's getView rather than from the ListView's children, so
            // the search does not depend on the popup having been laid out.
            View item = list.getAdapter().getView(i, null, list);
            if (find(item, title) != null) {
                list.performItemClick(item, i, i);
                // A 300 ms settle after the click lets the dialog or screen the entry opens appear
                // before the caller looks for it.
                screens.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static void tap(View view) {
        try {
            // Waits 600 ms before every click so a guard that ignores quick repeated taps lets
            // this one through.
            Thread.sleep(600); // past the double-tap guard
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static TextView find(View v, String text) {
        // Only an exact text match on a view whose own visibility is VISIBLE counts; the
        // visibility of its parents is not checked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // Unlike find, this uses isShown, so the view and every ancestor must be visible.
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog dialog() {
        until(() -> Screens.dialog() != null);
        return Screens.dialog();
    }

    /**
     * Linear scan of the server's instances; null means no instance with that id is stored, which
     * the delete test relies on.
     */
    private JSONObject instance(String id) {
        for (Object o : platform.server.state().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instanceId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void rollBackToTheFirstNode() {
        FlowDetailActivity page = open("101");
        menu(page, "退回");
        View select = dialog().getWindow().getDecorView();
        // Waits until the roll-back dialog lists 发起申请 as a target, then types the reason and
        // confirms.
        until(() -> find(select, "发起申请") != null);
        ((EditText) select.findViewById(com.altano.coreflow.R.id.input)).setText("天数写错了");
        tap(find(select, "确定"));
        until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // After the roll-back the instance is back at n1, and the typed reason is the message of
        // its first log entry.
        assertEquals("n1", instance("101").getString("node"));
        assertEquals("天数写错了", instance("101").getJSONArray("log").getJSONObject(0).getString("message"));
        // the first node is again a to-do of the one who started it (新同事), and the step is in the history
        assertTrue(platform.server.state().list("portal", "work").stream().map(o -> (JSONObject) o).anyMatch(w ->
                "101".equals(w.getString("instance_id")) && "u2".equals(w.getString("userId")) && w.getJSONArray("kinds").contains("todo")));
        assertEquals("退回到发起申请", newestStep("101").getString("title"));
    }

    private JSONObject newestStep(String instanceId) {
        // Takes the first history record for the instance, and its last entry is the newest step;
        // get() throws if the instance has no record.
        JSONArray entries = platform.server.state().list("history", "records").stream().map(o -> (JSONObject) o)
                .filter(r -> instanceId.equals(r.getString("instanceId"))).findFirst().get().getJSONArray("entries");
        return entries.getJSONObject(entries.size() - 1);
    }

    @Test
    public void urgeIsRecorded() {
        FlowDetailActivity page = open("103");
        menu(page, "催办");
        // Confirming with no text shows the 请输入催办内容 toast and stores no urge, so the menu is
        // opened a second time below.
        tap(find(dialog().getWindow().getDecorView(), "确定"));
        assertEquals("请输入催办内容", Screens.newToast());
        assertTrue(platform.server.state().list("workflow", "urges").isEmpty());

        menu(page, "催办");
        View urge = dialog().getWindow().getDecorView();
        assertNotNull(find(urge, "确定要催办此流程吗？"));
        // The first EditText that is shown in the dialog is the urge message box.
        first(urge, EditText.class).setText("请尽快审批");
        tap(find(urge, "确定"));
        until(page::isFinishing);
        assertEquals("催办成功", Screens.newToast());
        JSONArray urges = platform.server.state().list("workflow", "urges");
        assertEquals(1, urges.size());
        assertEquals("103", urges.getJSONObject(0).getString("instanceId"));
        assertEquals("n2", urges.getJSONObject(0).getString("node"));
        assertEquals("请尽快审批", urges.getJSONObject(0).getString("message"));
        assertEquals("催办了部门审批", newestStep("103").getString("title"));
    }

    @Test
    public void deleteTakesTheInstanceAway() {
        FlowDetailActivity page = open("103");
        menu(page, "删除");
        tap(find(dialog().getWindow().getDecorView(), "确定"));
        until(page::isFinishing);
        // The result intent carries delete=true. Instance 101 is still stored, so only the opened
        // instance was removed.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("delete", false));
        assertNull(instance("103"));
        assertNotNull(instance("101"));
    }

    /** Without word templates the record goes to the print service (Android's print manager) as its print sheet. */
    @Test
    public void printHandsTheSheetToThePrintManager() {
        FlowDetailActivity page = open("101");
        menu(page, "打印");
        // The cast requires PrintServiceUtil to return a SystemPrintService; lastLines stays null
        // until a sheet has been sent.
        SystemPrintService printer = (SystemPrintService) PrintServiceUtil.getPrintService();
        until(() -> printer.lastLines != null);
        assertTrue(printer.lastLines.toString(), printer.lastLines.contains("请假申请"));
        assertTrue(printer.lastLines.contains("标题：张三的请假申请"));
        assertTrue(printer.lastLines.contains("请假事由：家中有事"));
    }

    /** With word templates the print entry offers them; the one picked is downloaded filled with the record. */
    @Test
    public void exportDownloadsTheRecordInATemplate() throws Exception {
        JSONObject word = new JSONObject();
        // Putting a documents.word list on the first app is what makes the print entry offer
        // templates instead of printing directly.
        word.put("word", JSONArray.parseArray("[\"请假单.docx\",\"简版.docx\"]"));
        ((JSONObject) platform.server.state().list("workflow", "apps").get(0)).put("documents", word);
        FlowDetailActivity page = open("103");
        menu(page, "打印");
        View choice = dialog().getWindow().getDecorView();
        assertNotNull(find(choice, "简版.docx"));
        // Confirms without choosing a template. The file checked below starts with 请假单, the first
        // name in the list, even though 简版.docx is offered.
        tap(choice.findViewById(com.altano.coreflow.R.id.coreflow_choice_confirm));
        File dir = new File(FileUtil.getDownloadDir());
        // Waits until the download directory holds exactly one non-empty file.
        until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        File doc = dir.listFiles()[0];
        assertTrue(doc.getName(), doc.getName().startsWith("请假单"));
        String text = new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8);
        // The downloaded text starts with the template's name on its own line, followed by the
        // record's title and reason lines.
        assertTrue(text, text.startsWith("请假单.docx\n标题：李四的请假申请\n请假事由：看病\n"));
    }

    /** A copy goes to the colleagues picked in the organisation (研发部's 演示用户) and is recorded with the instance. */
    @Test
    public void copyGoesToThePickedColleague() {
        FlowDetailActivity page = open("101");
        menu(page, "抄送");
        until(() -> screens.top() instanceof OrganizationStructureActivity);
        OrganizationStructureActivity org = (OrganizationStructureActivity) screens.top();
        until(() -> org.orgFragment != null && org.orgFragment.adapter.entities != null && org.orgFragment.adapter.getCount() == 3);
        int dev = 0;
        // Walks expandedList until it finds the entry named 研发部; if that entry is missing, get()
        // runs past the end and throws.
        while (!"研发部".equals(((OrganizationStructureEntity) org.orgFragment.expandedList.get(dev)).getName())) {
            dev++;
        }
        ListView list = org.orgFragment.listView;
        list.performItemClick(list.getAdapter().getView(dev, null, list), dev, dev);
        until(() -> screens.top() instanceof ColleaguesActivity);
        ColleaguesActivity colleagues = (ColleaguesActivity) screens.top();
        until(() -> colleagues.colleagues.size() == 1);
        // Selects the only colleague by calling the item listener for position 0. Clicking
        // selectAllView then sends the copy, and the server should store one.
        new ColleaguesItemClickListener(colleagues).onItemClick(null, 0, null);
        colleagues.selectAllView.performClick();
        until(() -> platform.server.state().list("workflow", "copies").size() == 1);
        JSONObject copy = platform.server.state().list("workflow", "copies").getJSONObject(0);
        assertEquals("101", copy.getString("instanceId"));
        // The copy is assigned to u1, the colleague picked above.
        assertEquals("u1", copy.getJSONArray("assigned").getJSONObject(0).getString("id"));
        until(page::isFinishing);
        assertEquals("抄送成功", Screens.newToast());
    }

    /** A child flow opens on its own screen as the app center opens one (route /coreflow/flow/child/detail) and is rolled back from there. */
    @Test
    public void childFlowIsRolledBackFromItsScreen() {
        Screens.grantRuntimePermissions();
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId("103");
        param.setNodeId("n2");
        param.setAction(2);
        // Master table t_leave and master record 101 make 103 open as a child flow of 101, with
        // action 2.
        param.setMasterTableId("t_leave"); // 103 as a child flow of 101
        param.setMasterRecordId("101");
        // isNeedLoadAppInfo false tells the child screen not to load the app information first.
        CoreFlowServiceUtil.getFlowChildDetail(param).withBoolean("isNeedLoadAppInfo", false).navigation();
        FlowChildDetailActivity child = (FlowChildDetailActivity) screens.settle(1000);
        until(() -> child.moreIcon.getVisibility() == View.VISIBLE);
        menu(child.moreIcon, "退回");
        View select = dialog().getWindow().getDecorView();
        until(() -> find(select, "发起申请") != null);
        tap(find(select, "确定"));
        until(child::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // As with the main form, rolling back the child flow returns 103 to n1 and finishes the
        // screen with RESULT_OK.
        assertEquals("n1", instance("103").getString("node"));
    }
}
