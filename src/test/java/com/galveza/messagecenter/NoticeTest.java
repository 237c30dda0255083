/*
 * Checks, as user demo, that notices reach the app as IM conversations, raise a banner or a system
 * notification, and open PlatformNoticeActivity from the chat list, the message center, a
 * notification or a push intent. setUp rebinds AppMonitor to this test's application and restarts
 * the IM client before each test. chatTab builds MainActivity, selects its chat tab and waits for
 * the IM connection, since most tests read conversations right after. mentionDemo posts a
 * discussion message as u2 through the rule's platform.server, which files a new notice for u1.
 * PlatformRule.waitFor and Screens.settle let queued work finish before each check.
 */
package com.galveza.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppMonitor;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.android.ayplatform.startup.RongCloudStartup;
import com.galveza.component_chat.ChatDetailActivity;
import com.galveza.component_chat.ConversationListFragmentEx;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.config.SealAppContext;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.chat.CommonConstants;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import platform.server.PlatformServer;

/** Notices reach demo as IM messages of their system's conversation and open their notice lists (stand-in server). */
@RunWith(HostRunner.class)
public class NoticeTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own rule. Its server field
     * is the one mentionDemo writes to and dispatches through.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * HostRunner gives each test its own application object, but AppMonitor is a singleton. Its
     * application reference and activity counters are therefore cleared by reflection before
     * initialize binds it to the current application.
     */
    @Before
    public void setUp() throws Exception {
        // a device runs one application per process, this host one per test: AppMonitor follows this test's
        for (String count : new String[]{"application", "activeActivityCount", "startedActivityCount"}) {
            java.lang.reflect.Field f = AppMonitor.class.getDeclaredField(count);
            f.setAccessible(true);
            // int counters go back to 0 and the application field to null. The (Object) cast lets
            // both branches share one type. Field.set would throw IllegalArgumentException if
            // given null for a primitive int field.
            f.set(AppMonitor.get(), f.getType() == int.class ? (Object) 0 : null);
        }
        AppMonitor.get().initialize(RuntimeEnvironment.getApplication());
        // These cached ids are the ones mentionDemo targets: its @-link and involve list both name
        // u1.
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER_ID", "u1");
        // The IM client is logged out and disconnected before lateInit sets it up again for this
        // application. waitFor then blocks until SealAppContext exists.
        RongIMClient.getInstance().logout();
        RongIMClient.getInstance().disconnect();
        RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        PlatformRule.waitFor(() -> SealAppContext.getInstance() != null);
    }

    /**
     * Set by chatTab to the conversation list of the chat tab's fragment. It stays null if no tab
     * has the type chat.
     */
    private ConversationListFragmentEx chatList;

    /** The main screen with its chat tab shown; the chat list connects demo's IM client. */
    private ActivityController<MainActivity> chatTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tabs list fills only after setup, so it must be non-empty before the search below.
        PlatformRule.waitFor(() -> !main.tabs.isEmpty());
        // Every tab of type chat is selected in turn. With a single chat tab, this selects it and
        // keeps that tab's list.
        for (int i = 0; i < main.tabs.size(); i++) {
            if ("chat".equals(main.tabs.get(i).getType())) {
                main.selectTab(i);
                chatList = ((com.galveza.component_chat.QiChatFragment) main.tabFragments.get(i)).conversationList;
            }
        }
        // Callers look up conversations straight after this returns, so the wait for CONNECTED
        // happens here.
        PlatformRule.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return controller;
    }

    /**
     * Returns the PRIVATE conversation with that target from the IM client. The tests poll it
     * until it is non-null, which marks the arrival of a first message.
     */
    private static Conversation conversation(String targetId) {
        return RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId);
    }

    /** 新同事 @-mentions demo in a record's discussion: the platform files a notice of 讨论提醒 for demo. */
    private void mentionDemo() throws Exception {
        // Maps session s-u2 to u2 in the server's login state, so the request below, sent with
        // that cookie, is handled as u2.
        platform.server.state().section("login").getJSONObject("sessions").put("s-u2", "u2");
        PlatformServer.Request post = new PlatformServer.Request();
        post.method = "POST";
        post.path = "/space-ent1/api2/discuss/msg";
        post.headers.put("cookie", "SESSION=s-u2");
        post.form.put("appId", "information_kh_t_kh_r1");
        // The message's @-link points at u1, and involve lists u1 under org. Together these make
        // the platform file the notice for the user cached in setUp.
        post.form.put("msg", "@[演示用户](at:u1)(type:member)电话已更新");
        post.form.put("involve", "{\"org\":[\"u1\"],\"role\":[],\"group\":[]}");
        platform.server.dispatch(post);
    }

    /** A text of the chat list's first row. */
    private static String rowText(RecyclerView rows, int id) {
        // A RecyclerView binds its rows only during layout. The list is therefore measured and
        // laid out at a fixed 1080 by 1920 before row 0 is looked up. A null result means no row
        // is bound yet, so waitFor keeps polling.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getLayoutManager().findViewByPosition(0);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, String text) {
        // Searches the activity's whole decor view for the text. If nothing is found, the
        // assertion message carries a dump of the view tree, which shows what was on screen.
        View v = ViewTreeDumper.findText(screen.getWindow().getDecorView(), text);
        assertTrue("no " + text + " on " + ViewTreeDumper.dump(screen.getWindow().getDecorView()), v != null);
        ViewTreeDumper.click(v);
    }

    /** Demo's notices (seed) arrive in 消息 as the system's conversation; a tap opens its list, whose notice opens its to-do. */
    @Test
    public void seedNoticesShowInTheChatTabAndOpenTheirList() {
        chatTab();
        ConversationListFragmentEx list = chatList;
        // The conversation can exist before the list fragment has loaded it, so the test waits for
        // both.
        PlatformRule.waitFor(() -> conversation("qy_notice_oa") != null && !list.getConversations().isEmpty());
        // The system's name is polled for because the first row may be bound before its title is
        // filled in.
        assertEquals(1, conversation("qy_notice_oa").getUnreadMessageCount()); // mc1; mc2 is read, 抄送 (mc3) is switched off
        RecyclerView rows = list.getView().findViewById(com.galveza.component_chat.R.id.rc_conversation_list);
        PlatformRule.waitFor(() -> "办公审批".equals(rowText(rows, com.galveza.component_chat.R.id.rc_conversation_title)));
        assertEquals("待审批：请假申请-新同事", rowText(rows, com.galveza.component_chat.R.id.rc_conversation_content));
        // the system's name, fetched as a chat user's, is kept on the device
        ImApi.fetchUserInfo("qy_notice_oa", true);
        PlatformRule.waitFor(() -> new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is("qy_notice_oa")).querySingle() != null);
        // This is read after the title check above, so row 0 is already bound and not null.
        View row = rows.getLayoutManager().findViewByPosition(0);

        // Screens is created before the tap, as in every test here. settle then yields the
        // activity the tap opened, after waiting up to the given milliseconds.
        Screens screens = new Screens();
        row.performClick();
        Activity notices = screens.settle(2000);
        assertTrue(notices instanceof PlatformNoticeActivity);
        assertEquals("qy_notice_oa", ((PlatformNoticeActivity) notices).targetId);
        // Opening the list loads both seed notices and clears the unread count, which was 1 above.
        PlatformRule.waitFor(() -> ((PlatformNoticeActivity) notices).notices.size() == 2);
        PlatformRule.waitFor(() -> conversation("qy_notice_oa").getUnreadMessageCount() == 0); // read
        click(notices, "新同事提交了请假申请，请审批");
        // The activity is compared by class name, so the test needs no compile-time reference to
        // that class.
        assertEquals("com.altano.coreflow.workflow.FlowDetailActivity", screens.settle(2000).getClass().getName());
    }

    /** The popup banner's title view on screen, or null. */
    private static View bannerTitle() {
        // Every view root known to WindowManagerGlobal is searched, since the banner may sit in a
        // window outside any activity. Only an attached title counts, so a banner that has been
        // removed reads as null.
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View title = ViewTreeDumper.find(wm.getRootView(name), "notification_banner_title");
            if (title != null && title.isAttachedToWindow()) {
                return title;
            }
        }
        return null;
    }

    /** A notice filed later (an @ in a discussion) arrives as a new message of 讨论提醒 and pops up; tapping the banner opens its list. */
    @Test
    public void aNewNoticeArrivesAndPopsUp() throws Exception {
        chatTab();
        PlatformRule.waitFor(() -> conversation("qy_notice_oa") != null);
        mentionDemo();
        // The mention creates the second system conversation and the banner. Its unread count of 1
        // is that single new message.
        PlatformRule.waitFor(() -> conversation("qy_notice_discuss") != null && bannerTitle() != null);
        assertEquals(1, conversation("qy_notice_discuss").getUnreadMessageCount());
        // The content text is a sibling of the title, found through their shared parent.
        View banner = (View) bannerTitle().getParent();
        assertEquals("新同事在讨论中@了你：华东贸易有限公司", ((TextView) banner.findViewById(com.galveza.component_chat.R.id.notification_banner_content)).getText().toString());

        Screens screens = new Screens();
        // a tap on the title, which takes no touch: the banner around it listens to touches
        ViewTreeDumper.click(bannerTitle());
        Activity notices = screens.settle(2000);
        assertTrue(notices instanceof PlatformNoticeActivity);
        assertEquals("qy_notice_discuss", ((PlatformNoticeActivity) notices).targetId);
    }

    /** The message center's row of 办公审批 opens its list; the list's 设置 (under 更多) opens its subscription settings. */
    @Test
    public void overviewRowOpensItsListAndItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens();
        // NEW_TASK is required because the application context, not an activity, starts the
        // screen.
        app.startActivity(new Intent(app, MessageCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity center = screens.settle(2000);
        click(center, "办公审批");
        Activity list = screens.settle(2000);
        assertTrue(list instanceof PlatformNoticeActivity);
        // The tap opens a popup. settle lets it show before Screens.popups is read.
        list.findViewById(R.id.subscribe).performClick();
        screens.settle(500);
        View settings = null;
        for (View popup : Screens.popups()) {
            // Keeps the first popup view that holds the text 设置. Later popups do not replace it.
            settings = settings != null ? settings : ViewTreeDumper.findText(popup, "设置");
        }
        ViewTreeDumper.click(settings);
        Activity subscription = screens.settle(2000);
        assertTrue(subscription instanceof SystemSubscribeSettingsActivity);
        assertEquals("已订阅", ((TextView) subscription.findViewById(R.id.subscribe_status_tv)).getText().toString());
    }

    /** In the background a new notice is posted as a notification; tapping it opens the notice's list. */
    @Test
    public void aTappedNotificationOpensTheNoticeList() throws Exception {
        ActivityController<MainActivity> main = chatTab();
        PlatformRule.waitFor(() -> conversation("qy_notice_oa") != null);
        // Pausing and stopping the main screen puts the app in the background. This test expects a
        // background notice to be posted as a notification, not as a banner.
        main.pause().stop();
        mentionDemo();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda store its result. The loop keeps the last posted
        // notification on channel rc_notification_id.
        Notification[] posted = new Notification[1];
        PlatformRule.waitFor(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                posted[0] = "rc_notification_id".equals(n.getChannelId()) ? n : posted[0];
            }
            return posted[0] != null;
        });
        assertEquals("新同事在讨论中@了你：华东贸易有限公司", shadowOf(posted[0]).getContentText().toString());

        // getSavedIntent reads the Intent wrapped by the notification's PendingIntent.
        // resolveActivity then checks that the intent names a declared activity before it is
        // started.
        Intent tap = shadowOf(posted[0].contentIntent).getSavedIntent();
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0) != null);
        Screens screens = new Screens();
        RuntimeEnvironment.getApplication().startActivity(tap);
        Activity notices = screens.settle(2000);
        assertTrue(notices instanceof PlatformNoticeActivity);
        assertEquals("qy_notice_discuss", ((PlatformNoticeActivity) notices).targetId);
    }

    /**
     * Builds the intent that a tapped local push hands to MainActivity: the local-push action and
     * the click type. NEW_TASK is set because the application starts it.
     */
    private static Intent mainWith(CommonConstants.PushClickType type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(CommonConstants.INTENT_ACTION_LOCAL_PUSH).putExtra(CommonConstants.INTENT_EXTRA_PUSH_CLICK_TYPE, type);
    }

    /** The main screen opens what a tapped push hands it (WelcomeActivity, LoginUtils.jumpToTheme): a service notice's list, a conversation. */
    @Test
    public void mainScreenOpensThePushedNoticeListOrConversation() {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens();
        // ServiceNotice with a targetId opens that system's notice list.
        app.startActivity(mainWith(CommonConstants.PushClickType.ServiceNotice).putExtra("targetId", "qy_notice_oa"));
        Activity top = screens.settle(2000);
        assertTrue(top instanceof PlatformNoticeActivity);
        assertEquals("qy_notice_oa", ((PlatformNoticeActivity) top).targetId);

        Intent chat = new Intent(app, ChatDetailActivity.class).putExtra("ConversationType", "private").putExtra("targetId", "u2");
        // For a Conversation click, the chat intent travels whole in LocalPushData, and the main
        // screen opens ChatDetailActivity from it.
        app.startActivity(mainWith(CommonConstants.PushClickType.Conversation).putExtra("LocalPushData", chat));
        assertTrue(screens.settle(2000) instanceof ChatDetailActivity);
    }

    /** A pushed conversation list selects the 消息 tab; a version that is not forced gets the update prompt. */
    @Test
    public void mainScreenShowsThePushedChatTabAndTheUpdatePrompt() {
        VersionInfo version = new VersionInfo();
        // Only the version, file name and description are set, so this version is not marked as
        // forced.
        version.setApkvision("23400");
        version.setApkfilename("app-23400.apk");
        version.setApkdescirption("新版本");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                mainWith(CommonConstants.PushClickType.ConversationList).putExtra("versionInfo", version)).setup().get();
        PlatformRule.waitFor(() -> !main.tabs.isEmpty());
        for (int i = 0; i < main.tabs.size(); i++) {
            // Exactly the chat tab's fragment must be visible: each fragment's shown state must
            // equal whether its tab has the type chat.
            assertEquals("chat".equals(main.tabs.get(i).getType()), !main.tabFragments.get(i).isHidden());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
