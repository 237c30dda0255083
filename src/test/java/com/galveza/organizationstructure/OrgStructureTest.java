/*
 * Tests the organisation picker as a logged-in user against a local server built from seed data.
 * The flow covers the department tree, one department's colleagues, and the picked colleague
 * handed back through two activity results. setUp starts the server on a free port, points
 * Retrofit at it and logs in, waiting for the login callback before it sets the enterprise id.
 * stop clears cookies before stopping the server. The picker is driven across activities by hand:
 * the intent the tree starts is built with Robolectric, and the colleagues page's result is fed
 * back into the tree.
 */
package com.galveza.organizationstructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.organizationstructure.api.OrgStructureServiceImpl;
import com.galveza.organizationstructure.fragment.UserGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;
import platform.server.ServerState;

/**
 * The organisation picker against the stand-in platform server: the department tree, a department's
 * colleagues, one of them picked and handed back.
 */
@RunWith(HostRunner.class)
public class OrgStructureTest {

    private Application app;
    /**
     * Created anew in each setUp, so every test starts from the seed.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed again before the
        // server binds it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // The base URL is set before login, so the login request goes to this server.
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        ToastUtil.getInstance(app);
        boolean[] done = new boolean[1];
        // Only onSuccess is handled, so a failed login ends in the waitFor timeout instead of an
        // error from here.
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
        // Cookies are cleared before the server stops, so the next test's login starts without
        // this session.
        CookieUtil.clearCookies();
        server.stop();
    }

    @Test
    public void serviceIsFoundAtItsRoute() {
        // The org service is looked up through its route and is expected to be the org structure
        // implementation.
        assertTrue(OrgServiceUtil.getOrgStructureService() instanceof OrgStructureServiceImpl);
    }

    @Test
    public void openTheTreeOpenADepartmentAndPickAColleague() {
        // as the trustee picker asks for it: colleagues only, one of them
        Intent open = new Intent(app, OrganizationStructureActivity.class)
                .putExtra("isFilter", true).putExtra("canJumpColleagues", true).putExtra("isRadio", true).putExtra("entId", "ent1");
        OrganizationStructureActivity org = Robolectric.buildActivity(OrganizationStructureActivity.class, open).setup().get();
        // The fragment and its adapter data appear only after loading, so each is checked for null
        // before the count. The three rows are the first entry and the two departments checked
        // below.
        waitFor(() -> org.orgFragment != null && org.orgFragment.adapter.entities != null && org.orgFragment.adapter.getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (OrganizationStructureEntity e : org.orgFragment.expandedList) rows.add(e.getName());
        assertEquals("示例科技", rows.get(0));
        assertTrue(rows.contains("研发部") && rows.contains("市场部"));

        ListView list = org.orgFragment.listView;
        int dev = rows.indexOf("研发部");
        // The adapter supplies a view for the click because the list isn't laid out. The position
        // is passed again as the id.
        list.performItemClick(list.getAdapter().getView(dev, null, list), dev, dev);
        // Opening a department is expected to start the colleagues page for a result, so that the
        // tree can receive the pick.
        ShadowActivity.IntentForResult next = shadowOf(org).getNextStartedActivityForResult();
        assertEquals(ColleaguesActivity.class.getName(), next.intent.getComponent().getClassName());

        // Built from the intent the tree started, the colleagues page gets the department id and
        // the options the tree passed on.
        ColleaguesActivity colleagues = Robolectric.buildActivity(ColleaguesActivity.class, next.intent).setup().get();
        // The department is expected to hold one colleague.
        waitFor(() -> colleagues.colleagues.size() == 1);
        // Only the last entry of the colleague's name list is compared.
        assertEquals("演示用户", last(colleagues.colleagues.get(0).getName()));
        // Taps the first colleague through a new click listener bound to the page.
        new ColleaguesItemClickListener(colleagues).onItemClick(null, 0, null);
        // Once a colleague is selected, this click is expected to finish the colleagues page with
        // its result.
        colleagues.selectAllView.performClick();
        assertTrue(colleagues.isFinishing());

        // The colleagues page's result is handed back to the tree under the intent that started
        // it, and the tree is expected to pass it on and finish with OK.
        shadowOf(org).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(colleagues).getResultIntent());
        assertTrue(org.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(org).getResultCode());
        // The pick comes back under the whiteList key, carrying the colleague's id and, as its
        // parent, the department id 2.
        ArrayList<OrgColleaguesEntity> picked = shadowOf(org).getResultIntent().getParcelableArrayListExtra("whiteList");
        assertEquals(1, picked.size());
        assertEquals("u1", picked.get(0).getId());
        assertEquals("2", picked.get(0).getParentId());
    }

    /** A department whose only colleague is in the range black list opens empty. */
    @Test
    public void aDepartmentWhoseColleaguesAreAllExcludedOpensEmpty() {
        // The excluded entry matches department 2's one colleague by id, parent and type.
        OrgColleaguesEntity excluded = new OrgColleaguesEntity();
        excluded.setId("u1");
        excluded.setParentId("2");
        excluded.setType("member");
        ArrayList<OrgColleaguesEntity> range = new ArrayList<>();
        range.add(excluded);
        // Department 2 is opened directly, with the black list passed as the rangeBlackList extra.
        Intent open = new Intent(app, ColleaguesActivity.class).putExtra("id", "2").putExtra("entId", "ent1")
                .putParcelableArrayListExtra("rangeBlackList", range);
        ColleaguesActivity colleagues = Robolectric.buildActivity(ColleaguesActivity.class, open).setup().get();
        // The test waits for hasLoaded rather than a size, because an empty list alone can't tell
        // a finished load from one that hasn't started.
        waitFor(() -> colleagues.hasLoaded);
        assertTrue(colleagues.colleagues.isEmpty());
    }

    /** The user group page, recreated by the system after a rotation, still asks for its enterprise's groups. */
    @Test
    public void aRecreatedUserGroupPageKeepsItsEnterprise() {
        Intent open = new Intent(app, OrganizationStructureActivity.class).putExtra("entId", "ent1");
        ActivityController<OrganizationStructureActivity> host = Robolectric.buildActivity(OrganizationStructureActivity.class, open).setup();
        // The tree fragment is swapped for a user group fragment given ent1 through its
        // constructor. commitNow applies the swap before recreation.
        host.get().getSupportFragmentManager().beginTransaction().remove(host.get().orgFragment)
                .add(new UserGroupFragment("ent1"), "groups").commitNow();
        // recreate destroys the activity and restores its fragments from saved state. A value
        // passed only to a constructor survives this step only if the fragment saves it.
        host.recreate();
        UserGroupFragment groups = (UserGroupFragment) host.get().getSupportFragmentManager().findFragmentByTag("groups");
        assertEquals("ent1", groups.entId);
    }

    private static String last(List<String> names) {
        // Throws on an empty list, because index -1 is out of range.
        return names.get(names.size() - 1);
    }

    private static void waitFor(BooleanSupplier condition) {
        // A ten-second deadline is checked before each round, and each round idles the main looper
        // and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt becomes an assertion
                // failure.
                throw new AssertionError(e);
            }
        }
    }
}
