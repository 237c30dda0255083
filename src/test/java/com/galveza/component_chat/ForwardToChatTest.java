/*
 * Drives the chat address picker against the in-process IM in three ways. A text opened straight
 * into the picker is sent to a recent group, a text is sent to a colleague reached through the
 * org-chart steps, and a file is forwarded from a feed post's long-press menu. Each test ends by
 * reading the IM history of the target conversation and checking its newest message. setUp runs
 * before every test, and the first test depends on the group conversation "g1" titled "项目组" that
 * setUp creates.
 */
package com.galveza.component_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.entity.ShareMsgEntity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A text is forwarded from the address screen to a recent group chat, through the in-process IM. */
@RunWith(HostRunner.class)
public class ForwardToChatTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        RongIMClient.getInstance().logout(); // a new process: nothing kept from an earlier test's session
        // Connects the IM as "u1", so the inserted and forwarded messages belong to that user's
        // store.
        RongIM.connect("u1", null);
        // One sent message at time 1000 gives the group a conversation, so the picker has a recent
        // chat to list. The first test later expects this message plus the forwarded one.
        Message earlier = RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "g1",
                Message.SentStatus.SENT, TextMessage.obtain("早"), 1000L);
        // The picker shows this title, and the first test finds the row by this text.
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g1").setConversationTitle("项目组");
        // Setup fails at once if the insert gave nothing back, instead of the test failing later
        // on a missing row.
        assertNotNull(earlier);
    }

    /**
     * Searches depth-first from v for the first TextView whose text equals text exactly, visiting
     * children in index order. It returns null when no view matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void textIsForwardedToTheChosenChat() {
        ShareMsgEntity entity = new ShareMsgEntity();
        // The entity carries type 1 and the text that the assertions below expect in the target
        // chat.
        entity.setmType(1);
        entity.setmText("周报已发");
        // The entity is passed under the "entity" key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAddressListActivity.class).putExtra("entity", entity);
        ChatAddressListActivity activity = Robolectric.buildActivity(ChatAddressListActivity.class, intent).setup().get();
        // Runs everything queued on the main looper, so the recent list is filled before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        View row = withText(activity.getWindow().getDecorView(), "项目组");
        assertNotNull("recent group listed", row);
        ((View) row.getParent().getParent()).performClick();
        // Clicking a row shows a dialog, and its "发送" button performs the send.
        View send = withText(Screens.dialog().getWindow().getDecorView(), "发送");
        send.performClick();
        // Drains the main looper so the send and the picker's finishing have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g1", 0, 10);
        // Two messages are expected: the one inserted in setUp and the forwarded one. Index 0 is
        // the newest, so it must hold the forwarded text.
        assertEquals(2, history.size());
        assertEquals("周报已发", ((TextMessage) history.get(0).getContent()).getContent());
        assertTrue(activity.isFinishing());
    }

    /** A text sent to a colleague picked from 组织架构 reaches the colleague's chat. */
    @Test
    public void textIsSentToAColleagueFromTheOrgChart() {
        ChatGroupTest.keepSignedInUser();
        ShareMsgEntity entity = new ShareMsgEntity();
        entity.setmType(1);
        entity.setmText("周报已发");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAddressListActivity.class).putExtra("entity", entity);
        ChatAddressListActivity activity = Robolectric.buildActivity(ChatAddressListActivity.class, intent).setup().get();
        // Each step's text appears only after the previous click has loaded its screen, so every
        // step waits for its text before clicking it.
        for (String step : new String[] {"从通讯录选择", "组织架构", "市场部（1）", "新同事"}) {
            PlatformRule.waitFor(() -> withText(activity.getWindow().getDecorView(), step) != null);
            com.android.ayplatform.host.ViewTreeDumper.click(withText(activity.getWindow().getDecorView(), step));
        }
        withText(Screens.dialog().getWindow().getDecorView(), "发送").performClick();
        // The send completes off the caller's turn, so the test polls until the private chat with
        // "u2" has a message.
        PlatformRule.waitFor(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).isEmpty());
        // Index 0 is taken as the message just sent.
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).get(0);
        assertEquals("周报已发", ((TextMessage) sent.getContent()).getContent());
    }

    /** 发现 → a post's file, long press → 转发 opens the chat picker; the file is sent to the colleague chosen there. */
    @Test
    public void aPostsFileIsForwardedToAChat() {
        ChatGroupTest.keepSignedInUser();
        com.android.ayplatform.startup.RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        // Navigation waits until SealAppContext has an instance after the late init.
        PlatformRule.waitFor(() -> com.galveza.component_chat.config.SealAppContext.getInstance() != null);
        Screens screens = new Screens();
        // Opens the feed by its ARouter path; the activity that settle returns below is taken as
        // that feed.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/workworld/WorkWorldActivity").navigation();
        android.app.Activity feed = screens.settle(1500);
        PlatformRule.waitFor(() -> withText(feed.getWindow().getDecorView(), "巡检报告.pdf") != null);
        // A long press on the file name opens a dialog holding "转发".
        com.android.ayplatform.host.ViewTreeDumper.longClick(withText(feed.getWindow().getDecorView(), "巡检报告.pdf"));
        screens.settle(300);
        com.android.ayplatform.host.ViewTreeDumper.click(withText(Screens.dialog().getWindow().getDecorView(), "转发"));
        android.app.Activity picker = screens.settle(1000);
        // The forward action must land on the same picker that the other tests drive.
        assertTrue(picker instanceof ChatAddressListActivity);
        for (String step : new String[] {"从通讯录选择", "组织架构", "市场部（1）", "新同事"}) {
            PlatformRule.waitFor(() -> withText(picker.getWindow().getDecorView(), step) != null);
            com.android.ayplatform.host.ViewTreeDumper.click(withText(picker.getWindow().getDecorView(), step));
        }
        withText(Screens.dialog().getWindow().getDecorView(), "发送").performClick();
        PlatformRule.waitFor(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).isEmpty());
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).get(0);
        // A file forward arrives as a FileMessage whose name is the post's file name.
        assertEquals("巡检报告.pdf", ((io.rong.message.FileMessage) sent.getContent()).getName());
    }
}
