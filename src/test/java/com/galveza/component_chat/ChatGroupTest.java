/*
 * Covers group chat features, signed in as demo through PlatformRule: removing a member, renaming,
 * joining by link and by QR code, announcements, votes, invitation links, the chat search and the
 * member pickers. Each test caches the signed-in user and starts IM in @Before. Screens are then
 * opened by intent, through ChatServiceUtil or with Robolectric controllers, and the next activity
 * is reached through Screens.settle. onScreen and tap, both built on find, are also used by
 * ChatFilesTest, as is keepSignedInUser. Checks read or edit the server's chat section (groups,
 * placards, surveys, invite codes), and one test registers its own server route to capture a
 * request.
 */
package com.galveza.component_chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.appresource.config.BaseInfo;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.startup.RongCloudStartup;
import com.galveza.component_chat.config.SealAppContext;
import com.altano.appresource.entity.User;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.export.chat.ChatServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import platform.server.PlatformServer;
import platform.server.ServerState;
import java.util.Arrays;

/** Group chats against the stand-in server, signed in as demo (u1, creator of 项目组 g1). */
@RunWith(HostRunner.class)
public class ChatGroupTest {

    /**
     * Each test starts signed in as demo (u1), and the rule also exposes the server whose chat
     * section the tests read and edit.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    private final Screens screens = new Screens();

    @Before
    public void startIm() {
        // The user is cached as login would cache it, before IM is started.
        keepSignedInUser();
        // the IM start-up runs once the agreement is accepted; a test has not accepted it
        RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        // Waits for SealAppContext's instance, which appears only after the start-up has run.
        PlatformRule.waitFor(() -> SealAppContext.getInstance() != null);
    }

    /** Keeps the signed-in user as the login screen does after signing in (LoginFragment). */
    static void keepSignedInUser() {
        // A one-slot array lets the anonymous callback hand out its response; it stays null until
        // onSuccess runs.
        JSONObject[] info = new JSONObject[1];
        LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                info[0] = o;
            }
        });
        // Only onSuccess is overridden, so a failed request leaves info[0] null and this wait
        // never sees it set.
        PlatformRule.waitFor(() -> info[0] != null);
        // The user object is read from the response's result field.
        User user = info[0].getObject("result", User.class);
        // Three cache entries are written: the whole user, then its id and its enterprise id under
        // their own keys.
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_USER_ID", user.getUserId());
        Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
    }

    /**
     * Returns the server's live JSON for one group of the chat section, so tests can read what
     * screens saved and edit it before a screen loads.
     */
    private JSONObject group(String id) {
        return platform.server.state().section("chat").getJSONObject("groups").getJSONObject(id);
    }

    /** The text view showing the text under a view, or null. */
    static View find(View v, String text) {
        // Searches depth first with children in order, and the first TextView whose text contains
        // the string wins, so a short string also matches a longer label that includes it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null when no TextView under v contains the text.
        return null;
    }

    /** Lays the screen out (lists bind their rows then) and looks for the text. */
    static View onScreen(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // Exactly 1080 by 1920 pixels, whatever the configured screen size, then laid out at the
        // origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /** Taps the text's nearest view that takes clicks. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // v is now the nearest view, itself or an ancestor, that has a click listener.
        v.performClick();
    }

    /**
     * Opens g1's settings from the application context and returns once the header reads 全部群成员(2),
     * the two members that every test using it starts from.
     */
    private GroupDetailActivity openGroupSettings() {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("login_id", "g1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        GroupDetailActivity detail = (GroupDetailActivity) screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(detail, "全部群成员(2)") != null);
        return detail;
    }

    /** In the group's settings the creator removes a member; the server's group and the member count follow. */
    @Test
    public void creatorRemovesAMember() {
        GroupDetailActivity detail = openGroupSettings();
        // tap climbs from the 删除 text to its clickable parent, which opens the member picker.
        tap(onScreen(detail, "删除"));
        MemberListActivity picker = (MemberListActivity) screens.settle(500);
        ListView list = picker.findViewById(R.id.chat_member_list);
        // The first row is clicked with the adapter's freshly built view for position 0, as a
        // user's tap would deliver it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.findViewById(R.id.chat_member_confirm).performClick();
        // Confirming closes the picker, so settle must return the same settings instance opened
        // above.
        assertTrue(screens.settle(500) == detail);
        // The header then reads 1 and the server's members list holds only u1, so the row picked
        // was the member other than u1.
        PlatformRule.waitFor(() -> onScreen(detail, "全部群成员(1)") != null);
        assertEquals(Arrays.asList("u1"), group("g1").getJSONArray("members"));
    }

    /** The group is renamed from its settings' 群名称 row; the server keeps the name and the row shows it. */
    @Test
    public void groupIsRenamedFromItsSettings() {
        GroupDetailActivity detail = openGroupSettings();
        // The 群名称 row opens the rename screen.
        detail.findViewById(R.id.chat_groupdetail_name).performClick();
        Activity rename = screens.settle(500);
        ((EditText) rename.findViewById(R.id.activity_modify_groupname_content)).setText("项目二组");
        rename.findViewById(R.id.sure).performClick();
        // settle is polled inside the wait so the rename screen can close and the settings row can
        // refresh with the new name.
        PlatformRule.waitFor(() -> screens.settle(100) == detail && onScreen(detail, "项目二组") != null);
        assertEquals("项目二组", group("g1").getString("groupName"));
    }

    /** A colleague's invitation link shows who invites to which group; joining makes demo a member and opens the group chat. */
    @Test
    public void joinAGroupByItsLink() {
        // connected[0] becomes true only in onSuccess, so the test waits until IM has connected as
        // u1.
        boolean[] connected = new boolean[1];
        ImApi.connectIm("u1", new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                connected[0] = true;
            }
        });
        PlatformRule.waitFor(() -> connected[0]);
        // The link is BaseInfo.URL plus the invite path with code IC-MKT; the three middle
        // arguments are null and the last is JoinGroupByLinkActivity.EXTERNAL_GROUP_LINK.
        ChatServiceUtil.navigateJoinGroupByLink(BaseInfo.URL + "/m/requestgroup?inviteCode=IC-MKT", null, null, null,
                JoinGroupByLinkActivity.EXTERNAL_GROUP_LINK);
        Activity join = screens.settle(500);
        // The group name shows in quotes, and the line below it names 新同事 as the inviter.
        PlatformRule.waitFor(() -> onScreen(join, "\"市场部群\"") != null);
        assertNotNull(onScreen(join, "新同事邀请你加入群聊"));
        join.findViewById(R.id.join_group_by_link_bt).performClick();
        // Joining adds u1 to g2's members on the server, and then the group chat must be on top.
        PlatformRule.waitFor(() -> group("g2").getJSONArray("members").contains("u1"));
        assertTrue(screens.settle(1000) instanceof ChatDetailActivity);
    }

    /** A colleague's group QR, scanned, shows the group; 加入群聊 makes demo a member and opens the group chat. */
    @Test
    public void joinAGroupByItsQrCode() {
        // Connects with a bare callback and does not wait for it.
        ImApi.connectIm("u1", new AyResponseCallback<>());
        // The QR's data field is Base64 of a JSON naming group g2, inviter u2 and enterprise
        // space-ent1; NO_WRAP keeps it free of line breaks.
        String data = android.util.Base64.encodeToString("{\"id\":\"g2\",\"uid\":\"u2\",\"entId\":\"space-ent1\"}".getBytes(),
                android.util.Base64.NO_WRAP);
        com.galveza.qy_qrcode.activity.CameraScanActivity scanner = org.robolectric.Robolectric
                .buildActivity(com.galveza.qy_qrcode.activity.CameraScanActivity.class).setup().get();
        // The scan text is handed straight to the scanner's success callback, wrapped with type
        // group_info.
        scanner.onScanQRCodeSuccess("{\"type\":\"group_info\",\"data\":\"" + data + "\"}");
        // settle is polled until the join screen is on top, and screens.top() then reads it
        // without settling again.
        PlatformRule.waitFor(() -> screens.settle(100) instanceof JoinGroupActivity);
        Activity join = screens.top();
        PlatformRule.waitFor(() -> onScreen(join, "\"市场部群\"") != null);
        join.findViewById(R.id.join_group_by_link_bt).performClick();
        PlatformRule.waitFor(() -> group("g2").getJSONArray("members").contains("u1"));
        assertTrue(screens.settle(1000) instanceof ChatDetailActivity);
    }

    /** The creator publishes an announcement from the group's settings; it is listed for the group. */
    @Test
    public void publishedAnnouncementIsListed() {
        GroupDetailActivity detail = openGroupSettings();
        // The chat_settings_menu_backup row opens the announcement list, whose write icon opens
        // the editor.
        detail.findViewById(R.id.chat_settings_menu_backup).performClick();
        Activity list = screens.settle(500);
        list.findViewById(R.id.icon_write).performClick();
        WriteGroupPlacardActivity writer = (WriteGroupPlacardActivity) screens.settle(500);
        ((EditText) writer.findViewById(R.id.title)).setText("周会改期");
        ((EditText) writer.findViewById(R.id.desc)).setText("周五下午三点");
        // doing publishes, and the wait polls settle until the editor has closed and the list
        // shows the title.
        writer.findViewById(R.id.doing).performClick();
        PlatformRule.waitFor(() -> screens.settle(100) == list && onScreen(list, "周会改期") != null);
        // The server keeps the announcement against g1 in its group_id field.
        assertEquals("g1", platform.server.state().list("chat", "placards").getJSONObject(0).getString("group_id"));
        // its date line: who published it, and when
        String dateLine = ((TextView) onScreen(list, "演示用户")).getText().toString();
        // Matches 演示用户, one or more spaces, a date of four, two and two digits joined by hyphens,
        // a space and anything after it; the line itself serves as the failure message.
        assertTrue(dateLine, dateLine.matches("演示用户 +\\d{4}-\\d{2}-\\d{2} .*"));
    }

    /** A vote started from the group's vote list is kept by the server and listed as running; tapped, it shows its question. */
    @Test
    public void startedVoteIsListed() {
        // Opens g1's vote list by explicit intent from the application context.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class)
                .putExtra("targetId", "g1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity list = screens.settle(500);
        list.findViewById(R.id.txt_write).performClick();
        CreateVoteActivity create = (CreateVoteActivity) screens.settle(500);
        ((EditText) create.findViewById(R.id.create_vote_name)).setText("团建地点");
        // Called only for its layout side effect, so the question field exists before findViewById
        // runs; the result is ignored.
        onScreen(create, "去哪里");
        ((EditText) create.findViewById(R.id.edit_question_name)).setText("去哪里");
        create.findViewById(R.id.create_vote_submit).performClick();
        PlatformRule.waitFor(() -> screens.settle(100) == list && onScreen(list, "团建地点") != null);
        assertNotNull(onScreen(list, "进行中"));
        JSONObject vote = platform.server.state().list("chat", "surveys").getJSONObject(0);
        // The server stores questions in the vote's list array, and the first one's title must be
        // the question typed.
        assertEquals("去哪里", vote.getJSONArray("list").getJSONObject(0).getString("title"));
        tap(onScreen(list, "团建地点"));
        Activity detail = screens.settle(500);
        assertTrue(detail instanceof VoteDetailActivity);
        PlatformRule.waitFor(() -> onScreen(detail, "去哪里") != null);
    }

    /** An ended, named vote shows under its last question how many took part; tapped, that lists who voted. */
    @Test
    public void endedVoteShowsWhoTookPart() {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class)
                .putExtra("targetId", "g1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity list = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(list, "午餐订哪家") != null);
        tap(onScreen(list, "午餐订哪家"));
        Activity detail = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(detail, "人参与") != null);
        // an option's bar, set twice before it is drawn, shows one track and one bar
        com.galveza.component_chat.view.ItemProgressView bar = detail.findViewById(R.id.progress_view);
        bar.setProgress(0.5f);
        bar.setProgress(1f);
        // settle gives the bar a chance to lay out and draw after both calls.
        screens.settle(100);
        assertEquals(2, bar.getChildCount());
        // layout_users holds the participant line; it shows for this named vote and opens the list
        // of those who voted.
        View users = detail.findViewById(R.id.layout_users);
        assertEquals(View.VISIBLE, users.getVisibility());
        users.performClick();
        assertTrue(screens.settle(500) instanceof VoteMemberListActivity);
    }

    /** 群分享链接 in the group's settings shows a new invitation link of demo's to the group. */
    @Test
    public void groupLinkIsShared() {
        GroupDetailActivity detail = openGroupSettings();
        detail.findViewById(R.id.chat_groupdetail_group_link).performClick();
        Activity share = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(share, "/m/requestgroup?inviteCode=IC") != null);
        String link = ((TextView) onScreen(share, "inviteCode=")).getText().toString();
        JSONObject invite = platform.server.state().section("chat").getJSONObject("inviteCodes")
                .getJSONObject(link.substring(link.indexOf("inviteCode=") + 11));
        // The stored invite names demo (u1) as sender and g1 as the group.
        assertEquals("u1", invite.getString("sendId"));
        assertEquals("g1", invite.getString("groupId"));
    }

    /** The seed's unread announcement shows on entering the group chat; the creator pins it and deletes it from its detail. */
    @Test
    public void unreadAnnouncementShowsAndIsPinnedAndDeleted() {
        // Connects IM without waiting; entering g1's chat then shows the unread announcement in a
        // dialog.
        ImApi.connectIm("u1", new AyResponseCallback<>());
        ChatServiceUtil.getChatApiService().startGroupChat("g1");
        screens.settle(1000);
        // find searches the dialog's own window, not the activity's, for the announcement title.
        PlatformRule.waitFor(() -> Screens.dialog() != null && find(Screens.dialog().getWindow().getDecorView(), "本周五团建") != null);
        GroupDetailActivity detail = openGroupSettings();
        detail.findViewById(R.id.chat_settings_menu_backup).performClick();
        Activity list = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(list, "本周五团建") != null);
        tap(onScreen(list, "本周五团建"));
        Activity placard = screens.settle(500);
        // Taken by reference, so the wait below sees settop change to 1 in place.
        JSONObject seeded = platform.server.state().list("chat", "placards").getJSONObject(0);
        placard.findViewById(R.id.icon_menu).performClick();
        // action_top is the pin entry of the menu dialog that icon_menu opens.
        Screens.dialog().findViewById(R.id.action_top).performClick();
        PlatformRule.waitFor(() -> "1".equals(seeded.getString("settop")));
        placard.findViewById(R.id.icon_menu).performClick();
        Screens.dialog().findViewById(R.id.action_delete).performClick();
        // The confirm dialog's 确定 is clicked, and the server's placards list must then be empty.
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(Screens.dialog().getWindow().getDecorView(), "确定"));
        PlatformRule.waitFor(() -> platform.server.state().list("chat", "placards").isEmpty());
    }

    /** An announcement in the group chat opens its detail without actions for demo when an admin's id only contains demo's. */
    @Test
    public void announcementMessageGivesNoActionsToANonAdmin() {
        // u2 becomes creator and u12 admin, so u1 is neither, even though u12 contains u1 as text.
        group("g1").put("creator", "u2");
        group("g1").put("groupAdmin", "u12");
        String[] connected = new String[1];
        ImApi.connectIm("u1", new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                connected[0] = s;
            }
        });
        // Waits for the connect callback's string before inserting a message.
        PlatformRule.waitFor(() -> connected[0] != null);
        // An announcement message inserted locally as an incoming message from u2 in group g1.
        com.galveza.component_chat.models.GroupPlacardMessage placard = new com.galveza.component_chat.models.GroupPlacardMessage();
        placard.setId("p9");
        placard.setGroup_id("g1");
        placard.setTitle("下周值班表");
        placard.setDesc("请查看");
        io.rong.imlib.RongIMClient.getInstance().insertIncomingMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, "g1", "u2",
                new io.rong.imlib.model.Message.ReceivedStatus(0), placard, System.currentTimeMillis());
        ChatServiceUtil.getChatApiService().startGroupChat("g1");
        Activity chat = screens.settle(1000);
        // The wait makes sure the title is bound; the detail link is then looked up in the parent
        // of the title's view.
        PlatformRule.waitFor(() -> onScreen(chat, "下周值班表") != null);
        ((View) onScreen(chat, "下周值班表").getParent()).findViewById(R.id.group_placard_detail_tv).performClick();
        Activity detail = screens.settle(500);
        assertTrue(detail instanceof GroupPlacardDetailActivity);
        // The default passed is true, so the assertion holds only if the chat put can_action as
        // false.
        assertFalse(detail.getIntent().getBooleanExtra("can_action", true));
    }

    /**
     * An ended vote's option lists who voted (surveyusers); the vote search finds the vote by a word of its name; a new
     * vote's option takes a picked picture (uploadimg) and drops it again.
     */
    @Test
    public void voteVotersSearchAndOptionPicture() throws Exception {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class)
                .putExtra("targetId", "g1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity list = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(list, "午餐订哪家") != null);
        tap(onScreen(list, "午餐订哪家"));
        Activity detail = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(detail, "面馆") != null);
        // 2票 is an option's vote count, and tapping it opens the list of who voted for that
        // option.
        tap(onScreen(detail, "2票"));
        Activity voters = screens.settle(500);
        assertTrue(voters instanceof VoteMemberListActivity);
        PlatformRule.waitFor(() -> onScreen(voters, "新同事") != null);
        // Both screens are finished and settled so the vote list is on top again.
        voters.finish();
        detail.finish();
        screens.settle(300);
        // The search icon opens the vote search, and typing 午餐 must find the vote by part of its
        // name.
        list.findViewById(R.id.search).performClick();
        VoteSearchActivity search = (VoteSearchActivity) screens.settle(500);
        ((EditText) search.findViewById(R.id.search_super_edit)).setText("午餐");
        PlatformRule.waitFor(() -> onScreen(search, "午餐订哪家") != null);
        search.finish();
        screens.settle(300);
        list.findViewById(R.id.txt_write).performClick();
        CreateVoteActivity create = (CreateVoteActivity) screens.settle(500);
        // A 4 by 4 PNG is written to the cache dir to serve as the picked picture.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "option.png");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        com.galveza.export.fileimage.bean.MediaItem item = new com.galveza.export.fileimage.bean.MediaItem();
        item.setPath(picture.getPath());
        // the picker's answer to the first option's add-picture icon (request 290)
        create.onActivityResult(290, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", new java.util.ArrayList<>(Arrays.asList(item))));
        // The upload lands in the server's surveyImages list, and the test waits for exactly one
        // entry.
        PlatformRule.waitFor(() -> platform.server.state().list("chat", "surveyImages").size() == 1);
        // The stored imgUrl is fetched, and its bytes must equal the PNG file's.
        try (java.io.InputStream shown = new java.net.URL(platform.server.state().list("chat", "surveyImages").getJSONObject(0).getString("imgUrl")).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), shown.readAllBytes());
        }
        // the option row (the first of the question's option list) shows the picture's remove icon after the upload
        java.util.function.Supplier<View> remove = () -> onScreen(create, "") == null ? null
                : ((ViewGroup) create.findViewById(R.id.question_list)).getChildAt(0).findViewById(R.id.icon_close);
        PlatformRule.waitFor(() -> remove.get().getVisibility() == View.VISIBLE);
        // Clicking remove must delete the image on the server as well.
        remove.get().performClick();
        PlatformRule.waitFor(() -> platform.server.state().list("chat", "surveyImages").isEmpty());
    }

    /** Text typed as soon as the chat search opens is searched once typing pauses. */
    @Test
    public void textTypedRightAfterTheSearchOpensIsSearched() {
        String[] searched = new String[1];
        // Registers a handler for the chat search route that records the search term from the
        // request body and answers with an empty data array and count 0.
        platform.server.post("/space-{entId}/sapi/user/organization/webchat/search", (req, st) -> {
            searched[0] = JSONObject.parseObject(req.body).getString("search");
            return PlatformServer.Response.json(ServerState.ok(new JSONObject().fluentPut("data", new JSONArray()).fluentPut("count", 0)));
        });
        // Only create() has run when the text is set; start, resume and visible follow, so the
        // text is in place before the screen fully opens.
        org.robolectric.android.controller.ActivityController<ChatSearchActivity> opening = Robolectric.buildActivity(ChatSearchActivity.class).create();
        ((EditText) opening.get().findViewById(R.id.chat_search_edit)).setText("新同事");
        opening.start().resume().visible();
        // Waits until the server has received exactly 新同事 as the search term.
        PlatformRule.waitFor(() -> "新同事".equals(searched[0]));
    }

    /**
     * The member picker's strip empties when its search comes back with no one picked; the org picker's 全选 takes its
     * progress away when the request fails.
     */
    @Test
    public void pickersSettleAfterAnEmptySearchOrAFailedSelectAll() {
        CreateGroupByMemberActivity pick = Robolectric.buildActivity(CreateGroupByMemberActivity.class).setup().get();
        com.galveza.organizationstructure.models.AtMemberBean.MemberBean member = new com.galveza.organizationstructure.models.AtMemberBean.MemberBean();
        member.setUserId("u2");
        // A search result that picks u2 must show the selection strip.
        pick.onActivityResult(CreateGroupByMemberActivity.REQ_CODE_SEARCH, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userIdTargets", new ArrayList<>(Arrays.asList("u2")))
                .putParcelableArrayListExtra("targets", new ArrayList<>(Arrays.asList(member))));
        View strip = pick.findViewById(R.id.create_group_member_selector_rl);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // A second result with both lists empty must hide the strip again.
        pick.onActivityResult(CreateGroupByMemberActivity.REQ_CODE_SEARCH, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userIdTargets", new ArrayList<>()).putParcelableArrayListExtra("targets", new ArrayList<>()));
        assertEquals(View.GONE, strip.getVisibility());

        // frag_tag is BaseAddressFragment.FRAG_TAG_ADDRESS_OGR, so the screen opens on that
        // fragment, which lists 研发部.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, new Intent()
                .putExtra("frag_tag", com.galveza.component_chat.core.BaseAddressFragment.FRAG_TAG_ADDRESS_OGR)).setup().get();
        PlatformRule.waitFor(() -> onScreen(create, "研发部") != null);
        // With the server stopped, the 全选 request cannot succeed.
        platform.server.stop();
        create.findViewById(R.id.all_select).performClick();
        // The progress dialog is set as soon as the click returns and must be cleared after the
        // failure comes back.
        assertNotNull(create.mProgressDialog);
        PlatformRule.waitFor(() -> create.mProgressDialog == null);
    }
}
