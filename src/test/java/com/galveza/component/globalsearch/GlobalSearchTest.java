/*
 * Exercises the global search screen against the server that PlatformRule starts and signs in to
 * as demo, reading the rule's server state back to check what the app wrote. Each test builds the
 * search activity, or reaches it from the main screen, finds the search fragment in its container,
 * and uses waitFor to pump the main looper while replies arrive. The history tests rely on u1's
 * seeded history holding three keywords in a fixed order. Activities built here are driven through
 * pause, stop and destroy at the end so they do not outlive the test.
 */
package com.galveza.component.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.component.globalsearch.activity.GlobalSearchActivity;
import com.galveza.component.globalsearch.ui.GlobalSearchFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The global search page against the stand-in server, signed in as the seed user u1. */
@RunWith(HostRunner.class)
public class GlobalSearchTest {

    /**
     * Signs in as demo before each test; its server and url fields are what the tests query.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void signIn() {
        // Icon and toast helpers are initialised on this application before any activity is built.
        Application app = RuntimeEnvironment.getApplication();
        IconManager.init(app);
        ToastUtil.getInstance(app);
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    /**
     * Polls up to 200 rounds, idling the main looper and then sleeping 25 ms, so a condition gets
     * about 200 × 25 ms = 5 s of real time; the final check fails the test with "timed out"
     * instead of returning quietly. The real sleep matters because the condition may depend on
     * work outside the main looper.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Reads u1's history array straight from the server's globalsearch section; a missing section
     * or key yields null before the last call and ends in a NullPointerException.
     */
    private JSONArray serverHistory() {
        return platform.server.state().section("globalsearch").getJSONObject("history").getJSONArray("u1");
    }

    /** The page shows the user's search history as tags; a tag's close drops it, clearing drops them all. */
    @Test
    public void historyIsShownHiddenAndCleared() throws Exception {
        org.robolectric.android.controller.ActivityController<GlobalSearchActivity> controller =
                Robolectric.buildActivity(GlobalSearchActivity.class).setup();
        GlobalSearchActivity page = controller.get();
        GlobalSearchFragment search = (GlobalSearchFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.global_search_fragment_container);
        // Waits for all three seeded keywords; the list is then compared in the order the page
        // holds them.
        waitFor(() -> search.historyTags.size() == 3);
        assertEquals(Arrays.asList("请假", "报销单", "采购申请"), search.historyTags);
        assertEquals(3, search.historyTagView.getTags().size());

        // Adds a history row at index 0 so the adapter's close listener has a row to drop.
        search.searchItems.add(new com.galveza.component.globalsearch.model.SearchItem("报销单", "", "history"));
        search.autoTextAdapter.listener.onItemClose(null, 0);
        // Dropping one entry must reach the server: three seeded entries leave two.
        waitFor(() -> serverHistory().size() == 2);
        assertTrue(search.searchItems.isEmpty());

        Thread.sleep(1100); // FastClickUtil ignores a second tap within a second
        // The tags clear at once on the click, while the server-side delete is waited for.
        search.clearHistoryView.performClick();
        assertTrue(search.historyTagView.getTags().isEmpty());
        waitFor(() -> serverHistory().isEmpty());
        controller.pause().stop().destroy();
    }
    /** Typing shows the history keywords that contain the text as suggestion rows. */
    @Test
    public void typingSuggestsMatchingHistory() throws Exception {
        org.robolectric.android.controller.ActivityController<GlobalSearchActivity> controller =
                Robolectric.buildActivity(GlobalSearchActivity.class).setup();
        GlobalSearchFragment search = (GlobalSearchFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.global_search_fragment_container);
        waitFor(() -> search.historyTags.size() == 3);
        // Only one seeded keyword contains this text, so exactly one suggestion row is expected.
        search.searchView.editText.setText("申请");
        waitFor(() -> search.searchItems.size() == 1);
        assertEquals("采购申请", search.searchItems.get(0).text);
        assertEquals(1, search.autoTextAdapter.getItemCount());
        controller.pause().stop().destroy();
    }

    /** 门户搜索 in the 工作台 header opens the search; a tapped suggestion searches it and the results page lists its hits. */
    @Test
    public void headerSearchSuggestionShowsItsResults() throws Exception {
        Screens screens = new Screens();
        MainActivity main = screens.mainScreen("工作台");
        // The header's search entry shows an icon-font glyph, so the text searched for is the one
        // IconManager maps to 门户搜索.
        ViewTreeDumper.click(ViewTreeDumper.findText(main.findViewById(R.id.head_relative), IconManager.resetLoader().getIcon("门户搜索")));
        GlobalSearchActivity page = (GlobalSearchActivity) screens.settle(1000);
        GlobalSearchFragment search = (GlobalSearchFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.global_search_fragment_container);
        search.searchView.editText.setText("报销");
        // Waits until the suggestion list has laid out exactly one child view for the typed text.
        waitFor(() -> search.autoTextList.getChildCount() == 1);
        ViewTreeDumper.click(ViewTreeDumper.findText(search.autoTextList, "报销单"));
        screens.settle(500);
        // Tapping a suggestion both records it in the server-side history and loads the results
        // page.
        assertTrue(serverHistory().contains("报销单"));
        android.webkit.WebView web = ((app.unsupported.WebBrowserFragment) search.webFragment).getWebView().getSystemWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The results address carries the keyword percent-encoded, followed by type=all.
        assertTrue(url, url.endsWith("space-ent1/m/dataview/globalSearch?keyword=%E6%8A%A5%E9%94%80%E5%8D%95&type=all"));
        // Robolectric's web view renders nothing, so the page is fetched with OkHttp and its
        // markup checked instead.
        String results = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(results, results.contains("<li data-kind=\"业务数据\">李四的报销单</li>"));
    }
}
