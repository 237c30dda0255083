/*
 * Drives the history screen of workflow instance i1 of app qj under Robolectric, against a
 * PlatformServer built fresh from its seed state for each test. The tests check that entries are
 * listed newest first and that a row can be expanded. They also check that the filter panel edits
 * copies until confirmed, that a sticky filter event is applied when the panel opens, and how the
 * more-options page behaves while searching. startServer must point RetrofitManager at the new
 * server before an activity is built, because the activity's requests go through that base URL.
 * Every check that depends on a response goes through waitFor, which pumps the main looper so
 * results reach the views. The tests read the activity's and fragments' fields directly rather
 * than looking views up by text.
 */
package com.altano.coreflow.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.httplib.RetrofitManager;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.FilterMoreFragment;
import com.altano.coreflow.history.filter.FilterSelectedEvent;
import com.altano.coreflow.history.filter.HistoryFilterFragment;
import com.altano.coreflow.history.view.HistoryView;
import com.android.ayplatform.host.HostRunner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;
import platform.server.ServerState;

/** A workflow instance's change history (route /coreflow/history) against the stand-in server's instance qj/i1. */
@RunWith(HostRunner.class)
public class HistoryTest {
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed before the server
        // starts on that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // fromSeed gives each test the same starting records, including instance i1 and its three
        // history entries.
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        // Set before any activity starts, so every request the screen makes goes to this test's
        // server.
        RetrofitManager.getRetrofitBuilder().setBaseUrl("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds, each one idling the main looper and then sleeping 25 ms, which is at
     * least 5 s in all. The condition is checked once more afterwards, so a condition that turns
     * true in the last round still passes. If it never does, the test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Expects the i-th child of listLayout to be a HistoryView; any other child type throws
     * ClassCastException instead of failing an assertion.
     */
    private static String title(HistoryActivity a, int i) {
        return ((HistoryView) a.listLayout.getChildAt(i)).binding.titleText.getText().toString();
    }

    @Test
    public void entriesNewestFirstExpandIntoTheirFieldChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route a record's history link (DataHistoryJSImpl) takes.
        ARouter.getInstance().build("/coreflow/history").withString("appId", "qj").withString("instanceId", "i1")
                .withString("entId", "ent1").withString("appType", "workflow").navigation(app);
        // Under Robolectric the router's navigation only records the started Intent. Idling
        // delivers it, and the test then builds the activity from that Intent so the route's
        // extras reach it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, started).setup().get();
        // The seed history of i1 has three entries, so all three rows must be shown before the
        // order can be checked.
        waitFor(() -> a.listLayout.getChildCount() == 3);
        // The table id is derived from the appId ("qj" becomes "t_qj"), not passed as an extra.
        assertEquals("t_qj", a.tableId);
        assertEquals("提交到下一节点", title(a, 0));
        assertEquals("新增了请假单", title(a, 2));

        // The middle entry is the one with field changes, so it alone is expected to show the
        // expand icon.
        HistoryView changed = (HistoryView) a.listLayout.getChildAt(1);
        assertEquals(View.VISIBLE, changed.binding.expandIcon.getVisibility());
        // Expanding loads that entry's field changes; the wait covers the load until one change
        // row has been added.
        changed.binding.expandLayout.performClick();
        waitFor(() -> changed.binding.recordContainer.getChildCount() == 1);
        assertEquals(View.VISIBLE, changed.binding.recordContainer.getVisibility());
    }

    @Test
    public void chosenFilterNarrowsTheListAndClearingBringsAllBack() throws Exception {
        // Builds the activity straight from extras, without the router and with no appType; the
        // list still loads all three entries.
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, new Intent()
                .putExtra("entId", "ent1").putExtra("appId", "qj").putExtra("instanceId", "i1")).setup().get();
        waitFor(() -> a.listLayout.getChildCount() == 3);
        a.findViewById(com.altano.coreflow.R.id.inter_history_filter).performClick();
        HistoryFilterFragment filter = (HistoryFilterFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_filter_panel);
        // The page edits copies: the screen's rules stay as they were until confirmed.
        filter.filters.get(0).setValue("update,submit");
        // The rule on the screen is still null even though the panel's copy already holds
        // "update,submit".
        assertEquals(null, a.filterRules.get(0).getValue());
        // The title view acts as the confirm button. With the two chosen types, the list drops
        // from 3 entries to the 2 matching ones.
        filter.binding.titleView.performClick();
        waitFor(() -> a.listLayout.getChildCount() == 2);
        assertEquals("提交到下一节点", title(a, 0));
        assertEquals("修改了请假天数", title(a, 1));

