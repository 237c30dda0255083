/*
 * Checks batch approval: FlowBatchSubmitDetailActivity shows one shared form for the selected
 * instances, and FlowBatchSubmitConfirmActivity submits them all. Most tests seed the selection by
 * writing FlowData into an MMKV store named by the cacheKey, under keys select0, select1 and so
 * on. They then pass that key with entId, appId and nodeId as extras. One test reaches the page
 * through the list's batch mode instead. Outcomes are read from toast text and from each
 * instance's node and values in the platform server's state.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.R;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.field.Field;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Batch approval as lego's flowNodeBatch opens it: the selected instances waiting on 部门审批 share one
 * form; the form's own rules (required, max) refuse a submit, the confirm page submits all of them.
 */
@RunWith(HostRunner.class)
public class BatchApprovalTest {

    /**
     * The logged-in rule also exposes the server whose workflow instances fillInOnceSubmitAll
     * reads back.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Looks a field up by schema id among the page's field views; an absent id fails with that id
     * as the message.
     */
    private static Field field(FlowBatchSubmitDetailActivity page, String id) {
        for (Field f : page.fieldViews.keySet()) {
            if (id.equals(f.getSchema().getId())) {
                return f;
            }
        }
        throw new AssertionError(id);
    }

    /** A tap the app's double-tap guard (500 ms) lets through. */
    private static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt during the wait fails the test rather than letting the click go through
            // early.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static String toast() {
        // Pending main-looper tasks run first, so a toast posted by the click is the latest one;
        // its text is read from the toast's own view by id.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    /** The list's batch mode (更多 → 批量操作): the to-dos ticked on 待我处理 offer 批量处理, which opens the batch form. */
    @Test
    public void fromTheListsBatchBar() {
        com.android.ayplatform.host.Screens screens = new com.android.ayplatform.host.Screens();
        com.altano.base.cache.Cache.put("CacheKey_USER_ENT_ID", "ent1");
        com.galveza.flowbase.api.util.CoreFlowServiceUtil.goFlow(null, "app_leave", null, false); // as 应用 opens the app
        FLowActivity list = screens.until(FLowActivity.class);
        PlatformRule.waitFor(() -> com.android.ayplatform.host.ViewTreeDumper.findText(list.getWindow().getDecorView(), "李四的请假申请") != null);
        // Screens clicks by view id name or by shown text, in the order a user would: open the
        // menu, enter batch mode, tick two to-dos, open the batch form.
        screens.click("more_button");
        screens.click("批量操作");
        screens.click("李四的请假申请");
        screens.click("张三的请假申请");
        screens.click("批量处理");
        FlowBatchSubmitDetailActivity page = screens.until(FlowBatchSubmitDetailActivity.class);
        PlatformRule.waitFor(() -> !page.fieldViews.isEmpty());
        // The shared form comes filled from the selected instances' saved values.
        assertEquals("看病", field(page, "f_reason").getValue().getValue());
    }

    @Test
    public void aNodeTheInstanceDoesNotHaveClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        FlowData data = new FlowData();
        data.setInstance_id("101");
        // One instance is selected, but nodeId n9 is a node it does not have, so no nodes load and
        // the page finishes itself.
        MMKV.mmkvWithID("flowBatchNoNode").encode("select0", data);
        Intent open = new Intent(app, FlowBatchSubmitDetailActivity.class).putExtra("title", "批量处理")
                .putExtra("entId", "ent1").putExtra("appId", "app_leave").putExtra("nodeId", "n9").putExtra("cacheKey", "flowBatchNoNode");
        FlowBatchSubmitDetailActivity page = Robolectric.buildActivity(FlowBatchSubmitDetailActivity.class, open).setup().get();
        PlatformRule.waitFor(page::isFinishing);
        assertTrue(page.flowNodes.isEmpty());
    }

    @Test
    public void fillInOnceSubmitAll() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV selected = MMKV.mmkvWithID("flowBatchTest");
        String[] ids = {"101", "103"};
        for (int i = 0; i < ids.length; i++) {
            FlowData data = new FlowData();
            data.setInstance_id(ids[i]);
            // Keys select0 and select1 must be consecutive from 0.
            selected.encode("select" + i, data);
        }
        Intent open = new Intent(app, FlowBatchSubmitDetailActivity.class).putExtra("title", "批量处理")
                .putExtra("entId", "ent1").putExtra("appId", "app_leave").putExtra("nodeId", "n2").putExtra("cacheKey", "flowBatchTest");
        FlowBatchSubmitDetailActivity page = Robolectric.buildActivity(FlowBatchSubmitDetailActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> !page.fieldViews.isEmpty());
        // One field view for each of the node's four form fields.
        assertEquals(4, page.fieldViews.size());
        assertEquals("家中有事", field(page, "f_reason").getValue().getValue());

        field(page, "f_reason").getValue().setValue("");
        tap(page.findViewById(R.id.coreflow_batch_submit));
        assertEquals("请假事由不能为空", toast());
        // A refused submit starts no confirm page.
        assertNull(shadowOf(page).getNextStartedActivity());

        field(page, "f_reason").getValue().setValue("年假");
        // A value of 40 is above the form's maximum of 30.
        field(page, "f_days").getValue().setValue("40");
        tap(page.findViewById(R.id.coreflow_batch_submit));
        assertEquals("请假天数需不小于0.5且不大于30", toast());

        field(page, "f_days").getValue().setValue("3");
        field(page, "f_opinion").getValue().setValue("同意");
        tap(page.findViewById(R.id.coreflow_batch_submit));
        // The third tap passes every check and starts the confirm page; the test builds that page
        // from the recorded Intent.
        Intent confirm = shadowOf(page).getNextStartedActivity();
        FlowBatchSubmitConfirmActivity confirmPage = Robolectric.buildActivity(FlowBatchSubmitConfirmActivity.class, confirm).setup().get();
        // Both instance ids reach the confirm page.
        assertEquals(2, confirmPage.instanceIds.size());
        tap(confirmPage.findViewById(R.id.coreflow_batch_confirm));
        PlatformRule.waitFor(confirmPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmPage).getResultCode());
        // The toast counts the submitted instances: 2 here.
        assertEquals("已批量处理2条", toast());
        for (String id : ids) {
            JSONObject inst = platform.server.state().list("workflow", "instances").stream()
                    .map(o -> (JSONObject) o).filter(o -> id.equals(o.getString("instanceId"))).findFirst().get();
            // Each instance must have moved from n2 to n3 with the shared opinion saved, which
            // shows the one form was applied to every selected instance.
            assertEquals("n3", inst.getString("node"));
            assertEquals("同意", inst.getJSONObject("values").getString("f_opinion"));
        }
        assertTrue(confirmPage.isFinishing());
    }
}
