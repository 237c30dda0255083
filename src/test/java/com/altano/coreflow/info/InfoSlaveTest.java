package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.List;

/** J27: rows of customer 华东贸易有限公司's sub-table 联系人 imported from its data source. */
@RunWith(HostRunner.class)
public class InfoSlaveTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The import screen as the record's sub-table view (SlaveAddClickListener, 导入) starts it for c101. */
    private static InfoSlaveImportActivity openImport() {
        MainAppInfo info = new MainAppInfo();
        info.setEntId("ent1");
        info.setAppType("information");
        info.setAppId("app_customer");
        Slave slave = new Slave();
        slave.slaveId = "t_contact";
        slave.slaveName = "联系人";
        slave.slaveType = "slave";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSlaveImportActivity.class)
                .putExtra("mainInfo", info).putExtra("masterTableId", "t_customer")
                .putExtra("masterRecordId", "c101").putExtra("slave", slave);
        InfoSlaveImportActivity activity = Robolectric.buildActivity(InfoSlaveImportActivity.class, intent).setup().get();
        PlatformRule.waitFor(() -> !activity.rows.isEmpty());
        return activity;
    }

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
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertNull(done.getResultIntent());
        assertEquals(java.util.Arrays.asList("王经理", "李会计", "赵总"), contactsOfC101());
    }

    @Test
    public void rowImportedTwiceComesBackAsRepeated() throws Exception {
        importFirst(openImport());
        ShadowActivity again = importFirst(openImport());
        SlaveAddErrorEntity fail = again.getResultIntent().getParcelableExtra("fail");
        assertEquals(1, fail.getRepeatFailCount());
        assertEquals(3, contactsOfC101().size());
    }
}
