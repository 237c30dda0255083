/*
 * Exercises the smart seal's use, bind and unbind screens as a logged-in user, with the enterprise
 * and the current user put in the cache before each test. Screens open through their router paths
 * with a data bundle and are handed back by Screens.settle. No seal device answers, so the connect
 * attempts made here end in a not-found toast. The steps that follow a device's answer are run by
 * placing the next fragment by hand. Results are checked in the toast text and in the server's
 * seal table and use list, read through the rule's server state.
 */
package com.galveza.sealmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.export.sealManager.SealManagerRouterTable;
import com.galveza.sealmanager.activity.CameraSealActivity;
import com.galveza.sealmanager.activity.SealBindActivity;
import com.galveza.sealmanager.activity.SealUnbindActivity;
import com.galveza.sealmanager.activity.SealUseActivity;
import com.galveza.sealmanager.bean.CommandResult;
import com.galveza.sealmanager.fragment.SealBindFragment;
import com.galveza.sealmanager.fragment.SealOperateFragment;
import com.galveza.sealmanager.fragment.SealOperationFragment;
import com.galveza.sealmanager.fragment.SealRecordFragment;
import com.galveza.sealmanager.fragment.SealSelectFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The smart seal's bind, unbind and use screens against the stand-in server; no seal is in range. */
@RunWith(HostRunner.class)
public class SealManagerTest {

    /**
     * The rule logs in and runs the platform server whose state the helpers below read.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        User me = new User();
        me.setRealName("演示用户");
        // The cached user's real name is expected in the lururen field of a new binding.
        Cache.put("CacheKey_USER", me);
    }

    private static String toast() {
        // Reads the text view inside the latest toast's custom view. If no toast has been shown
        // yet, getLatestToast is null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    private JSONArray sealTable() {
        // The seal table rows as the server holds them, so changes made by the screens show up
        // here.
        return platform.server.state().section("seal").getJSONObject("tables").getJSONArray("t_seal");
    }

    /**
     * The enterprise, app and table ids that the bind and unbind screens read.
     */
    private static Bundle form() {
        Bundle data = new Bundle();
        data.putString("entId", "ent1");
        data.putString("appId", "app_seal");
        data.putString("tableId", "t_seal");
        return data;
    }

    /** The form's seals get their mac from the seal table; connecting fails with the seal SDK's message. */
    @Test
    public void useASealConnectFailsWithTheSdkMessage() {
        // The use screen reads its own keys, sealAppId and sealTableId, not the appId and tableId
        // that form() puts in.
        Screens screens = new Screens();
        Bundle data = new Bundle();
        data.putString("entId", "ent1");
        data.putString("sealAppId", "app_seal");
        data.putString("sealTableId", "t_seal");
        data.putString("sealViewId", "v1");
        // The two seals arrive as JSON strings without a MAC. The first has yongzhangcishu 3 and
        // the second has 0.
        data.putStringArrayList("sealList", new ArrayList<>(Arrays.asList(
                "{\"id\":\"s1\",\"yongzhangmingcheng\":\"公司公章\",\"yongzhangcishu\":\"3\",\"qifengzhangmoshicish\":\"0\"}",
                "{\"id\":\"s2\",\"yongzhangmingcheng\":\"合同专用章\",\"yongzhangcishu\":\"0\",\"qifengzhangmoshicish\":\"0\"}")));
        ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_USE).withBundle("data", data).navigation();
        SealUseActivity use = (SealUseActivity) screens.settle(1000);
        SealSelectFragment select = (SealSelectFragment) use.getSupportFragmentManager().findFragmentById(IdRes.fragment_container);
        // MACs are filled in from the seal table after loading, so the wait lasts until the
        // selected seal has one.
        PlatformRule.waitFor(() -> select.selectedSeal != null && select.selectedSeal.getMac() != null);
        // The first seal is selected when the screen opens.
        assertEquals("公司公章", select.sealNameView.getText().toString());
        // The second seal's MAC comes from the seal table by its id.
        assertEquals("A4:C1:38:00:00:02", select.seals.get(1).getMac());

