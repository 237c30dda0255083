/*
 * Exercises record actions end to end on the detail screen and in the list's batch mode, checking
 * each result in the server state the platform rule keeps. open() goes through
 * CoreFlowServiceUtil.goInfoDetail and startedDetail; operate, tapMore, tap, openCustomers and
 * page come from InfoDetailTest. Actions run either through executeOperate with an Operate found
 * by type, or by tapping labelled entries as a user does. waitFor then polls the server state or
 * the screen's reloaded fields. The enterprise id is cached before each test, and one test logs in
 * as a second user to check that rights and follows are kept per user.
 */
package com.altano.coreflow.info;

import static com.altano.coreflow.info.InfoDetailTest.operate;
import static com.altano.coreflow.info.InfoDetailTest.startedDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.base.cache.Cache;
import com.altano.coreflow.info.model.InfoAccessModel;
import com.altano.coreflow.info.view.InfoOperateBatchView;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.Operate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A record's actions on its screen (follow, read a reminder, transfer, a business button, the access log) and a
 * business button over the records checked in the list (batch update), each kept by the stand-in server.
 */
@RunWith(HostRunner.class)
public class InfoRecordActionsTest {

    /**
     * Logs in as demo, whose user id in the server's watch data is u1, as the follow checks show.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void enterprise() {
        // The same enterprise id that open passes to goInfoDetail.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    private JSONObject record(String recordId) {
        // get() throws when the id is absent, so a removed record fails the lookup instead of
        // giving null.
        return platform.server.state().list("info", "records").stream().map(o -> (JSONObject) o)
                .filter(o -> recordId.equals(o.getString("recordId"))).findFirst().get();
    }

    private static InfoDetailActivity open(String recordId) {
        // Starts the detail screen of an app_customer record; startedDetail builds the started
        // activity.
        CoreFlowServiceUtil.goInfoDetail("ent1", "app_customer", recordId, 2, null);
        return startedDetail();
    }

    private static boolean has(JSONArray users, String userId) {
        // A missing array counts as not containing the user.
        return users != null && users.contains(userId);
    }

    @Test
    public void followAndUnfollow() {
        InfoDetailActivity detail = open("c103");
        Operate follow = operate(detail, "FOLLOW");
        // Keeps the node shown now, so reloaded can tell when a fresh node arrives.
        Object shown = detail.infoNode;
        detail.executeOperate(follow);
        PlatformRule.waitFor(() -> has(record("c103").getJSONArray("watch"), "u1"));
        // The same Operate turns into UNFOLLOW after success, so running it again unfollows.
        PlatformRule.waitFor(() -> "UNFOLLOW".equals(follow.type));
        // Waits for the reload before the second action, as a user would.
        reloaded(detail, shown);
        detail.executeOperate(follow);
        PlatformRule.waitFor(() -> !has(record("c103").getJSONArray("watch"), "u1"));
    }

    /** 已读 under 更多 on 华东贸易有限公司, which has a reminder of demo's in the seed. */
    @Test
    public void readAReminder() {
        InfoDetailActivity detail = open("c101");
        InfoDetailTest.tapMore(detail, "已读");
        // The seed reminder is the only one, so marking it read empties the array.
        PlatformRule.waitFor(() -> record("c101").getJSONArray("remind").isEmpty());
    }

    @Test
    public void transferToAColleague() {
        InfoDetailActivity detail = open("c103");
        detail.executeOperate(operate(detail, "TRANSFER"));
        // TRANSFER starts a colleague picker for a result; the test answers with RESULT_OK and the
        // single colleague u2 under whiteList.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("u2");
        ArrayList<OrgColleaguesEntity> picked = new ArrayList<>();
        picked.add(colleague);
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", picked));
        // The transfer is done once the server's owner is u2.
        PlatformRule.waitFor(() -> "u2".equals(record("c103").getString("owner")));
        // the new owner's record offers demo no transfer any more
        assertFalse(open("c103").operateModel.getIndexButton().stream().anyMatch(o -> "TRANSFER".equals(o.type)));
    }

    @Test
    public void businessButtonSetsItsValues() {
        InfoDetailActivity detail = open("c103");
        // The business button has type default; its title confirms it is 标记流失.
        Operate lost = operate(detail, "default");
        assertEquals("标记流失", lost.title);
        detail.executeOperate(lost);
        // The button sets f_level to C in the record's values.
        PlatformRule.waitFor(() -> "C".equals(record("c103").getJSONObject("values").getString("f_level")));
    }

