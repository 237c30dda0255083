/*
 * Opens a colleague's profile, the complaint form, and the more-information and business-card
 * pages as real activities under Robolectric, signed in through the platform rule as demo. setUp
 * caches the enterprise id, a chat flag and the user "u1" before each test. Loading is
 * asynchronous, so each test polls with PlatformRule.waitFor until the content view shows or a
 * list fills, and only then reads the bound views. The third test also switches the session to a
 * second enterprise and fetches the card page over HTTP with the session's cookies.
 */
package com.galveza.component_ayprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


/** A colleague's profile from the stand-in server: name, jobs, phone; the job list opens. */
@RunWith(HostRunner.class)
public class ColleagueDetailTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("hasChat", false);
        User me = new User();
        me.userId = "u1";
        Cache.put("CacheKey_USER", me);
    }

    @Test
    public void openAColleagueAndTheirJobs() {
        Intent open = new Intent(app, ColleagueDetailActivity.class).putExtra("login_id", "u2").putExtra("entId", "ent1");
        ColleagueDetailActivity detail = Robolectric.buildActivity(ColleagueDetailActivity.class, open).setup().get();
        // The profile content stays hidden until the colleague's data has loaded; reading the rows
        // earlier would see empty labels.
        PlatformRule.waitFor(() -> detail.binding.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals("新同事", detail.binding.levelText.getText().toString());
        assertEquals("专员", detail.binding.menuCoupons.getRightLabelTextView().getText().toString());
        assertEquals("13800000002", detail.binding.menuMessages.getRightLabelTextView().getText().toString());
        // The activity keeps the colleague's jobs in order, and the first of them is the one shown
        // on the row above.
        assertEquals(Arrays.asList("专员", "培训讲师"), detail.jobs);

        // Tapping the jobs row opens a dialog, and its decor view is searched for the label 兼职 and
        // for the second job.
        detail.binding.menuCoupons.performClick();
        View jobs = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(jobs, "兼职") != null && findText(jobs, "培训讲师") != null);
    }

    @Test
    public void aReportNeedsAReasonATextAndAPicture() {
        ComplaintActivity report = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        report.binding.inputView.setText("反复发送广告");
        report.binding.checkBox3.setChecked(true);
        report.binding.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reason box is ticked and text entered, so the form staying open here shows that the
        // picture is the missing requirement.
        assertFalse(report.isFinishing()); // no picture yet

        report.imagePaths.add("/sdcard/shot.png");
        report.binding.actionButton.performClick();
        // The clock is advanced 600 ms so that main-thread work posted with a delay runs before
        // the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(report.isFinishing());
    }

    /** The colleague's more-information page from their profile; where the enterprise has cards, their business card; both name the current enterprise. */
    @Test
    public void moreInformationAndBusinessCard() throws Exception {
        Screens screens = new Screens();
        Intent open = new Intent(app, ColleagueDetailActivity.class).putExtra("login_id", "u2").putExtra("entId", "ent1");
        ColleagueDetailActivity detail = Robolectric.buildActivity(ColleagueDetailActivity.class, open).setup().get();
        PlatformRule.waitFor(() -> detail.binding.contentLayout.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.menu_settings).performClick();
        // settle(500) lets the started activity come up and returns the one on top, here the
        // more-information page for "u2".
        MoreInformationActivity more = (MoreInformationActivity) screens.settle(500);
        assertEquals("u2", more.userId);
        assertEquals("未设置", more.binding.menuItem1.getRightLabelTextView().getText().toString()); // no birthday
        assertEquals(View.GONE, more.binding.menuItem6.getVisibility()); // no cards in this enterprise
        assertEquals("1", more.binding.menuItem7.getRightLabelTextView().getText().toString()); // the enterprise they share
        more.finish();
        screens.settle(200);

        // Opening the page through the export utility with a birthday makes the birthday row show
        // it, and on this page the card row can be tapped.
        AyPrivateServiceUtil.navigateMoreInformationPage("u2", "u2", "新同事", "nanjinganyuankeji", "1990-05-01", 1, false, false);
        MoreInformationActivity withCard = (MoreInformationActivity) screens.settle(500);
        assertEquals("1990-05-01", withCard.binding.menuItem1.getRightLabelTextView().getText().toString());
        withCard.binding.menuItem6.performClick();
        BusinessCardActivity card = (BusinessCardActivity) screens.settle(500);
        assertEquals("名片", card.getTitleView().getText().toString());
        assertTrue(shadowOf(card.webView.getSystemWebView()).getLastLoadedUrl().endsWith("/m/infoimg?userId=u2"));

        // switched to 示例物流, the profile's enterprise and the card name it
        boolean[] switched = new boolean[1];
        com.altano.appresource.user.UsersAndEntServieImpl.switchEnt("ent1", "ent2", new com.altano.base.httplib.callback.AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                switched[0] = true;
            }
        });
        // The switch answers through a callback, so a one-element array carries the result out of
        // the anonymous class and the test polls it.
        PlatformRule.waitFor(() -> switched[0]);
        Intent there = new Intent(app, ColleagueDetailActivity.class).putExtra("login_id", "u2").putExtra("entId", "ent2");
        ColleagueDetailActivity other = Robolectric.buildActivity(ColleagueDetailActivity.class, there).setup().get();
        PlatformRule.waitFor(() -> !other.colleagueJobs.isEmpty());
        assertEquals("示例物流", other.colleagueJobs.get(0).entName);
        String url = platform.url + "m/infoimg?userId=u2";
        // The card page is fetched outside the web view with the cookies stored for its URL, so
        // the server answers for the switched session.
        okhttp3.Request page = new okhttp3.Request.Builder().url(url).header("Cookie", com.altano.base.httplib.CookieUtil.getCookies(url)).build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(page).execute()) {
            assertTrue(answer.body().string().contains("<p id=\"ent\">示例物流</p>"));
        }
    }

    /**
     * Depth-first search that returns the first view whose whole text equals the given text, or
     * null; unlike ChatGroupTest.find, a partial match does not count.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
