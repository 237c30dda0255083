/*
 * Exercises CardConfigureActivity for the app_customer information app while PlatformRule keeps a
 * logged-in session and the server whose state is read back. open() starts the screen with the
 * extras it reads and waits until the fragment tagged "list" (an InfoFieldConfigFragment) has a
 * view. The tests then tap slot rows found by tag, choose a field in the picker dialog's
 * ExpandableListView, and confirm. After saving, the test checks the server's "info"/"apps" entry
 * and opens the record list to see the newly chosen field on the cards. The reset test instead
 * checks that the server's default card comes back without leaving the screen.
 */
package com.altano.coreflow.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The record card of 客户信息 configured on CardConfigureActivity (nothing in the app starts it: opened by
 * intent with the extras it reads); the saved card is what the record list is served next.
 */
@RunWith(HostRunner.class)
public class InfoCardConfigTest {

    /**
     * Every test runs logged in, and platform.server holds the state that the save request writes
     * to.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The first shown view under root with this text, depth first. */
    private static View find(View root, String text) {
        // The isShown check skips hidden views that carry the same label, so only text the user
        // could actually tap is matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // Children are searched depth first in order, and the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A field's place in the picker's one expanded group (客户信息) below its header. */
    private static int flatPosition(String title) {
        // Reads the picker's data from the CardFieldState singleton. Group 0 is the single
        // expanded group, so the picker must already be open and filled when this runs.
        java.util.List<?> fields = CardFieldState.getInstance().cardFields.get(0).getChild();
        for (int i = 0; i < fields.size(); i++) {
            if (title.equals(((CardFieldSelectBean) fields.get(i)).getTitle())) {
                // In an ExpandableListView the group header takes the first flat position, so
                // child i sits at i + 1. For example, the third field (index 2) is at flat
                // position 3.
                return i + 1;
            }
        }
        // A field title missing from the group fails the test at once instead of clicking the
        // wrong row.
        throw new AssertionError("no field " + title);
    }

    private static CardConfigureActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardConfigureActivity.class)
                .putExtra("entId", "ent1").putExtra("appType", "information").putExtra("appId", "app_customer")
                .putExtra("isHasListView", true);
        CardConfigureActivity activity = Robolectric.buildActivity(CardConfigureActivity.class, intent).setup().get();
        // findFragmentByTag is called twice because the first null check guards the getView call
        // on the second. The test waits for both the fragment and its view, because callers cast
        // the fragment and read its rowsLayout.
        PlatformRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("list") != null
                && activity.getSupportFragmentManager().findFragmentByTag("list").getView() != null);
        return activity;
    }

    private JSONObject customerApp() {
        // Linear scan of the server's app list. The entries are fastjson JSONObjects, so each one
        // is cast before its appId is read.
        for (Object o : platform.server.state().list("info", "apps")) {
            if ("app_customer".equals(((JSONObject) o).getString("appId"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no app_customer");
    }

    @Test
    public void thirdFieldChosenAndSavedShowsOnTheListCard() {
        CardConfigureActivity activity = open();
        InfoFieldConfigFragment fields = (InfoFieldConfigFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
        // the seed's card: title 客户名称, field one 所在城市, field two 客户等级, field three unset
        View third = fields.rowsLayout.findViewWithTag("thirdField");
        // Child 1 of a slot row holds the chosen field's title, or this placeholder while the slot
        // is unset.
        assertEquals("请选择卡片中显示的字段", ((TextView) ((ViewGroup) third).getChildAt(1)).getText().toString());
        third.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ExpandableListView groups = picker.getWindow().findViewById(ViewIds.expandableList);
        // Clicking the child's flat position selects that field. The picker reads only the
        // position, so a null view is enough here.
        groups.performItemClick(null, flatPosition("年采购额"), 0);
        // The confirm label is looked up from the string resource, so the match follows whatever
        // text the button actually shows.
        find(picker.getWindow().getDecorView(), activity.getString(com.altano.coreflow.CoreFlowStringResourceIds.confirm)).performClick();
        assertEquals("年采购额", ((TextView) ((ViewGroup) fields.rowsLayout.findViewWithTag("thirdField")).getChildAt(1)).getText().toString());

        find(activity.getWindow().getDecorView(), "保存").performClick();
        // The screen finishes only after the server has accepted the save, so the test waits
        // before checking the result code.
        PlatformRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The third slot is stored as the field id f_amount, while keyColumn is still f_name.
        // Saving one slot therefore leaves the card's title column untouched.
        assertEquals("f_amount", customerApp().getJSONObject("card").getString("thirdField"));
        assertEquals("f_name", customerApp().getJSONObject("card").getString("keyColumn"));

        // the record list opened next shows each card's 年采购额
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        // goInfo reads the enterprise id from Cache, which is why the id is put first. It only
        // starts an activity, so the intent is captured and the activity is built by hand.
        CoreFlowServiceUtil.goInfo(null, "app_customer", null);
        Intent list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InfoActivity records = Robolectric.buildActivity(InfoActivity.class, list).setup().get();
        // Waits until some shown text contains 90000. That value appears on a card only once the
        // saved third field is rendered.
        PlatformRule.waitFor(() -> showing(records.getWindow().getDecorView(), "90000"));
    }

    /** Whether a shown text view under root holds the text. */
    private static boolean showing(View root, String text) {
        // Unlike find, this matches substrings, so a value embedded in a longer line of card text
        // still counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showing(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void resetBringsBackTheAppsDefaultCard() {
        CardConfigureActivity activity = open();
        InfoFieldConfigFragment fields = (InfoFieldConfigFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
        // Opens the picker for the first slot, which the seeded card fills with 所在城市.
        fields.rowsLayout.findViewWithTag("firstField").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ExpandableListView groups = picker.getWindow().findViewById(ViewIds.expandableList);
        // tapping the chosen 所在城市 again clears the slot
        groups.performItemClick(null, flatPosition("所在城市"), 0);
        find(picker.getWindow().getDecorView(), activity.getString(com.altano.coreflow.CoreFlowStringResourceIds.confirm)).performClick();
        TextView first = (TextView) ((ViewGroup) fields.rowsLayout.findViewWithTag("firstField")).getChildAt(1);
        assertEquals("请选择卡片中显示的字段", first.getText().toString());
        // Reset fetches the app's default card from the server, so the slot text is polled
        // afterwards rather than checked at once.
        activity.findViewById(com.altano.coreflow.R.id.field_config_reset).performClick();
        PlatformRule.waitFor(() -> "所在城市".contentEquals(((TextView) ((ViewGroup) fields.rowsLayout.findViewWithTag("firstField")).getChildAt(1)).getText()));
        // Reset refills the rows but keeps the screen open, unlike save.
        assertFalse(activity.isFinishing());
    }
}