        use.findViewById(IdRes.connectButton).performClick();
        PlatformRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Connecting tries the first seal's MAC and fails with a toast that names it, and the
        // select fragment stays in place.
        assertEquals("未找到设备 A4:C1:38:00:00:01", toast());
        assertTrue(use.getSupportFragmentManager().findFragmentById(IdRes.fragment_container) instanceof SealSelectFragment);

        // The second seal has yongzhangcishu 0, so the click is refused at once with no wait and
        // no connect.
        select.selectedSeal = select.seals.get(1);
        use.findViewById(IdRes.connectButton).performClick();
        assertEquals("印章没有剩余使用次数", toast());
    }

    /** A seal is bound under a name not typed empty; binding one already bound is refused; unbinding removes its record. */
    @Test
    public void bindAndUnbindKeepTheSealTable() {
        Screens screens = new Screens();
        ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_BIND).withBundle("data", form()).navigation();
        SealBindActivity bind = (SealBindActivity) screens.settle(1000);
        SealBindFragment bindFragment = (SealBindFragment) bind.getSupportFragmentManager().findFragmentById(IdRes.fragment_container);
        // A scanned MAC is set by hand, and the views are updated as a scan would update them.
        bindFragment.scannedMac = "A4:C1:38:00:00:09";
        bindFragment.updateViewVisibility();
        // A name made only of spaces counts as empty and brings up the name prompt.
        bindFragment.macInput.setText("  ");
        bindFragment.deviceView.performClick();
        assertEquals("请输入印章名称", toast());
        bindFragment.macInput.setText("财务章");
        bindFragment.deviceView.performClick();
        // With a name typed, the click tries to connect and fails for the scanned MAC. The typed
        // name is kept on the activity.
        PlatformRule.waitFor(() -> toast().startsWith("未找到设备"));
        assertEquals("未找到设备 A4:C1:38:00:00:09", toast());
        assertEquals("财务章", bind.sealName);

        // as after a seal answered: the operation screen saves the binding
        SealOperationFragment operation = new SealOperationFragment("财务章", "A4:C1:38:00:00:09");
        bind.getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, operation).commitNow();
        // The bind save runs in the background, and the wait lasts until the activity finishes.
        operation.bindSeal(new CommandResult("", "0", "1"));
        PlatformRule.waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // The seed holds two seals, so the new binding is the third row, at index 2.
        JSONObject bound = sealTable().getJSONObject(2);
        assertEquals("A4:C1:38:00:00:09", bound.getString("mac17"));
        assertEquals("演示用户", bound.getString("lururen"));

        // A second bind screen tries the same MAC as the first.
        ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_BIND).withBundle("data", form()).navigation();
        SealBindActivity again = (SealBindActivity) screens.settle(1000);
        SealOperationFragment twice = new SealOperationFragment("财务章", "A4:C1:38:00:00:09");
        again.getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, twice).commitNow();
        twice.bindSeal(new CommandResult("", "0", "1"));
        PlatformRule.waitFor(() -> "该印章已绑定".equals(toast()));
        // The refusal leaves the screen open and the table still at three rows.
        assertFalse(again.isFinishing());
        assertEquals(3, sealTable().size());

        // Seal s2 is unbound using its name and MAC.
        Bundle unbindData = form();
        unbindData.putString("recordId", "s2");
        unbindData.putString("deviceName", "合同专用章");
        unbindData.putString("deviceId", "A4:C1:38:00:00:02");
        ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_UNBIND).withBundle("data", unbindData).navigation();
        SealUnbindActivity unbind = (SealUnbindActivity) screens.settle(1000);
        // Confirm tries to connect to s2's MAC and fails the same way.
        unbind.findViewById(IdRes.confirm).performClick();
        PlatformRule.waitFor(() -> toast().startsWith("未找到设备"));
        assertEquals("未找到设备 A4:C1:38:00:00:02", toast());
        // The operate fragment is placed with a null second argument, and its submit is expected
        // to delete the record.
        SealOperateFragment operate = new SealOperateFragment("合同专用章", null);
        unbind.getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, operate).commitNow();
        unbind.findViewById(IdRes.submitButton).performClick();
        PlatformRule.waitFor(unbind::isFinishing);
        assertEquals("解绑成功", toast());
        // The unbind screen returns OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        // No row with id s2 may remain.
        for (Object row : sealTable()) {
            assertFalse("s2".equals(((JSONObject) row).getString("id")));
        }
    }

    /** The record screen, recreated by the system after a rotation, shows the chosen seal again. */
    @Test
    public void aRecreatedRecordScreenKeepsItsSeal() {
        Bundle data = new Bundle();
        data.putStringArrayList("sealList", new ArrayList<>());
        // Built directly rather than routed, with an empty seal list.
        ActivityController<SealUseActivity> use = Robolectric.buildActivity(SealUseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SealUseActivity.class).putExtra("data", data)).setup();
        com.galveza.sealmanager.bean.SealBean seal = new com.galveza.sealmanager.bean.SealBean();
        seal.setName("公司公章");
        use.get().getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, new SealRecordFragment(seal)).commitNow();
        // After recreation the fragment is rebuilt from saved state, so the name shown has to come
        // from what the fragment saved.
        use.recreate();
        SealRecordFragment record = (SealRecordFragment) use.get().getSupportFragmentManager().findFragmentById(IdRes.fragment_container);
        assertEquals("公司公章", record.nameView.getText().toString());
    }

    /** A seal use is recorded on the form's workflow node, then the stamp is photographed. */
    @Test
    public void useIsRecordedThenPhotographed() {
        Screens screens = new Screens();
        Bundle data = new Bundle();
        data.putString("entId", "ent1");
        data.putString("app", "app_contract");
        data.putString("formId", "i7");
        data.putString("nodeId", "WorkNode_1");
        data.putString("mainTableId", "t_contract");
        data.putString("mainRecordId", "r7");
        data.putString("slaveTableId", "yongzhangxiangqing1");
        data.putStringArrayList("sealList", new ArrayList<>());
        ARouter.getInstance().build(SealManagerRouterTable.PATH_PAGE_SEAL_USE).withBundle("data", data).navigation();
        SealUseActivity use = (SealUseActivity) screens.settle(1000);
        // A seal with record id s1 and both counts at 0 is set up for recording.
        com.galveza.sealmanager.bean.SealBean seal = new com.galveza.sealmanager.bean.SealBean();
        seal.setRecordId("s1");
        seal.setName("公司公章");
        seal.setNormalTimes("0");
        seal.setDuringTimes("0");
        SealRecordFragment record = new SealRecordFragment(seal);
        use.getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, record).commitNow();
        // With both counts at 0, submit is refused with the no-uses-left toast before any request
        // is sent.
        use.findViewById(IdRes.submit).performClick();
        assertEquals("印章没有剩余使用次数", toast());

        // With normalTimes at 2, submit goes ahead and is expected to record the use and then open
        // the camera screen.
        seal.setNormalTimes("2");
        use.findViewById(IdRes.submit).performClick();
        // settle is called on each round until the camera activity is the one it returns.
        PlatformRule.waitFor(() -> screens.settle(100) instanceof CameraSealActivity);
        // Exactly one use is expected, carrying the form instance i7, the seal's record id s1 and
        // the main record r7 from the bundle.
        JSONArray uses = platform.server.state().list("seal", "uses");
        assertEquals(1, uses.size());
        assertEquals("i7", uses.getJSONObject(0).getString("instanceId"));
        assertEquals("s1", uses.getJSONObject(0).getString("record_id"));
        assertEquals("r7", uses.getJSONObject(0).getString("master_record_id"));
    }
}