        // Reopening the panel must show the confirmed value, so the panel's copies are refilled
        // from the screen's rules.
        a.showFilter(null, null);
        filter = (HistoryFilterFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_filter_panel);
        assertEquals("update,submit", filter.filters.get(0).getValue());
        // The subtitle view clears the filter. All 3 entries come back, and the rule's value
        // becomes "" rather than going back to null.
        filter.binding.subtitleView.performClick();
        waitFor(() -> a.listLayout.getChildCount() == 3);
        assertEquals("", a.filterRules.get(0).getValue());
    }

    @Test
    public void aChoiceSentBeforeThePanelOpensIsAppliedWhenItOpens() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, new Intent()
                .putExtra("entId", "ent1").putExtra("appId", "qj").putExtra("instanceId", "i1")).setup().get();
        waitFor(() -> a.listLayout.getChildCount() == 3);
        // Filter panels that earlier cases left open would take the event before this one.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof HistoryFilterFragment) EventBus.getDefault().unregister(s);
        }
        // A clone, so the screen's own rule keeps its value and only the event carries "update".
        HistoryFilterBean chosen = a.filterRules.get(0).clone();
        chosen.setValue("update");
        // A sticky event stays stored in the bus, so the panel that registers when showFilter
        // opens it still receives the event.
        EventBus.getDefault().postSticky(new FilterSelectedEvent(chosen));
        a.showFilter(null, null);
        HistoryFilterFragment filter = (HistoryFilterFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_filter_panel);
        assertEquals("update", filter.filters.get(0).getValue());
    }

    @Test
    public void optionChosenWhileSearchingTheMorePageIsKeptAndSent() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, new Intent()
                .putExtra("entId", "ent1").putExtra("appId", "qj").putExtra("instanceId", "i1")).setup().get();
        waitFor(() -> a.listLayout.getChildCount() == 3);
        a.showFilter(null, null);
        HistoryFilterFragment filter = (HistoryFilterFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_filter_panel);
        // Opens the more-options page for the first filter rule. Its adapter is created later,
        // which is why the test waits for it.
        filter.openMoreFilter(filter.filters.get(0));
        FilterMoreFragment more = (FilterMoreFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_more_panel);
        waitFor(() -> more.adapter != null);

        // Typing "修" narrows the options to one match; matchedOptions holds only that match.
        more.searchView.editText.setText("修");
        assertEquals(1, more.matchedOptions.size());
        // Position 0 in the filtered list is the same option as index 1 of allOptions, as the
        // check after clearing the search shows.
        more.onItemClick(null, 0, null);
        // Clearing the search shows the whole list again with the choice still checked.
        more.searchView.editText.setText("");
        assertTrue(more.allOptions.get(1).isCheck());
        // Confirming hides the more panel and writes the choice back into the filter with the
        // "like" symbol.
        a.findViewById(com.altano.coreflow.R.id.qy_fragment_filter_more_confirm).performClick();
        assertEquals(View.GONE, a.morePanel.getVisibility());
        assertEquals("update", filter.filters.get(0).getValue());
        assertEquals("like", filter.filters.get(0).getSymbol());

        // Confirming the panel with only "update" leaves one entry in the list.
        filter.binding.titleView.performClick();
        waitFor(() -> a.listLayout.getChildCount() == 1);
        assertEquals("修改了请假天数", title(a, 0));
    }

    @Test
    public void clearingASearchWithNoMatchShowsAllOptionsAgain() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, new Intent()
                .putExtra("entId", "ent1").putExtra("appId", "qj").putExtra("instanceId", "i1")).setup().get();
        waitFor(() -> a.listLayout.getChildCount() == 3);
        a.showFilter(null, null);
        HistoryFilterFragment filter = (HistoryFilterFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_filter_panel);
        filter.openMoreFilter(filter.filters.get(0));
        FilterMoreFragment more = (FilterMoreFragment) a.getSupportFragmentManager()
                .findFragmentById(com.altano.coreflow.R.id.inter_history_more_panel);
        waitFor(() -> more.adapter != null);

        // A search with no match leaves the adapter empty; clearing the search must fill the
        // adapter with every option again.
        more.searchView.editText.setText("无此项");
        assertEquals(0, more.adapter.getItemCount());
        more.searchView.editText.setText("");
        assertEquals(more.allOptions.size(), more.adapter.getItemCount());
    }
}
