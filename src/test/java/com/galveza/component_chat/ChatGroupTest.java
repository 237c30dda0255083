package com.galveza.component_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.galveza.db.entity.AyGroup;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import io.rong.imkit.RongIM;
import okhttp3.HttpUrl;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** Group jobs against the stand-in server: announcements (J40) and renaming a group (J38). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatGroupTest {
    private PlatformServer server;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        JSONObject sessions = new JSONObject();
        sessions.put("s-u1", "u1");
        server.state().section("login").put("sessions", sessions);
        FlowManager.init(new FlowConfig.Builder(app).build());
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        RongIM.init(app, "key");
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        CookieUtil.addCookie(HttpUrl.get(url), "SESSION", "s-u1");
        AyGroup group = new AyGroup();
        group.setGroupId("g1");
        group.setGroupName("项目组");
        group.setEntId("ent1");
        AyGroup.saveOrUpData(group);
    }

    @After
    public void stop() {
        server.stop();
        CookieUtil.clearCookies();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private WriteGroupPlacardActivity write(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteGroupPlacardActivity.class).putExtra("targetId", "g1");
        WriteGroupPlacardActivity writer = Robolectric.buildActivity(WriteGroupPlacardActivity.class, intent).setup().get();
        ((EditText) writer.findViewById(R.id.title)).setText(title);
        ((EditText) writer.findViewById(R.id.desc)).setText("周五下午三点");
        writer.findViewById(R.id.doing).performClick();
        return writer;
    }

    @Test
    public void publishedAnnouncementIsListed() throws Exception {
        WriteGroupPlacardActivity writer = write("周会改期");
        waitFor(writer::isFinishing);
        assertEquals(1, server.state().list("chat", "placards").size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPlacardListActivity.class).putExtra("targetId", "g1");
        GroupPlacardListActivity list = Robolectric.buildActivity(GroupPlacardListActivity.class, intent).setup().get();
        waitFor(() -> list.findViewById(R.id.group_placard_list_view) != null
                && ScreenText.contains(list.getWindow().getDecorView(), "周会改期"));
    }

    @Test
    public void renamedGroupComesBackToTheDetailScreen() throws Exception {
        JSONObject groups = new JSONObject();
        groups.put("g1", new JSONObject().fluentPut("groupId", "g1").fluentPut("groupName", "项目组"));
        server.state().section("chat").put("groups", groups);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyGroupNameActivity.class)
                .putExtra("group_name", "项目组").putExtra("group_id", "g1").putExtra("group_avatar", "").putExtra("entId", "ent1");
        ModifyGroupNameActivity screen = Robolectric.buildActivity(ModifyGroupNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.activity_modify_groupname_content)).setText("项目二组");
        screen.findViewById(R.id.sure).performClick();
        waitFor(screen::isFinishing);

        assertEquals("项目二组", groups.getJSONObject("g1").getString("groupName"));
        assertEquals("项目二组", shadowOf(screen).getResultIntent().getStringExtra("discussName"));
    }

    /** Finds a text anywhere under a view. */
    static final class ScreenText {
        static boolean contains(android.view.View v, String text) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    if (contains(g.getChildAt(i), text)) return true;
                }
            }
            return false;
        }
    }
}
