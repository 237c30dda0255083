/*
 * Tests record linking between customer records and the notice app. The cases cover saving a
 * checked notice in InfoAssociateChooseActivity, reaching AssociatedDataActivity from the record
 * screen's 更多 menu and from the list's batch bar, the linked-notice section on the record screen,
 * and confirming with nothing checked. The test reuses InfoDetailTest's static helpers to open the
 * customer list and record screens, and InfoRecordActionsTest.startBatch to enter batch mode.
 * Saved links are read back from the server's "info"/"records" state.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.host.HostRunner;
import com.altano.coreflow.info.view.InfoSlaveView;
import com.android.ayplatform.host.PlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A customer record links a notice of the other app through the associate chooser. */
@RunWith(HostRunner.class)
public class InfoLinkTest {

    /**
     * Every test runs logged in, and platform.server holds the record state that links are written
     * to.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The chooser as the info slave view's AssociateChooseFunction starts it for customer c101 and app 公司公告. */
    private static InfoAssociateChooseActivity openChooser() {
        // instanceId is given as empty, and showFields limits the chooser's columns to f_title,
        // which the tests read back through getValueMap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoAssociateChooseActivity.class)
                .putExtra("entId", "ent1").putExtra("appType", "information").putExtra("appId", "app_customer")
                .putExtra("recordId", "c101").putExtra("instanceId", "").putExtra("rAppId", "app_notice")
                .putExtra("rAppType", "information").putExtra("title", "相关公告")
                .putExtra("showFields", new ArrayList<>(Arrays.asList("f_title")));
        InfoAssociateChooseActivity activity = Robolectric.buildActivity(InfoAssociateChooseActivity.class, intent).setup().get();
        // Candidates load asynchronously, so the test waits for the first ones before returning.
        PlatformRule.waitFor(() -> !activity.items.isEmpty());
        return activity;
    }

    private JSONArray linksOfC101() {
        // Scans the server's records for c101 and returns its links array. A missing record fails
        // the test.
        for (Object o : platform.server.state().list("info", "records")) {
            if ("c101".equals(((JSONObject) o).getString("recordId"))) {
                return ((JSONObject) o).getJSONArray("links");
            }
        }
        throw new AssertionError("c101 gone");
    }

    @Test
    public void checkedNoticeIsLinkedToTheRecord() {
        InfoAssociateChooseActivity activity = openChooser();
        assertEquals("年终总结安排", activity.items.get(0).getValueMap().get("f_title"));
        // The item is checked through its model rather than by a tap, so the OK button sees it as
        // chosen.
        activity.items.get(0).setCheck(true);
        activity.binding.okButton.performClick();
        PlatformRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // The first saved link points at the checked notice's record id.
        assertEquals("5001", linksOfC101().getJSONObject(0).getString("recordId"));
    }

    /** 南方电子科技 (c103, linked to 年终总结安排) opened from the customer list. */
    private static InfoDetailActivity openLinkedRecord() {
        // Row 1 of the customer list is record c103.
        InfoDetailTest.page(InfoDetailTest.openCustomers()).onItemClick(1);
        return InfoDetailTest.startedDetail();
    }

    private static InfoSlaveView section(InfoDetailActivity detail, String title) {
        // find matches a section only once its children are added, so the wait covers the
        // section's own asynchronous loading.
        PlatformRule.waitFor(() -> find(detail.getWindow().getDecorView(), title) != null);
        return find(detail.getWindow().getDecorView(), title);
    }

    private static InfoSlaveView find(android.view.View root, String title) {
        // The title alone is not enough to match: childContainer must already hold rows.
        if (root instanceof InfoSlaveView && title.equals(((InfoSlaveView) root).slave.slaveName)
                && ((InfoSlaveView) root).childContainer.getChildCount() > 0) {
            return (InfoSlaveView) root;
        }
        // Putting the instanceof check in the loop condition makes non-group views loop zero
        // times.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            InfoSlaveView found = find(((android.view.ViewGroup) root).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 更多 → 关联数据 on a record with links lists the records it links. */
    @Test
    public void associatedDataFromTheRecordScreen() {
        InfoDetailActivity detail = openLinkedRecord();
        InfoDetailTest.tapMore(detail, "关联数据");
        PlatformRule.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AssociatedDataActivity.class.getName(), open.getComponent().getClassName());
        AssociatedDataActivity associated = Robolectric.buildActivity(AssociatedDataActivity.class, open).setup().get();
        // idleFor advances the main looper's clock past the screen's delayed load, so waitFor then
        // sees the request's result.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // it loads 100 ms on
        PlatformRule.waitFor(() -> associated.adapter.getItemCount() > 0);
        assertEquals("年终总结安排", associated.dataList.get(0).getKeyColumnValue());
    }

    /** In the list's batch mode, a checked record with links offers 关联 (its associated data) beside its business button. */
    @Test
    public void associatedDataFromTheListsBatchBar() {
        InfoActivity list = InfoDetailTest.openCustomers();
        InfoRecordActionsTest.startBatch(list);
        // Checks row 1 (c103) in batch mode, which makes the batch bar offer its buttons.
        InfoDetailTest.page(list).onItemCheck(1); // 南方电子科技 (c103)
        androidx.recyclerview.widget.RecyclerView bar = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) list.findViewById(com.altano.coreflow.R.id.operate_batch_layout)).getChildAt(0);
        // The batch bar's RecyclerView is measured and laid out by hand at 1080 × 200. Without a
        // layout pass it creates no item views, so find would find no 关联 button.
        bar.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 200);
        com.android.ayplatform.host.ViewTreeDumper.click(InfoDetailTest.find(bar, "关联"));
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AssociatedDataActivity.class.getName(), open.getComponent().getClassName());
        // The started intent carries the checked record's id.
        assertEquals("c103", open.getStringExtra("recordId"));
    }

    /** The record screen lists its linked notices under 相关公告; editing, its 添加 offers the notices not linked yet. */
    @Test
    public void linkedNoticesOnTheRecordScreen() {
        InfoDetailActivity detail = openLinkedRecord();
        // Before editing, the section already lists the linked notice.
        assertTrue(InfoDetailTest.find(section(detail, "相关公告"), "年终总结安排") != null);
        // Edit mode comes first, because the section's add button is used only while editing.
        InfoDetailTest.tap(detail.editButton);
        InfoDetailTest.tap(section(detail, "相关公告").addButton);
        PlatformRule.waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InfoAssociateChooseActivity chooser = Robolectric.buildActivity(InfoAssociateChooseActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> !chooser.items.isEmpty());
        // The chooser offers just the two notices not linked yet, in this order. The
        // already-linked notice is absent.
        assertEquals(Arrays.asList("考勤制度修订", "元旦联欢会报名"), Arrays.asList(chooser.items.get(0).getValueMap().get("f_title"),
                chooser.items.get(1).getValueMap().get("f_title")));
    }

    @Test
    public void nothingCheckedLinksNothing() {
        InfoAssociateChooseActivity activity = openChooser();
        // Confirming with nothing checked keeps the chooser open and saves no link.
        activity.binding.okButton.performClick();
        assertFalse(activity.isFinishing());
        assertTrue(linksOfC101().isEmpty());
    }
}
