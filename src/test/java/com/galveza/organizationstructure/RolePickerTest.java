/*
 * Checks the next-node handler picker against a PlatformServer started per test on a free local
 * port and logged in as demo, set up and torn down as in the organisation picker test. A role
 * group is opened through FragmentItemClickListener, and RoleActivity is built from the recorded
 * intent. One role is checked and submitted, and its result is fed back to the group fragment,
 * which finishes the picker with the choice in displayScrollData. findText and waitFor are local
 * helpers for finding a view by text and for polling.
 */
package com.galveza.organizationstructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.host.HostRunner;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;
import platform.server.ServerState;

/** Picking next-node handlers by role group against the stand-in server: groups, a group's roles, one picked. */
@RunWith(HostRunner.class)
public class RolePickerTest {

    private Application app;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 lets the OS pick a free port. The socket is closed so the server can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        ToastUtil.getInstance(app);
        boolean[] done = new boolean[1];
        // Only onSuccess sets the flag, so a failed login ends in waitFor's timeout.
        LoginServieImpl.loginV2("demo", "demo1234", "pwd", "RSA", new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
    }

    @After
    public void stop() {
        // Cookies are cleared and the server stopped, so each test logs in to fresh seed state.
        CookieUtil.clearCookies();
        server.stop();
    }

    @Test
    public void pickOneRoleOfAGroup() {
        RoleGroupActivity groups = Robolectric.buildActivity(RoleGroupActivity.class,
                new Intent(app, RoleGroupActivity.class).putExtra("entId", "ent1")).setup().get();
        waitFor(() -> groups.roleFragment.items.size() == 2);
        // the category with its group, then the ungrouped group
        assertEquals("管理岗", groups.roleFragment.items.get(0).getTitle());
        assertEquals("财务审批", groups.roleFragment.items.get(1).getTitle());

        // The listener is built directly and given the second item, the ungrouped group, which
        // opens RoleActivity for a result.
        new com.galveza.organizationstructure.fragment.FragmentItemClickListener(groups.roleFragment)
                .onItemClick(groups.roleFragment.items.get(1));
        ShadowActivity.IntentForResult next = shadowOf(groups).getNextStartedActivityForResult();
        assertEquals(RoleActivity.class.getName(), next.intent.getComponent().getClassName());

        RoleActivity roles = Robolectric.buildActivity(RoleActivity.class, next.intent).setup().get();
        waitFor(() -> roles.roleList.size() == 1);
        assertEquals("新同事", roles.roleList.get(0).getUserName());
        assertFalse(roles.roleList.get(0).isChecked());
        // Measured so that the list's rows exist as views before the window is searched for the
        // name.
        roles.recyclerView.measure(0, 0);
        View row = findText(roles.getWindow().getDecorView(), "新同事");
        ((View) row.getParent()).performClick();
        assertTrue(roles.roleList.get(0).isChecked());
        roles.submitButton.performClick();
        assertTrue(roles.isFinishing());

        // The role result is handed to the fragment under request code 10. The fragment then
        // finishes the group activity with the pick.
        groups.roleFragment.onActivityResult(10, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        assertTrue(groups.isFinishing());
        ArrayList<RGBaseItem> picked = shadowOf(groups).getResultIntent().getParcelableArrayListExtra("displayScrollData");
        assertEquals(1, picked.size());
        assertEquals("u2", ((RGRoleItem) picked.get(0)).getUserId());
        // g2 is the group opened above, kept on the picked role.
        assertEquals("g2", picked.get(0).getGroupId());
    }

    /** Opened for a white list with no earlier selection, as a first pick is. */
    @Test
    public void whiteListModeWithoutAnEarlierSelectionShowsTheGroups() {
        RoleGroupActivity groups = Robolectric.buildActivity(RoleGroupActivity.class,
                new Intent(app, RoleGroupActivity.class).putExtra("entId", "ent1").putExtra("isWhiteListMode", true)).setup().get();
        waitFor(() -> groups.roleFragment.items.size() == 2);
        // In white-list mode with no earlier pick, the groups still load and nothing starts out
        // selected.
        assertTrue(groups.roleFragment.selectedItems.isEmpty());
    }

    private static View findText(View v, String text) {
        // A view is checked before its children, so the first TextView whose text equals the
        // string is returned, in depth-first order. contentEquals compares by content, so styled
        // text also matches. The result is null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Checks every 20 ms for up to 10 seconds, running queued main-looper tasks in between. A
        // timeout or an interrupt fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
