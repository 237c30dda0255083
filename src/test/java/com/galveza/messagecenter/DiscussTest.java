/*
 * Covers record discussions against a PlatformServer under the host runner, signed in as demo
 * through the rule. The tests post a comment with an @-mention, open a discussion from a to-do's
 * form and from a record's form, and receive another user's mention through the notice socket.
 * setUp caches enterprise ent1 and user u1 before any screen opens. comments() reads what the
 * server stored. mentionDemo posts a comment as u2 straight into the server's dispatch without
 * going through the app, so each test can check both the app side and the server side.
 */
package com.galveza.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.altano.coreflow.info.InfoDetailActivity;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.altano.coreflow.workflow.FlowDetailActivity;
import com.evdetro.recyclebundle.BaseHolder;
import com.galveza.export.messagecenter.MessageCenterAltServiceUtil;
import com.galveza.messagecenter.wss.QYWebSocketManager;
import com.galveza.organizationstructure.QuickSelectMember2Activity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.DiscussAtSearchAdapter;
import com.galveza.organizationstructure.fragment.DiscussAtOverviewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import platform.server.PlatformServer;

/** A form record's discussion and the @-notices it pushes over the notice socket (stand-in server, signed in as demo). */
@RunWith(HostRunner.class)
public class DiscussTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER_ID", "u1");
    }

    /**
     * Returns the server's stored list of comments, which the first test uses to check what was
     * really sent.
     */
    private JSONArray comments() {
        return platform.server.state().list("discuss", "comments");
    }

    /** A blank comment stays unsent; "@" opens the quick select, the colleague picked there is mentioned. */
    @Test
    public void discussARecordMentioningAColleague() {
        Screens screens = new Screens();
        // Opens the discussion for form kh, table t_kh and record r1 of type information; the sent
        // appId joins these parts as information_kh_t_kh_r1.
        MessageCenterAltServiceUtil.navigateMsgCenterAltDetailPage("kh", "t_kh", "r1", "information", "ent1");
        MessageCenterAltDetailActivity detail = (MessageCenterAltDetailActivity) screens.settle(1500);
        assertEquals("讨论", detail.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, detail.binding.inputBox.getAtImg().getVisibility());

        // The text is only spaces, so send must not post anything and the server's list stays
        // empty.
        detail.inputEdit.setText("   ");
        detail.binding.inputBox.sendButton.performClick();
        screens.settle(500);
        assertTrue(comments().isEmpty());

        // The field is cleared first, and "@" is appended rather than set, as typing would do;
        // this opens the quick select screen.
        detail.inputEdit.setText("");
        detail.inputEdit.append("@");
        QuickSelectMember2Activity select = (QuickSelectMember2Activity) screens.settle(1000);
        select.searchView.editText.setText("新");
        DiscussAtOverviewFragment overview = (DiscussAtOverviewFragment) select.fragments.get(0);
        // Waits for more than three results so that position 3 exists. The row at that position is
        // then created and bound by hand, without a RecyclerView, and clicked to select that
        // member.
        PlatformRule.waitFor(() -> overview.resultItems.size() > 3);
        DiscussAtSearchAdapter.UserHolder row = (DiscussAtSearchAdapter.UserHolder) overview.adapter.onCreateViewHolder(new FrameLayout(select), overview.adapter.getItemViewType(3));
        overview.adapter.onBindViewHolder((BaseHolder) row, 3);
        row.binding.innerLayout.performClick();
        select.findViewById(ViewIds.quickSelectConfirm).performClick();
        // Confirming closes the picker and returns to the same detail activity. The activity has
        // inserted the picked name after "@" and followed it with a space.
        assertTrue(screens.settle(1000) == detail);
        assertEquals("@新同事 ", detail.inputEdit.getText().toString());

        detail.inputEdit.append("请核对联系电话");
        detail.binding.inputBox.sendButton.performClick();
        // After a successful send, the comment list reloads with the new comment.
        PlatformRule.waitFor(() -> detail.comments.size() == 1);
        assertEquals("演示用户", detail.comments.get(0).getModiferName()); // the listed comment's author and time
        assertNotNull(detail.comments.get(0).getLastModified());
        JSONObject sent = comments().getJSONObject(0);
        // The mention is stored as markup with the name, at: and the user id, and type:member,
        // ahead of the typed text. The input is emptied after the send.
        assertEquals("@[新同事](at:u2)(type:member)请核对联系电话", sent.getString("msg"));
        assertEquals("information_kh_t_kh_r1", sent.getString("appId"));
        assertEquals("", detail.inputEdit.getText().toString());
    }

    /** 新同事 mentions demo in the discussion of the record with that key. */
    private void mentionDemo(String key, String text) throws Exception {
        // Registers session s-u2 for user u2, so the posted request below is treated as coming
        // from u2.
        platform.server.state().section("login").getJSONObject("sessions").put("s-u2", "u2");
        PlatformServer.Request post = new PlatformServer.Request();
        post.method = "POST";
        post.path = "/space-ent1/api2/discuss/msg";
        post.headers.put("cookie", "SESSION=s-u2");
        post.form.put("appId", key);
        post.form.put("msg", "@[演示用户](at:u1)(type:member)" + text);
        // involve names u1 as the organisation member to be notified.
        post.form.put("involve", "{\"org\":[\"u1\"],\"role\":[],\"group\":[]}");
        // Dispatched inside the server, without any HTTP call from the app.
        platform.server.dispatch(post);
    }

    /**
     * A to-do's discussion, from its form's discussion button, which marks an @ of demo's not yet read; "@"
     * there opens the quick select.
     */
    @Test
    public void discussAToDoFromItsForm() throws Exception {
        // The mention is posted before the form opens, so the form's discussion button already has
        // an unread @ to mark.
        mentionDemo("workflow_app_leave_instance_101", "请补充病假证明");
        Screens screens = platform.mainScreen();
        screens.click("张三的请假申请");
        FlowDetailActivity form = screens.until(FlowDetailActivity.class);
        // The operate view is shown only after the form has loaded, and its content must be
        // visible before the button is clicked by its id name.
        PlatformRule.waitFor(() -> form.operateView.isShown());
        assertEquals(View.VISIBLE, form.operateView.contentView.getVisibility());
        screens.click("iv_operate");
        MessageCenterAltDetailActivity detail = screens.until(MessageCenterAltDetailActivity.class);
        PlatformRule.waitFor(() -> "讨论".equals(detail.getTitleView().getText().toString()));
        detail.inputEdit.append("@");
        screens.until(QuickSelectMember2Activity.class);
    }

    /** A record's discussion, from the record's discussion button (客户信息's list → 南方电子科技). */
    @Test
    public void discussARecordFromItsForm() {
        Screens screens = new Screens();
        Screens.grantRuntimePermissions();
        // The first and last arguments are null. The record is then picked from the app's list by
        // its text.
        CoreFlowServiceUtil.goInfo(null, "app_customer", null); // as 应用 opens the app
        screens.click("南方电子科技");
        InfoDetailActivity record = screens.until(InfoDetailActivity.class);
        PlatformRule.waitFor(() -> record.operateView.isShown());
        screens.click("ov_send");
        MessageCenterAltDetailActivity detail = screens.until(MessageCenterAltDetailActivity.class);
        PlatformRule.waitFor(() -> "讨论".equals(detail.getTitleView().getText().toString()));
    }

    /** A colleague's @ reaches demo over the socket while the app is in the background, and the message center lists it. */
    @Test
    public void aMentionIsPushedAndListed() throws Exception {
        QYWebSocketManager socket = QYWebSocketManager.getWsInstance();
        // init opens the socket, and the test waits until the server sees u1 online. It then moves
        // the app to the background, where the incoming mention is expected to become a system
        // notification.
        socket.init();
        PlatformRule.waitFor(() -> platform.server.online("u1"));
        socket.onAppBackground();

        mentionDemo("information_kh_t_kh_r1", "电话已更新");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        PlatformRule.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新同事在讨论中@了你", shadowOf(shown).getContentTitle().toString());
        // The notification text leaves out the markup and keeps only "@", the name and the text.
        assertEquals("@演示用户电话已更新", shadowOf(shown).getContentText().toString());

        MessageCenterActivity center = org.robolectric.Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        MessageCenterFragment fragment = (MessageCenterFragment) center.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
        // Two systems are listed. The discussion one is found by name rather than by position, and
        // it has one unread item.
        PlatformRule.waitFor(() -> fragment.items.size() == 2);
        com.galveza.messagecenter.models.MessageCenterItem row = fragment.items.stream()
                .filter(i -> "讨论提醒".equals(i.getSystemName())).findFirst().get();
        assertEquals(1, row.getUnreadCount());
        assertEquals("华东贸易有限公司", row.getNewContent());
        // The socket is closed so the connection does not carry into later tests.
        socket.closeWss();
    }
}
