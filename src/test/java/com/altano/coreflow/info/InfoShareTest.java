/*
 * Tests the record share route, logged in as a demo user, and checks what the platform rule's
 * server state keeps. One test starts from the customer list and goes through the record screen's
 * 更多 menu, then checks the intent that menu starts. The other opens the share screen straight from
 * its route, marks one row editable, submits, and reads back the stored share and its per-field
 * rules. Both use InfoDetailTest helpers to open screens and tap views.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.flowbase.api.router.FlowRouterTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/** A customer record shared by the share route, with one field given for editing. */
@RunWith(HostRunner.class)
public class InfoShareTest {

    /**
     * The rule logs in before each test and owns the server whose state is read later through
     * platform.server.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** 更多 → 分享 on a record opened from the list opens the share screen for that record. */
    @Test
    public void shareFromTheRecordScreen() {
        // Position 1 is the second customer in the list; the trailing note names it c103, which
        // the record id check below relies on.
        InfoDetailTest.page(InfoDetailTest.openCustomers()).onItemClick(1); // 南方电子科技 (c103)
        InfoDetailActivity detail = InfoDetailTest.startedDetail();
        InfoDetailTest.tapMore(detail, "分享");
        // Starting an activity is only recorded on the application shadow, so wait for a queued
        // intent; peek leaves it queued and getNextStartedActivity then takes it.
        PlatformRule.waitFor(() -> Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent open = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoShareActivity.class.getName(), open.getComponent().getClassName());
        // The share screen gets the chosen records as a string ArrayList extra, here holding just
        // the opened record's id.
        assertEquals(Arrays.asList("c103"), open.getStringArrayListExtra("recordIds"));
    }

    @Test
    public void sharedRecordIsKeptWithItsFieldRules() {
        Screens screens = new Screens();
        // The route arguments are the enterprise, the app and the list of record ids, the same
        // extras the record screen's menu sends.
        ARouter.getInstance().build(FlowRouterTable.PATH_INFO_SHARE).withString("entId", "ent1")
                .withString("appId", "app_customer")
                .withStringArrayList("recordIds", new ArrayList<>(Arrays.asList("c101"))).navigation();
        // The screen on top after settling must be the share activity, or the cast fails.
        InfoShareActivity share = (InfoShareActivity) screens.settle(1000);
        // The row list fragment is attached after the activity starts, so wait for it; looking it
        // up straight away could return null.
        PlatformRule.waitFor(() -> share.getSupportFragmentManager().findFragmentById(com.altano.coreflow.R.id.info_share_list) != null);
        InfoShareFragment rows = (InfoShareFragment) share.getSupportFragmentManager().findFragmentById(com.altano.coreflow.R.id.info_share_list);
        // A short further settle lets the fragment fill its adapter before the rows are counted.
        screens.settle(300);
        // Four rows for record c101, the first titled 客户名称 as the next line checks against the
        // activity's shares list.
        assertEquals(4, rows.adapter.getItemCount());
        assertEquals("客户名称", share.shares.get(0).getTitle());
        // tapping 客户等级 lets the receiver edit it
        RecyclerView list = rows.binding.recyclerView;
        // Robolectric does not lay out views by itself, so measure and lay out the list at 1080 by
        // 1920; without this the list has no child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the second row, 客户等级; clicking it makes that field editable for the receiver.
        list.getChildAt(1).performClick();
        share.findViewById(com.altano.coreflow.R.id.info_share_submit).performClick();
        // Submitting sends the share and finishes the screen with RESULT_OK, so wait for finishing
        // before reading the result.
        PlatformRule.waitFor(share::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(share).getResultCode());
        // The first entry of the server's info shares list is the share just submitted.
        JSONObject kept = (JSONObject) platform.server.state().list("info", "shares").get(0);
        assertEquals(Arrays.asList("c101"), kept.getJSONArray("records"));
        JSONArray rules = kept.getJSONArray("rules");
        assertEquals("客户等级", rules.getJSONObject(1).getString("title"));
        assertTrue(rules.getJSONObject(1).getBooleanValue("edit"));
        // Row 0 was not tapped, so its edit flag stays false; this shows the tap changed only the
        // row it hit.
        assertTrue(!rules.getJSONObject(0).getBooleanValue("edit"));
    }
}