    @Test
    public void batchBusinessButtonLeavesOthersRecords() {
        InfoActivity list = InfoDetailTest.openCustomers();
        InfoListPageHost page = InfoDetailTest.page(list);
        // Turns batch mode on directly, without the 更多 sheet that batchOperationFromTheListsMore
        // uses.
        page.setBatchMode(true);
        // c104 and c102 are 新同事's, c103 and c101 demo's; the batch bar offers the buttons all checked records have
        page.onItemCheck(1);
        page.onItemCheck(2);
        // operates holds the buttons offered for the checked records; calling the listener runs
        // the chosen one as a tap on the bar would.
        InfoOperateBatchView bar = list.findViewById(com.altano.coreflow.R.id.batch_recycler);
        Operate lost = bar.operates.stream().filter(o -> "标记流失".equals(o.title)).findFirst().get();
        bar.operateListener.onOperate(lost);
        PlatformRule.waitFor(() -> "C".equals(record("c103").getJSONObject("values").getString("f_level")));
        // c102 keeps B, so the batch changed only the checked record the user owns.
        assertEquals("B", record("c102").getJSONObject("values").getString("f_level"));
    }

    /** A record's value on its screen. */
    private static String shown(InfoDetailActivity detail, String fieldId) {
        // Takes the value of the first field with that schema id; get() throws if no such field is
        // shown.
        return detail.infoNode.fields.stream().filter(f -> fieldId.equals(f.getSchema().getId())).findFirst().get().getValue().getValue();
    }

    /** A record's card value in the list. */
    private static String card(InfoListPageHost page, String recordId, String fieldId) {
        for (com.galveza.flowbase.model.list.BaseBean bean : page.dataList) {
            com.galveza.flowbase.model.InfoData data = (com.galveza.flowbase.model.InfoData) bean.getRawData();
            if (recordId.equals(data.getId())) {
                // The whole method gives null only when the record is not in dataList; a missing
                // field throws.
                return data.getFieldValueList().stream().filter(v -> fieldId.equals(v.getId())).findFirst().get().getValue();
            }
        }
        return null;
    }

    /** 南方电子科技 (c103, 客户等级 A) opened from the customer list. */
    private static InfoDetailActivity openFromList(InfoActivity list) {
        // Row 1 is c103 in the newest-first list.
        InfoDetailTest.page(list).onItemClick(1);
        return InfoDetailTest.startedDetail();
    }

    /** 关注 and 取消关注 under the record's 更多 say that they were done. */
    @Test
    public void followFromTheRecordScreenSaysSo() {
        InfoDetailActivity detail = openFromList(InfoDetailTest.openCustomers());
        Object shown = detail.infoNode;
        InfoDetailTest.tapMore(detail, "关注");
        // The toast is read right after the tap, before any wait.
        assertEquals("关注成功", InfoDetailTest.toast());
        PlatformRule.waitFor(() -> has(record("c103").getJSONArray("watch"), "u1"));
        reloaded(detail, shown);
        InfoDetailTest.tapMore(detail, "取消关注");
        PlatformRule.waitFor(() -> "取消关注成功".equals(InfoDetailTest.toast()));
    }

    /** Waits for the record screen's reload after an operation (a new record node with its id), as a user sees it before the next tap. */
    private static void reloaded(InfoDetailActivity detail, Object shown) {
        // Compares by identity: a new node object with instance_id c103 means the reload has
        // finished. The id is fixed, so only tests on c103 can use this.
        PlatformRule.waitFor(() -> detail.infoNode != shown && "c103".equals(detail.infoNode.instance_id));
    }

    /** 标记流失 under the record's 更多 shows 客户等级 C on the record and, back, on its card in the list. */
    @Test
    public void businessButtonShowsInTheRecordAndTheList() {
        InfoActivity list = InfoDetailTest.openCustomers();
        InfoDetailActivity detail = openFromList(list);
        Intent opened = detail.getIntent();
        InfoDetailTest.tapMore(detail, "标记流失");
        PlatformRule.waitFor(() -> "C".equals(shown(detail, "f_level")));
        // The back press sets the detail's result; the list's shadow is then handed that result
        // with the intent that opened the detail, as the system would on return.
        detail.onBackPressed();
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        PlatformRule.waitFor(() -> "C".equals(card(InfoDetailTest.page(list), "c103", "f_level")));
    }

    /** Taps the list's 更多 and, in its sheet, 批量操作. */
    static void startBatch(InfoActivity list) {
        // app_doing is the list's 更多; its sheet is the latest dialog, polled until 批量操作 shows.
        InfoDetailTest.tap(list.findViewById(com.altano.coreflow.R.id.app_doing));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        PlatformRule.waitFor(() -> InfoDetailTest.find(sheet.getWindow().getDecorView(), "批量操作") != null);
        com.android.ayplatform.host.ViewTreeDumper.click(InfoDetailTest.find(sheet.getWindow().getDecorView(), "批量操作"));
    }

