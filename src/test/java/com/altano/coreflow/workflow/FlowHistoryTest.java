/*
 * Runs the flow-history screen under Robolectric against a local PlatformServer built from its
 * seed state, then checks what the screen lists. Each test opens the activity through open, which
 * fills the intent extras and pumps the main looper until items arrive or a toast appears. start
 * must run first so that the network layer points at the server's port. stop shuts the server down
 * and clears cookies so that no session carries into the next test. The tests then either read
 * activity.items directly or lay out the RecyclerView at a fixed 1080x1920 size and inspect the
 * node views bound into it.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.adapter.HistoryAdapter;
import com.altano.coreflow.workflow.model.FlowHistory;
import com.altano.coreflow.workflow.view.FlowHistoryNodeView;
import com.galveza.flowbase.model.node.NodeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** 流转记录 of a workflow instance, from the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowHistoryTest {
    /**
     * Created in start and stopped in stop for each test; the activity's requests go to it.
     */
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 makes the OS pick a free port; try-with-resources closes the socket
        // before the server binds that same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        // The server is listening before the base URL is set below, so the activity's first
        // request finds it.
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // The cache, icon manager and toast helper are set up on the Robolectric application
        // before open builds any activity.
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stop() {
        server.stop();
        // Clearing cookies after each test keeps one test's session from being sent by the next.
        CookieUtil.clearCookies();
    }

    /**
     * Shorthand for workflow wf1, used by every test here except the one that opens an app_leave
     * instance.
     */
    private FlowHistoryActivity open(String instanceId) throws InterruptedException {
        return open("wf1", instanceId);
    }

    private FlowHistoryActivity open(String workflowId, String instanceId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowHistoryActivity.class)
                .putExtra("entId", "ent1").putExtra("workflowId", workflowId).putExtra("instanceId", instanceId);
        // setup() takes the activity through create, start and resume before the wait loop below.
        FlowHistoryActivity activity = Robolectric.buildActivity(FlowHistoryActivity.class, intent).setup().get();
        // Waits at most 200 rounds of 25 ms, about 5 seconds, and stops early once items has
        // entries or any toast has been shown; on timeout it returns without failing, which leaves
        // an empty list to the test's own assertions.
        for (int i = 0; i < 200 && activity.items.isEmpty() && ShadowToast.getLatestToast() == null; i++) {
            // Idling the main looper runs the posted callbacks that fill items, and the sleep
            // gives the background request time to finish between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return activity;
    }

    /** Each node is listed; the open one shows who handled it and what was done. */
    @Test
    public void listsTheNodesWithTheirOperations() throws Exception {
        FlowHistoryActivity activity = open("r1");
        // Instance r1 yields two nodes; the one at child index 1 is the open one.
        assertEquals(2, activity.items.size());
        RecyclerView list = activity.findViewById(R.id.workflow_history_list);
        // A measure with 0,0 (UNSPECIFIED) followed by a layout at 1080x1920 makes the
        // RecyclerView create and bind its children without a window, so getChildAt works.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        FlowHistoryNodeView open = (FlowHistoryNodeView) list.getChildAt(1);
        assertEquals("部门审批", open.titleView.getText().toString());
        // A visible hiddenContainer means the open node shows its operation rows without a tap.
        assertEquals(View.VISIBLE, open.hiddenContainer.getVisibility());
        View row = open.hiddenContainer.getChildAt(0);
        assertEquals("新同事", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("驳回了流程", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
    }

    /** Expanding an operation and showing the list again keeps one row per detail: 新同事's 驳回 and its 意见. */
    @Test
    public void expandAndRebindKeepTheDetailRows() throws Exception {
        FlowHistoryActivity activity = open("r1");
        RecyclerView list = activity.findViewById(R.id.workflow_history_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((FlowHistoryNodeView) list.getChildAt(1)).hiddenContainer.getChildAt(0).findViewById(R.id.ll_flow_operate_header).performClick();
        // After the expand click, notifyDataSetChanged plus a new measure and layout rebinds the
        // views; exactly two children, one per detail, are expected afterwards.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = ((FlowHistoryNodeView) list.getChildAt(1)).hiddenContainer.getChildAt(0);
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.expand_container)).getChildCount());
    }

    /** A sub-flow node's view, opened and then shown for an ordinary node, no longer shows the sub-flow line. */
    @Test
    public void ordinaryNodeOnARecycledSubFlowViewHidesTheSubFlowLine() throws Exception {
        FlowHistory sub = new FlowHistory();
        sub.setType(NodeType.SUB_FLOW);
        FlowHistory plain = new FlowHistory();
        plain.setType("approval");
        // The adapter is driven directly with two built items, one SUB_FLOW and one of type
        // "approval", and the opened activity is passed as its first argument.
        HistoryAdapter adapter = new HistoryAdapter(open("r1"), Arrays.asList(sub, plain));
        // One holder is created with a null parent and view type 0, then bound twice to mimic
        // recycling.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        FlowHistoryNodeView view = (FlowHistoryNodeView) holder.itemView;
        adapter.onBindViewHolder(holder, 0);
        view.expandButton.performClick();
        assertEquals(View.VISIBLE, view.contentContainer.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Binding the plain item into the holder that showed the expanded sub-flow must set
        // contentContainer back to GONE.
        assertEquals(View.GONE, view.contentContainer.getVisibility());
    }

    /** An instance without seeded 流转记录 lists the steps kept in its history: 101's submit by 新同事. */
    @Test
    public void listsTheStepsKeptInTheHistory() throws Exception {
        // app_leave's instance 101 has history steps, which the screen lists in place of seeded
        // records.
        FlowHistoryActivity activity = open("app_leave", "101");
        assertEquals(1, activity.items.size());
        assertEquals("发起申请", activity.items.get(0).getTitle());
        assertEquals("新同事", activity.items.get(0).getOperate().get(0).getHandler_name());
    }

    /** An instance the server does not know: nothing is listed. */
    @Test
    public void unknownInstanceListsNothing() throws Exception {
        // For an unknown id, open waits out its roughly 5 seconds (or stops at a toast) and items
        // stays empty.
        FlowHistoryActivity activity = open("nope");
        assertTrue(activity.items.isEmpty());
    }
}
