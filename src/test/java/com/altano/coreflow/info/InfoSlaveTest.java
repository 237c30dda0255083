/*
 * Tests the 联系人 sub-table (t_contact) of customer record c101 in app_customer. One part covers the
 * import screen, started with hand-built extras; the other covers the record screen's edit, delete
 * and add flows. Both parts check their results against the server state's slaveRows. Each row
 * there has a masterRecordId and a values object keyed by field id, such as f_cname. The seed
 * gives c101 two contacts and gives the data source two importable rows. Taps that the app treats
 * as a double click are spaced 600 ms apart.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.flowbase.model.slave.Slave;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.altano.coreflow.info.view.InfoSlaveView;
import com.altano.coreflow.info.view.slaveitem.InfoSlaveItemView;
import com.altano.coreflow.view.SlaveAddDialog;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.field.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer 华东贸易有限公司's sub-table 联系人 on its record screen: rows shown, edited, added and deleted; rows
 * imported from its data source.
 */
@RunWith(HostRunner.class)
public class InfoSlaveTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The import screen as the record's sub-table view (SlaveAddClickListener, 导入) starts it for c101. */
    private static InfoSlaveImportActivity openImport() {
        // Describes the main record's app, which the import screen needs to address the sub-table.
        MainAppInfo info = new MainAppInfo();
        info.setEntId("ent1");
        info.setAppType("information");
        info.setAppId("app_customer");
        Slave slave = new Slave();
        slave.slaveId = "t_contact";
        slave.slaveName = "联系人";
        slave.slaveType = "slave";
        // The master table and record ids tie imported rows to customer c101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSlaveImportActivity.class)
                .putExtra("mainInfo", info).putExtra("masterTableId", "t_customer")
                .putExtra("masterRecordId", "c101").putExtra("slave", slave);
        InfoSlaveImportActivity activity = Robolectric.buildActivity(InfoSlaveImportActivity.class, intent).setup().get();
        // Waits until the import screen has loaded its source rows.
        PlatformRule.waitFor(() -> !activity.rows.isEmpty());
        return activity;
    }

    /**
     * Names of c101's contacts, in the order the server state stores them; newly added rows appear
     * at the end.
     */
    private List<String> contactsOfC101() {
        List<String> names = new ArrayList<>();
        for (Object o : platform.server.state().list("info", "slaveRows")) {
            JSONObject row = (JSONObject) o;
            if ("c101".equals(row.getString("masterRecordId"))) {
                names.add(row.getJSONObject("values").getString("f_cname"));
            }
        }
        return names;
    }

    private static ShadowActivity importFirst(InfoSlaveImportActivity activity) throws InterruptedException {
        // a user's taps are more than the app's double-click time (500 ms) apart
        Thread.sleep(600);
        // Checks only the first source row and confirms, then waits for the screen to finish so
        // its result can be read from the shadow.
        activity.rows.get(0).setChecked(true);
        activity.binding.okButton.performClick();
        PlatformRule.waitFor(activity::isFinishing);
        return Shadows.shadowOf(activity);
    }

    @Test
    public void checkedSourceRowBecomesARowOfTheRecord() throws Exception {
        InfoSlaveImportActivity activity = openImport();
        assertEquals(2, activity.rows.size());
        assertEquals("赵总", activity.rows.get(0).getList().get(0).getValue());
        ShadowActivity done = importFirst(activity);
        // Full success returns RESULT_OK with no result Intent, and the imported name is appended
        // after the two seed contacts.
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertNull(done.getResultIntent());
        assertEquals(java.util.Arrays.asList("王经理", "李会计", "赵总"), contactsOfC101());
    }

    @Test
    public void rowImportedTwiceComesBackAsRepeated() throws Exception {
        importFirst(openImport());
        ShadowActivity again = importFirst(openImport());
        // Importing the same row again is reported in the "fail" extra as one repeat, and c101
        // still has only 3 contacts.
        SlaveAddErrorEntity fail = again.getResultIntent().getParcelableExtra("fail");
        assertEquals(1, fail.getRepeatFailCount());
        assertEquals(3, contactsOfC101().size());
    }

    /** The record screen's sub-table view, once it shows rows. */
    private static InfoSlaveView slaveView(InfoDetailActivity detail) {
        // A one-element array lets the lambda store the view it finds.
        InfoSlaveView[] found = new InfoSlaveView[1];
        PlatformRule.waitFor(() -> {
            found[0] = findSlaveView(detail.getWindow().getDecorView());
            // Waits until the view has its slave items and has added at least one row view.
            return found[0] != null && found[0].slave.slaveItems != null && found[0].childContainer.getChildCount() > 0;
        });
        return found[0];
    }

    /**
     * Depth first; returns the first InfoSlaveView found in child order, or null if there is none.
     */
    private static InfoSlaveView findSlaveView(View root) {
        if (root instanceof InfoSlaveView) {
            return (InfoSlaveView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                InfoSlaveView found = findSlaveView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects f_cname values in the order of slaveItems, one per row that has that field.
     */
    private static List<String> shownNames(InfoSlaveView view) {
        List<String> names = new ArrayList<>();
        for (com.galveza.flowbase.model.slave.SlaveItem item : view.slave.slaveItems) {
            for (Field f : item.fields) {
                if ("f_cname".equals(f.getSchema().getId())) {
                    names.add(f.getValue().getValue());
                }
            }
        }
        return names;
    }

    /**
     * Sets every field with that schema id; if no field matches, nothing changes.
     */
    private static void set(List<Field> fields, String fieldId, String value) {
        for (Field f : fields) {
            if (fieldId.equals(f.getSchema().getId())) {
                f.getValue().setValue(value);
            }
        }
    }

    /**
     * The first server row with that f_cname, or null once no such row exists.
     */
    private JSONObject row(String name) {
        for (Object o : platform.server.state().list("info", "slaveRows")) {
            JSONObject row = (JSONObject) o;
            if (name.equals(row.getJSONObject("values").getString("f_cname"))) {
                return row;
            }
        }
        return null;
    }

    /** The row edit dialog the record screen opened last, loaded. */
    private static InfoSlaveModifyDialogActivity startedRowDialog() {
        // The Intent must be taken before the next activity starts. The dialog activity is built
        // from it, and the test waits until it has loaded its infoBlocks.
        PlatformRule.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoSlaveModifyDialogActivity.class.getName(), open.getComponent().getClassName());
        InfoSlaveModifyDialogActivity dialog = Robolectric.buildActivity(InfoSlaveModifyDialogActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> !dialog.infoBlocks.isEmpty());
        return dialog;
    }

    @Test
    public void rowsOfTheRecordScreenEditedAddedAndDeleted() throws InterruptedException {
        // The enterprise id is cached before goInfoDetail, which opens record c101.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        CoreFlowServiceUtil.goInfoDetail("ent1", "app_customer", "c101", 2, "华东贸易有限公司");
        InfoDetailActivity detail = InfoDetailTest.startedDetail();
        InfoSlaveView contacts = slaveView(detail);
        assertEquals("联系人", contacts.nameText.getText().toString());
        assertEquals(java.util.Arrays.asList("王经理", "李会计"), shownNames(contacts));

        // edit: the record goes to edit mode, the first row's save icon opens its edit dialog
        InfoDetailTest.tap(detail.editButton);
        // The sub-table view is looked up again after the edit tap rather than reusing contacts.
        InfoSlaveView editing = slaveView(detail);
        ((InfoSlaveItemView) editing.childContainer.getChildAt(0)).runSaveChain();
        // With f_cname empty, the confirm tap is refused with a toast.
        InfoSlaveModifyDialogActivity dialog = startedRowDialog();
        set(dialog.slaveItem.fields, "f_cname", "");
        InfoDetailTest.tap(dialog.binding.confirmButton);
        assertEquals("姓名不能为空", InfoDetailTest.toast());
        set(dialog.slaveItem.fields, "f_cname", "王总监");
        set(dialog.slaveItem.fields, "f_post", "采购总监");
        InfoDetailTest.tap(dialog.binding.confirmButton);
        PlatformRule.waitFor(dialog::isFinishing);
        // The server row saved under the new name carries the new post.
        assertEquals("采购总监", row("王总监").getJSONObject("values").getString("f_post"));

        // delete the second row from its edit dialog
        ((InfoSlaveItemView) editing.childContainer.getChildAt(1)).runSaveChain();
        // The second row's dialog offers the delete action.
        InfoSlaveModifyDialogActivity second = startedRowDialog();
        Thread.sleep(600); // FastClickUtil ignores a second tap within 500 ms
        second.confirmDelete();
        // confirmDelete opens a dialog, and its "确定" must be pressed before the row is removed on
        // the server.
        Dialog confirm = ShadowDialog.getLatestDialog();
        InfoDetailTest.find(confirm.getWindow().getDecorView(), "确定").performClick();
        PlatformRule.waitFor(() -> row("李会计") == null);

        // add: the sub-table's add button offers 新建, which opens the new-row page
        assertEquals(View.VISIBLE, editing.addButton.getVisibility());
        InfoDetailTest.tap(editing.addButton);
        PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SlaveAddDialog);
        SlaveAddDialog choose = (SlaveAddDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly with the first entry, the one the comment above names
        // 新建.
        choose.listener.onSlaveSelected(choose.slaves.get(0));
        PlatformRule.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InfoSlaveNewActivity page = Robolectric.buildActivity(InfoSlaveNewActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> !page.fields.isEmpty());
        assertEquals("保存", page.binding.confirmButton.getText().toString());
        assertEquals("保存并编辑下一条", page.binding.cancelButton.getText().toString());
        set(page.fields, "f_cname", "周主管");
        set(page.fields, "f_phone", "13800000003");
        InfoDetailTest.tap(page.binding.confirmButton);
        PlatformRule.waitFor(page::isFinishing);
        // The edited row and the new row remain; the deleted row is gone from c101's contacts.
        assertEquals(java.util.Arrays.asList("王总监", "周主管"), contactsOfC101());
    }
}