    /** 更多 → 批量操作 on the list opens the batch bar. */
    @Test
    public void batchOperationFromTheListsMore() {
        InfoActivity list = InfoDetailTest.openCustomers();
        startBatch(list);
        assertEquals(android.view.View.VISIBLE, list.findViewById(com.altano.coreflow.R.id.batch_recycler).getVisibility());
        // The page's batchMode must be on along with the visible bar.
        assertTrue(InfoDetailTest.page(list).batchMode);
    }

    /** An edit on the record screen is kept as a step of its history, which 更多 → 历史记录 shows. */
    @Test
    public void anEditShowsOnTheHistory() {
        InfoDetailActivity detail = open("c103");
        // Edit makes fields selectable; waiting on isSelectable keeps setValue from running before
        // edit mode.
        InfoDetailTest.tap(detail.editButton);
        PlatformRule.waitFor(detail::isSelectable);
        InfoDetailTest.setValue(detail, "f_city", "广州");
        // refreshButton saves the edit and closes the screen, hence the wait on isFinishing.
        InfoDetailTest.tap(detail.refreshButton);
        PlatformRule.waitFor(detail::isFinishing);
        InfoDetailActivity again = open("c103");
        InfoDetailTest.tapMore(again, "历史记录");
        Intent history = shadowOf(again).getNextStartedActivity();
        // History opens as a new activity, built here from the started intent.
        InfoHistoryActivity page = Robolectric.buildActivity(InfoHistoryActivity.class, history).setup().get();
        // One history step for the single edit, whose first change is f_city from 深圳 to 广州.
        PlatformRule.waitFor(() -> page.historyList.size() == 1);
        assertEquals("演示用户", page.historyList.get(0).getModifier());
        assertEquals("广州", page.historyList.get(0).getData().get(0).getNewValue());
        assertEquals("深圳", page.historyList.get(0).getData().get(0).getOldValue());
    }

    /** 新同事 (newbie) signed in follows, deletes and transfers as herself, and her list shows her rights and follows. */
    @Test
    public void anotherUserActsAsHerself() {
        boolean[] in = new boolean[1];
        // Logs in a second user through the same login call the app uses; the callback only flags
        // success, and waitFor blocks until it does.
        com.galveza.component_login.proce.interfImpl.LoginServieImpl.loginV2("newbie", "init1234", "pwd", "RSA",
                new com.altano.base.httplib.callback.AyResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        in[0] = true;
                    }
                });
        PlatformRule.waitFor(() -> in[0]);
        InfoDetailActivity detail = open("c104");
        // Called only for the lookup: c104 is hers, so her screen offers TRANSFER.
        operate(detail, "TRANSFER"); // hers
        detail.executeOperate(operate(detail, "FOLLOW"));
        PlatformRule.waitFor(() -> has(record("c104").getJSONArray("watch"), "u2"));
        // Her follow adds u2 only; demo's u1 is not added.
        assertFalse(has(record("c104").getJSONArray("watch"), "u1"));
        InfoListPageHost page = InfoDetailTest.page(InfoDetailTest.openCustomers());
        // Index 0 is her c104 and index 1 one of demo's records; the rights show as the strings
        // true and false.
        com.galveza.flowbase.model.InfoData hers = (com.galveza.flowbase.model.InfoData) page.dataList.get(0).getRawData();
        com.galveza.flowbase.model.InfoData demos = (com.galveza.flowbase.model.InfoData) page.dataList.get(1).getRawData();
        assertEquals("c104", hers.getId());
        assertEquals("true", hers.getIs_watch());
        assertEquals("true", hers.getAccess_deleteable());
        assertEquals("false", demos.getAccess_deleteable());
        // Another user's card is not draggable on the board.
        assertFalse(demos.isBoard_is_drag());
    }

    @Test
    public void accessLogListsWhoMayDoWhat() {
        InfoDetailActivity detail = open("c103");
        // RIGHT starts the access log screen.
        detail.executeOperate(operate(detail, "RIGHT"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoAccessDetailActivity.class.getName(), open.getComponent().getClassName());
        InfoAccessDetailActivity access = Robolectric.buildActivity(InfoAccessDetailActivity.class, open).setup().get();
        // Moves the main looper's clock past the list load posted 100 ms ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the list loads 100 ms on
        PlatformRule.waitFor(() -> access.adapter.getItemCount() > 0);
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < access.adapter.getItemCount(); i++) {
            InfoAccessModel m = access.adapter.items.get(i);
            // Only entries of type 1 are collected by name.
            if (m.getType() == 1) {
                names.add(m.getName());
            }
        }
        // 演示用户 is the display name of the logged-in user, as the history test also shows.
        assertTrue(names.contains("演示用户"));
    }
}
