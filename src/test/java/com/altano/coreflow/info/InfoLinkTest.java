package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** J29: a customer record links a notice of the other app through the associate chooser. */
@RunWith(HostRunner.class)
public class InfoLinkTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The chooser as the info slave view's AssociateChooseFunction starts it for customer c101 and app 公司公告. */
    private static InfoAssociateChooseActivity openChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoAssociateChooseActivity.class)
                .putExtra("entId", "ent1").putExtra("appType", "information").putExtra("appId", "app_customer")
                .putExtra("recordId", "c101").putExtra("instanceId", "").putExtra("rAppId", "app_notice")
                .putExtra("rAppType", "information").putExtra("title", "相关公告")
                .putExtra("showFields", new ArrayList<>(Arrays.asList("f_title")));
        InfoAssociateChooseActivity activity = Robolectric.buildActivity(InfoAssociateChooseActivity.class, intent).setup().get();
        PlatformRule.waitFor(() -> !activity.items.isEmpty());
        return activity;
    }

    private JSONArray linksOfC101() {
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
        activity.items.get(0).setCheck(true);
        activity.binding.okButton.performClick();
        PlatformRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("n1", linksOfC101().getJSONObject(0).getString("recordId"));
    }

    @Test
    public void nothingCheckedLinksNothing() {
        InfoAssociateChooseActivity activity = openChooser();
        activity.binding.okButton.performClick();
        assertFalse(activity.isFinishing());
        assertTrue(linksOfC101().isEmpty());
    }
}
