/*
 * Opens the to-do form for instance 101 through FlowParam and the detail route, works the
 * sub-table view inside the form's RecyclerView, and checks the server's workflowSlaves rows
 * alongside. until polls a supplier, settling Screens for 100 ms between tries, and fails after 10
 * seconds naming the top screen. first and shown return the first shown view of a class or id, so
 * hidden or replaced views are skipped. Taps go through tap, which sleeps past the double-tap
 * guard before clicking and settles afterwards. set writes values straight into a row screen's
 * field models before its save button is pressed.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.view.FlowSlaveView;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.field.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.function.Supplier;

/**
 * Sub-table rows of the seed's 请假申请 on the form of a to-do (route /coreflow/flow/detail, instance 101 on
 * 部门审批): the node shows 请假明细; a row is added (a row with its required 日期 empty is refused by the form's own
 * check), changed in the row dialog and deleted there.
 */
@RunWith(HostRunner.class)
public class FlowSlaveRowsTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * JUnit makes a new test instance, and so a new Screens, for each test.
     */
    private final Screens screens = new Screens();

    /**
     * Returns the first non-null value; callers that wait on a condition return true or null from
     * the supplier.
     */
    private <T> T until(Supplier<T> found) {
        long end = System.currentTimeMillis() + 10000;
        T t;
        while ((t = found.get()) == null) {
            if (System.currentTimeMillis() > end) {
                // The message names the activity on top, the screen the test was stuck on.
                throw new AssertionError("timed out on " + screens.top());
            }
            screens.settle(100);
        }
        return t;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // A view of the right class that is hidden or detached is passed over, and the search goes
        // on into its children.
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

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        // The ViewGroup check sits in the loop condition, so a plain view ends with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap the app's double-tap guard (500 ms) lets through. */
    private void tap(View view) {
        try {
            // 600 ms is longer than the 500 ms guard, so every tap costs this wait.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Settles 300 ms so that whatever screen the tap opens or closes is in place before the
        // next lookup.
        screens.settle(300);
    }

    /**
     * Sets only the first field whose schema id matches; an unknown id fails with an
     * AssertionError naming it.
     */
    private static void set(List<Field> fields, String id, String value) {
        for (Field f : fields) {
            if (id.equals(f.getSchema().getId())) {
                f.getValue().setValue(value);
                return;
            }
        }
        throw new AssertionError(id);
    }

    /** The sub-table's view on the form (the node view builds it anew as its data comes). */
    private FlowSlaveView table(FlowDetailActivity form) {
        // Looked up on each call, since a table found earlier may be one that is no longer shown.
        return until(() -> first(form.recyclerView, FlowSlaveView.class));
    }

    /** The edit mark of the sub-table's first row on screen. */
    private View rowEdit(FlowDetailActivity form) {
        return until(() -> {
            // Null while there is no table or no first row yet.
            View row = first(form.recyclerView, FlowSlaveView.class) == null ? null : first(form.recyclerView, FlowSlaveView.class).childContainer.getChildAt(0);
            // Returns the edit mark only while it is shown.
            return row == null ? null : shown(row, ViewIds.slaveItemNext);
        });
    }

    private <T extends Activity> T top(Class<T> type) {
        // Waits until the top screen has the given type and returns it cast.
        return until(() -> type.isInstance(screens.top()) ? type.cast(screens.top()) : null);
    }

    private JSONArray rows() {
        // The server's stored sub-table rows, read fresh on each call.
        return platform.server.state().list("workflowSlaves", "rows");
    }

    private FlowDetailActivity openForm() {
        Screens.grantRuntimePermissions(); // the form asks for the location
        FlowParam param = new FlowParam("app_leave");
        param.setEntId("ent1");
        param.setInstanceId("101");
        param.setNodeId("n2");
        param.setAction(0);
        // navigation() opens the detail route, and top then waits for the form to come up.
        CoreFlowServiceUtil.getFlowDetail(param).navigation();
        FlowDetailActivity form = top(FlowDetailActivity.class);
        return form;
    }

    @Test
    public void addEditAndDeleteRows() {
        FlowDetailActivity form = openForm();
        FlowSlaveView table = until(() -> {
            FlowSlaveView t = first(form.recyclerView, FlowSlaveView.class);
            // A visible add button means the table can be edited on this node.
            return t != null && t.addButton.getVisibility() == View.VISIBLE ? t : null;
        });
        assertEquals("请假明细", table.nameText.getText().toString());
        assertEquals(0, table.childContainer.getChildCount());

        // a new row: the required 日期 left empty is refused, then saved
        tap(table.addButton);
        FlowSlaveNewActivity add = top(FlowSlaveNewActivity.class);
        // Waits for the new-row screen to build its field list before set looks fields up.
        until(() -> add.slaveItem.fields);
        set(add.slaveItem.fields, "f_hours", "4");
        set(add.slaveItem.fields, "f_note", "上午看病");
        tap(add.binding.leftButton);
        // The form's own required-field message; nothing reaches the server, so rows stays empty.
        assertEquals("日期为必填项", Screens.newToast());
        assertTrue(rows().isEmpty());
        set(add.slaveItem.fields, "f_date", "2026-12-15");
        // With the date filled in, the same button saves and returns to the form.
        tap(add.binding.leftButton);
        top(FlowDetailActivity.class);
        // Waits until the rebuilt table shows one row.
        until(() -> table(form).childContainer.getChildCount() == 1 ? true : null);
        assertEquals(1, rows().size());
        JSONObject row = rows().getJSONObject(0);
        // The saved row is linked to instance 101, and its values are stored as strings.
        assertEquals("101", row.getString("instanceId"));
        assertEquals("4", row.getJSONObject("values").getString("f_hours"));

        // the row's edit dialog changes it
        tap(rowEdit(form));
        FlowSlaveModifyDialogActivity edit = top(FlowSlaveModifyDialogActivity.class);
        // Waits for the dialog to load the row it edits.
        until(() -> edit.flowSlave);
        set(edit.slaveItem.fields, "f_hours", "3");
        tap(edit.binding.leftButton);
        top(FlowDetailActivity.class);
        // The change is checked on the server's stored row, not on screen.
        until(() -> "3".equals(rows().getJSONObject(0).getJSONObject("values").getString("f_hours")) ? true : null);

        // and deletes it
        tap(rowEdit(form));
        FlowSlaveModifyDialogActivity delete = top(FlowSlaveModifyDialogActivity.class);
        // 删除 opens a confirmation dialog, found through Screens::dialog; its button is matched by
        // the confirm string's text.
        tap(ViewTreeDumper.findText(delete.getWindow().getDecorView(), "删除"));
        Dialog confirm = until(Screens::dialog);
        tap(ViewTreeDumper.findText(confirm.getWindow().getDecorView(), delete.getString(CoreFlowStringResourceIds.confirmText)));
        top(FlowDetailActivity.class);
        // Both the server rows and the table on screen must end empty.
        until(() -> rows().isEmpty() && table(form).childContainer.getChildCount() == 0 ? true : null);
    }

    /** A refresh of the sub-table (a row screen returning) with no change listener set reloads it. */
    @Test
    public void refreshWithoutListener() {
        FlowDetailActivity form = openForm();
        FlowSlaveView table = until(() -> {
            FlowSlaveView t = first(form.recyclerView, FlowSlaveView.class);
            return t != null && t.addButton.getVisibility() == View.VISIBLE ? t : null;
        });
        // With no listener set and a canceled result passed in, the table still reloads and stays
        // without rows.
        table.setSlaveItemChangeListener(null);
        table.handleActivityResult(Activity.RESULT_CANCELED, null);
        screens.settle(300);
        assertEquals(0, table.childContainer.getChildCount());
    }

    /** 保存并编辑下一条 on a new row saves it and opens a fresh new-row screen for the next one. */
    @Test
    public void saveAndAddNext() {
        FlowDetailActivity form = openForm();
        tap(until(() -> {
            FlowSlaveView t = first(form.recyclerView, FlowSlaveView.class);
            return t != null && t.addButton.getVisibility() == View.VISIBLE ? t.addButton : null;
        }));
        FlowSlaveNewActivity first = top(FlowSlaveNewActivity.class);
        until(() -> first.slaveItem.fields);
        set(first.slaveItem.fields, "f_date", "2026-12-15");
        set(first.slaveItem.fields, "f_hours", "2");
        // rightButton is 保存并编辑下一条.
        tap(first.binding.rightButton);
        // Requires a FlowSlaveNewActivity on top that is not first, which proves a fresh screen
        // opened.
        FlowSlaveNewActivity next = until(() -> screens.top() instanceof FlowSlaveNewActivity && screens.top() != first ? (FlowSlaveNewActivity) screens.top() : null);
        until(() -> next.slaveItem.fields);
        assertEquals(1, rows().size());
        // Every field of the fresh screen must be null or empty, so nothing carries over from the
        // saved row.
        assertTrue(next.slaveItem.fields.stream().allMatch(f -> f.getValue().getValue() == null || f.getValue().getValue().isEmpty()));
    }
}
