/*
 * Checks super-admin edit in two ways: from the main screen through a to-do's more menu, and by
 * starting the edit activity directly with the instance's extras. The direct test changes values
 * in the adapter's node models and presses confirm. It then checks first the form's own validation
 * toast, and then the instance the server keeps. The menu test also forces a rollback and waits
 * for the instance to reach node n1.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.model.field.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Super-admin edit as the operate button SUPERADMINEDIT opens it: the instance's nodes are shown with their
 * values, an emptied required field is refused by the form's own check, an edit is saved on the instance and leaves
 * it on its node.
 */
@RunWith(HostRunner.class)
public class SuperEditTest {

    /**
     * Each test runs logged in as the demo user, whose server state the asserts read.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Sets the value on every matching field across all node models. An id that matches nothing
     * changes nothing and does not fail.
     */
    private static void setValue(FlowSuperEditActivity page, String fieldId, String value) {
        for (Object item : page.adapter.items) {
            for (Field f : ((FlowNodeModel) item).getNode().fields) {
                if (fieldId.equals(f.getSchema().getId())) {
                    f.getValue().setValue(value);
                }
            }
        }
    }

    /**
     * Unlike the sub-table helper, this does not settle after the click; the waits that follow
     * poll instead.
     */
    private static void tap(android.view.View view) {
        try {
            Thread.sleep(600); // past the double-tap guard
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static String toast() {
        // the form's check runs in the background and reports on the main thread
        PlatformRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The message is read from the toast layout's top text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    /** An admin's to-do: 更多 offers 超管编辑 (the edit page) and 强制回退, which sends it back to the node picked. */
    @Test
    public void fromTheToDoEditAndForceBack() {
        com.android.ayplatform.host.Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        // Waits for the more button to be shown before the menu is opened.
        PlatformRule.waitFor(() -> form.moreButton.isShown());
        screens.click("tv_more");
        screens.click("超管编辑");
        screens.until(FlowSuperEditActivity.class);
        // Cancelling the edit page returns to the form, whose menu then offers the rollback.
        screens.click("取消");
        screens.until(FlowDetailActivity.class);
        screens.click("tv_more");
        screens.click("强制回退");
        screens.click("coreflow_rollback_confirm");
        // The rollback is checked on the server: instance 101 must reach node n1.
        PlatformRule.waitFor(() -> platform.server.state().list("workflow", "instances").stream()
                .anyMatch(i -> "101".equals(((JSONObject) i).getString("instanceId")) && "n1".equals(((JSONObject) i).getString("node"))));
    }

    @Test
    public void editAnInstanceAsSuperAdmin() {
        // real_handler is passed as an empty string.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowSuperEditActivity.class).putExtra("entId", "ent1")
                .putExtra("workflowId", "app_leave").putExtra("instanceId", "101").putExtra("nodeId", "n2").putExtra("real_handler", "");
        // setup() runs the activity through create, start and resume before the nodes load.
        FlowSuperEditActivity page = Robolectric.buildActivity(FlowSuperEditActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> page.adapter != null && !page.adapter.items.isEmpty());
        // The seeded instance lists two nodes.
        assertEquals(2, page.adapter.items.size());

        // Emptying the required reason makes confirm refused by the form's check, and the page
        // stays open.
        setValue(page, "f_reason", "");
        tap(page.binding.confirmButton);
        assertEquals("请假事由不能为空", toast());
        assertFalse(page.isFinishing());

        setValue(page, "f_reason", "年假调休");
        tap(page.binding.confirmButton);
        // A valid save closes the page with RESULT_OK.
        PlatformRule.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject inst = platform.server.state().list("workflow", "instances").stream()
                .map(o -> (JSONObject) o).filter(o -> "101".equals(o.getString("instanceId"))).findFirst().get();
        assertEquals("年假调休", inst.getJSONObject("values").getString("f_reason"));
        // The saved edit leaves the instance on node n2.
        assertEquals("n2", inst.getString("node"));
    }
}
