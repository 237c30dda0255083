package com.galveza.component_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.startup.RongCloudStartup;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.config.SealAppContext;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.chat.ChatServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The chat tab and a conversation (stand-in server, signed in as demo; IM is the in-process client). */
@RunWith(HostRunner.class)
public class ChatTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    @Before
    public void setUp() {
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        Cache.put("CacheKey_USER_ID", "u1");
        // a new process: the in-process IM keeps nothing from an earlier test's user session
        RongIMClient.getInstance().logout();
        RongIMClient.getInstance().disconnect();
        // the IM start-up runs once the agreement is accepted; a test has not accepted it
        RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        PlatformRule.waitFor(() -> SealAppContext.getInstance() != null);
    }

    /** Opens the main screen's chat tab (the chat home's header over the list); the list connects the IM client when it shows. */
    private QiChatFragment openChatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformRule.waitFor(() -> !main.tabs.isEmpty());
        int chat = -1;
        for (int i = 0; i < main.tabs.size(); i++) {
            if ("chat".equals(main.tabs.get(i).getType())) {
                chat = i;
            }
        }
        assertTrue(chat >= 0);
        main.selectTab(chat);
        Fragment fragment = main.tabFragments.get(chat);
        PlatformRule.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        assertEquals("u1", RongIM.getInstance().getCurrentUserId());
        return (QiChatFragment) fragment;
    }

    private static Message receive(String from, String text, MentionedInfo mention) {
        TextMessage content = TextMessage.obtain(text);
        content.setMentionedInfo(mention);
        Message m = RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, from, from,
                new Message.ReceivedStatus(0), content, System.currentTimeMillis());
        IMCenter.getInstance().refreshConversation();
        return m;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A colleague's messages show in the chat tab with their unread count; opening the chat clears it. */
    @Test
    public void chatListShowsUnreadCount() {
        ConversationListFragmentEx list = openChatTab().conversationList;
        receive("u2", "明天的会改到下午", null);
        receive("u2", "三点开始", null);
        PlatformRule.waitFor(() -> list.getConversations().size() == 2); // and 办公审批, demo's notices
        View row = row(list.getView().findViewById(R.id.rc_conversation_list), 0);
        assertEquals("三点开始", ((TextView) row.findViewById(R.id.rc_conversation_content)).getText().toString());
        TextView unread = row.findViewById(R.id.rc_conversation_unread_count);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());

        Screens screens = new Screens();
        row.performClick();
        Activity chat = screens.settle(1500);
        assertTrue(chat instanceof ChatDetailActivity);
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u2").getUnreadMessageCount());
    }

    /** A text typed in a one-to-one chat is sent, shows in the conversation and becomes the chat list's latest; a blank text sends nothing. */
    @Test
    public void sendTextInAConversation() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        ConversationFragmentEx fragment = (ConversationFragmentEx) chat.mConversationFragment;
        EditText input = fragment.getRongExtension().getInputEditText();
        View send = fragment.getView().findViewById(R.id.input_panel_send_btn);

        input.setText("   ");
        send.performClick();
        screens.settle(300);
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10).isEmpty());

        input.setText("下午三点开会");
        send.performClick();
        screens.settle(500);
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10);
        assertEquals(1, sent.size());
        assertEquals(Message.SentStatus.SENT, sent.get(0).getSentStatus());
        assertEquals("", input.getText().toString());
        assertEquals(1, fragment.getList().getAdapter().getItemCount());
        Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u3");
        assertEquals("下午三点开会", ((TextMessage) c.getLatestMessage()).getContent());
        assertEquals(0, c.getUnreadMessageCount());
    }

    /** Recall is offered for one's own sent message only, and a recall replaces its content with the notice. */
    @Test
    public void onlyOwnMessagesCanBeRecalled() {
        openChatTab();
        Message received = receive("u3", "收到请回复", null);
        Message mine = RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "u3",
                Message.SentStatus.SENT, TextMessage.obtain("好的"), System.currentTimeMillis());
        assertTrue(hasRecall(MessageActionUtils.getMessageAction(mine)));
        assertFalse(hasRecall(MessageActionUtils.getMessageAction(received)));

        IMCenter.getInstance().recallMessage(received, null, null);
        assertTrue(RongIMClient.getInstance().getMessage(received.getMessageId()).getContent() instanceof TextMessage);
        IMCenter.getInstance().recallMessage(mine, null, null);
        assertTrue(RongIMClient.getInstance().getMessage(mine.getMessageId()).getContent() instanceof io.rong.message.RecallNotificationMessage);
        // the conversation shows the recall notice in the message's place
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        Activity chat = screens.settle(1500);
        assertNotNull(shown(chat, "你撤回了一条消息"));
    }

    /** A file whose send failed still offers 下载 in its menu; picking it leaves the chat open (the file has no address yet). */
    @Test
    public void failedFileIsNotDownloaded() {
        openChatTab();
        Message failed = RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "u3", Message.SentStatus.FAILED,
                io.rong.message.FileMessage.obtain(android.net.Uri.parse("file:///sdcard/方案.docx")), System.currentTimeMillis());
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        Activity chat = screens.settle(1500);
        for (SelectOption option : MessageActionUtils.getMessageAction(failed)) {
            if ("下载".equals(option.getName())) MessageActionUtils.dealMessageAction(option, chat, failed);
        }
        assertEquals(chat, screens.settle(300));
    }

    /** A received message swiped to quote, then a reply sent: the reply is sent (the quote keeps the store's message as it was). */
    @Test
    public void quotedMessageIsRepliedTo() {
        openChatTab();
        receive("u3", "方案改好了吗", null);
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        chat.onSwipePerformed(0);
        ((ConversationFragmentEx) chat.mConversationFragment).getRongExtension().getInputEditText().setText("改好了");
        chat.findViewById(R.id.input_panel_send_btn).performClick();
        screens.settle(500);
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10);
        assertEquals(2, history.size());
        assertEquals(Message.SentStatus.SENT, history.get(0).getSentStatus());
        assertNotNull(history.get(1).getReceivedStatus());
    }

    /** A word searched in a chat's messages finds the text messages holding it; one with no hit finds none. */
    @Test
    public void searchAChatsMessages() {
        openChatTab();
        receive("u2", "周五提交季度报告", null);
        receive("u2", "报告模板在共享盘", null);
        receive("u2", "收到", null);
        Screens screens = new Screens();
        ChatServiceUtil.navigateMessageSearch("u2", "新同事", "ent1", Conversation.ConversationType.PRIVATE.getValue(), false);
        MessageSearchActivity search = (MessageSearchActivity) screens.settle(1500);
        search.searchView.editText.setText("报告");
        PlatformRule.waitFor(() -> search.topTips.getVisibility() == View.VISIBLE);
        assertEquals("共2条相关的聊天记录", search.topTips.getText().toString());
        // the rows show each hit's text
        row(search.listView.getRecyclerView(), 0);
        assertTrue(((TextView) search.findViewById(R.id.item_content)).getText().toString().contains("报告"));
        // a word with no hit empties the list and shows the empty view
        search.searchView.editText.setText("没有的词");
        PlatformRule.waitFor(() -> search.topTips.getVisibility() == View.GONE);
        row(search.listView.getRecyclerView(), 0);
        assertEquals(View.VISIBLE, search.listView.getEmptyView().getVisibility());
    }

    /** The first shown view under root with that text, or null. */
    private static View shown(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return com.android.ayplatform.host.ViewTreeDumper.findText(root, text);
    }

    private static void tap(Activity a, String text) {
        View v = shown(a, text);
        assertNotNull(text, v);
        com.android.ayplatform.host.ViewTreeDumper.click(v);
    }

    /**
     * The chat tab's header item 通讯录 opens the address book; 我的群组 lists demo's group, which opens its
     * chat; the chat's 群 button opens the group's settings once the server says demo is in the group.
     */
    @Test
    public void chatTabHeaderLeadsToAGroupAndItsSettings() {
        QiChatFragment tab = openChatTab();
        Screens screens = new Screens();
        ViewGroup right = tab.getView().findViewById(R.id.title_right_layout);
        right.getChildAt(0).performClick();
        Activity book = screens.settle(1000);
        assertTrue(book instanceof ChatAddressListActivity);
        tap(book, "我的群组");
        PlatformRule.waitFor(() -> shown(book, "项目组") != null);
        tap(book, "项目组");
        Activity chat = screens.settle(1000);
        assertTrue(chat instanceof ChatDetailActivity);
        PlatformRule.waitFor(() -> shown(chat, "项目组") != null);
        chat.findViewById(R.id.chat_action_btn).performClick();
        PlatformRule.waitFor(() -> screens.settle(100) instanceof GroupDetailActivity);
    }

    /** The 发现 tab's header item 启聊 (its icon) opens the chat home, which lists the conversations under its header. */
    @Test
    public void chatHomeListsTheConversations() {
        ChatGroupTest.keepSignedInUser();
        openChatTab();
        receive("u2", "下班一起走", null);
        Screens screens = new Screens();
        screens.mainScreen("发现");
        screens.click(app.icon.IconManager.resetLoader().getIcon("启聊"));
        Activity home = screens.settle(1000);
        assertTrue(home instanceof QiChatActivity);
        assertNotNull(shown(home, "启聊"));
        PlatformRule.waitFor(() -> shown(home, "下班一起走") != null);
    }

    /** The address book's 组织架构 lists the departments under the company, and a department its members. */
    @Test
    public void orgChartListsDepartmentsAndTheirMembers() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.navigateChatAddress(null, null, null, null, null, null, 2, null, null, null, null, null);
        Activity book = screens.settle(1000);
        tap(book, "组织架构");
        PlatformRule.waitFor(() -> shown(book, "市场部（1）") != null);
        tap(book, "研发部（1）");
        PlatformRule.waitFor(() -> shown(book, "演示用户") != null);
    }

    /** The address book's search finds a colleague by a word of the name, at its top and in 组织架构. */
    @Test
    public void addressBookSearchFindsAColleague() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.navigateChatAddress(null, null, null, null, null, null, 2, null, null, null, null, null);
        Activity book = screens.settle(1000);
        for (String[] steps : new String[][] {{"搜索"}, {"取消", "组织架构", "搜索"}}) {
            for (String step : steps) {
                PlatformRule.waitFor(() -> shown(book, step) != null);
                tap(book, step);
                screens.settle(500);
            }
            ((EditText) book.findViewById(R.id.chat_search_edit)).setText("新");
            PlatformRule.waitFor(() -> shown(book, "新同事") != null);
        }
    }

    /** Typing @ in a group chat lists the group's members under the first letter of their names. */
    @Test
    public void atListsTheGroupsMembersByLetter() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startGroupChat("g1");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        ((ConversationFragmentEx) chat.mConversationFragment).getRongExtension().getInputEditText().setText("@");
        Activity members = screens.settle(1000);
        assertTrue(members instanceof AtMemberListActivity);
        PlatformRule.waitFor(() -> shown(members, "新同事") != null);
        assertNotNull(shown(members, "X"));
        assertNotNull(shown(members, "演示用户"));
    }

    /** A picture of the gallery, ticked on the input's 图片 board and sent, is uploaded, sent as an image and shown in the chat. */
    @Test
    public void pictureFromTheMediaBoardIsSent() throws Exception {
        openChatTab();
        Screens screens = new Screens();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        screens.pick(picture);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        tap(chat, "图片");
        PlatformRule.waitFor(() -> chat.findViewById(R.id.rc_ext_image_item) != null);
        shown(chat, "");
        com.android.ayplatform.host.ViewTreeDumper.click(chat.findViewById(R.id.rc_ext_image_item));
        chat.findViewById(R.id.send_media).performClick();
        PlatformRule.waitFor(() -> {
            List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10);
            return !sent.isEmpty() && sent.get(0).getSentStatus() == Message.SentStatus.SENT;
        });
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10).get(0);
        assertTrue(((io.rong.message.ImageMessage) sent.getContent()).getRemoteUri().toString().contains("/api/upload/"));
        PlatformRule.waitFor(() -> chat.findViewById(R.id.rc_img) != null); // the chat shows it as it is sent
    }

    /** 更多 → 文件 opens the file picker at the app's download folder; a ticked file is sent to the chat. */
    @Test
    public void fileFromThePickerIsSent() throws Exception {
        openChatTab();
        Screens.grantRuntimePermissions();
        java.io.File file = new java.io.File(com.altano.base.utils.FileUtil.getDownloadDir(), "周报.txt");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "本周完成".getBytes("UTF-8"));
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        tap(chat, "更多");
        tap(chat, "[文件]");
        Activity picker = screens.settle(1000);
        PlatformRule.waitFor(() -> shown(picker, "周报.txt") != null);
        tap(picker, "周报.txt");
        tap(picker, "确定");
        assertTrue(screens.settle(1500) == chat); // the picker hands the file back to the chat
        PlatformRule.waitFor(() -> {
            List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10);
            return !sent.isEmpty() && sent.get(0).getSentStatus() == Message.SentStatus.SENT;
        });
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10).get(0);
        assertEquals("周报.txt", ((io.rong.message.FileMessage) sent.getContent()).getName());
    }

    /**
     * The input's 表情 board shows the emoji tab and a downloaded sticker package's tab; a tapped sticker is sent,
     * the delete key takes a character out of the input; 添加表情 opens the sticker store.
     */
    @Test
    public void emoticonBoardSendsAStickerAndOpensTheStore() throws Exception {
        openChatTab();
        java.io.File dir = new java.io.File(io.rong.sticker.businesslogic.StickerPackageStorageTask.getPackageDir("pk_cat"));
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "meta.json").toPath(), ("{\"name\":\"小猫日常\",\"stickers\":"
                + "[{\"packageId\":\"pk_cat\",\"stickerId\":\"cat_1\",\"digest\":\"开心\",\"type\":\"png\"}]}").getBytes("UTF-8"));
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        EditText input = ((ConversationFragmentEx) chat.mConversationFragment).getRongExtension().getInputEditText();
        input.setText("好的");
        input.setSelection(2);
        tap(chat, "表情");
        chat.findViewById(R.id.delete_action).performClick();
        screens.settle(300);
        assertEquals("好", input.getText().toString());
        tap(chat, "小猫日常");
        android.widget.GridView grid = (android.widget.GridView) shown(chat, "开心").getParent().getParent();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        screens.settle(300);
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10).get(0);
        assertEquals("RC:StkMsg", sent.getObjectName());
        tap(chat, "添加表情");
        assertTrue(screens.settle(500) instanceof io.rong.sticker.store.StickerPackageStoreActivity);
    }

    private static boolean hasRecall(List<SelectOption> options) {
        for (SelectOption o : options) {
            if (o.getType() == 19) {
                return true;
            }
        }
        return false;
    }

    /** An @ of demo in a group message counts as a mention of the conversation; an @ of someone else does not. */
    @Test
    public void mentionCountsOnlyForTheMentionedUser() {
        openChatTab();
        TextMessage toMe = TextMessage.obtain("@演示用户 请看一下");
        toMe.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, java.util.Collections.singletonList("u1"), null));
        TextMessage toOther = TextMessage.obtain("@新同事 辛苦");
        toOther.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, java.util.Collections.singletonList("u2"), null));
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "g1", "u2", new Message.ReceivedStatus(0), toMe, System.currentTimeMillis());
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "g1", "u3", new Message.ReceivedStatus(0), toOther, System.currentTimeMillis());
        Conversation g = RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g1");
        assertNotNull(g);
        assertEquals(2, g.getUnreadMessageCount());
        assertEquals(1, g.getMentionedCount());
    }

    /** A message that is one link to an app is sent as the app's card (api2/chat/appinfo), which the chat shows. */
    @Test
    public void appLinkIsSentAsItsCard() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        ((ConversationFragmentEx) chat.mConversationFragment).getRongExtension().getInputEditText()
                .setText(com.altano.appresource.config.BaseInfo.URL + "/app/!/information/app_customer");
        chat.findViewById(R.id.input_panel_send_btn).performClick();
        PlatformRule.waitFor(() -> shown(chat, "销售管理") != null);
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u3", 0, 10).get(0);
        assertEquals("销售管理", ((com.galveza.component_chat.models.AppUrlCardMessage) sent.getContent()).getSysName());
    }

    /** The address book's colleague list shows the organisation's members under their letters. */
    @Test
    public void addressBookListsColleaguesByLetter() {
        openChatTab();
        Screens screens = new Screens();
        ChatServiceUtil.navigateChatAddress(null, null, null, null, null, null, 2, null, null, null, null, null);
        Activity book = screens.settle(1000);
        PlatformRule.waitFor(() -> shown(book, "新同事") != null);
        assertNotNull(shown(book, "演示用户"));
    }

    /** A message swiped to the left on the conversation's list fills the quote bar with it, under the sender's name (not the user id). */
    @Test
    public void swipingAMessageQuotesIt() {
        openChatTab();
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, "u3",
                Message.SentStatus.SENT, TextMessage.obtain("方案发你了"), System.currentTimeMillis());
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        ChatDetailActivity chat = (ChatDetailActivity) screens.settle(1500);
        RecyclerView list = ((ConversationFragmentEx) chat.mConversationFragment).getList();
        View message = row(list, 0);
        float x = 900, y = message.getTop() + message.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
            list.draw(canvas); // the swipe moves the row as it is drawn
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x - 480, y, 0));
        screens.settle(300);
        TextView quote = chat.findViewById(R.id.quote_title);
        assertTrue(quote.getText().toString(), quote.isShown() && quote.getText().toString().startsWith("演示用户："));
    }

    /** A message demo sends to 新同事 reaches them: once the account is switched (the IM connection is dropped) and 新同事 connects, the chat with demo holds it; demo's own chat stays for demo. */
    @Test
    public void sentMessageReachesItsReceiverAfterTheSwitch() {
        openChatTab();
        RongIM.getInstance().sendMessage(Message.obtain("u2", Conversation.ConversationType.PRIVATE, TextMessage.obtain("下午三点开会")), null, null, null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.altano.appresource.entity.event.SwitchUserEvent());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        String token = com.altano.appresource.AppManager.imToken;
        RongIMClient.connect("u2" + token.substring(token.indexOf('@')), null);
        PlatformRule.waitFor(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u1", 0, 10).isEmpty());
        Message got = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u1", 0, 10).get(0);
        assertTrue(new String(got.getContent().encode(), java.nio.charset.StandardCharsets.UTF_8).contains("下午三点开会"));
        assertEquals("u1", got.getSenderUserId());
        RongIMClient.connect(token, null); // switched back, demo's own chat with 新同事 is still on the phone
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u2", 0, 10).size());
    }

    /** A file demo sends to 新同事 reaches their chat with demo with its name, size and address (the IM client knows the SDK's own types). */
    @Test
    public void sentFileReachesItsReceiver() {
        openChatTab();
        io.rong.message.FileMessage file = new io.rong.message.FileMessage();
        file.setName("巡检报告.pdf");
        file.setSize(2048);
        file.setFileUrl(android.net.Uri.parse("http://127.0.0.1:8080/api/upload/f1"));
        RongIM.getInstance().sendMessage(Message.obtain("u2", Conversation.ConversationType.PRIVATE, file), null, null, null);
        String token = com.altano.appresource.AppManager.imToken;
        RongIMClient.connect("u2" + token.substring(token.indexOf('@')), null);
        PlatformRule.waitFor(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u1", 0, 10).isEmpty());
        io.rong.message.FileMessage got = (io.rong.message.FileMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "u1", 0, 10).get(0).getContent();
        assertEquals("巡检报告.pdf 2048 http://127.0.0.1:8080/api/upload/f1", got.getName() + " " + got.getSize() + " " + got.getFileUrl());
    }

    /** The chat tab shows the unread count after its title while another tab is shown, and nothing once all is read. */
    @Test
    public void chatTabShowsTheUnreadCount() {
        MainActivity main = (MainActivity) openChatTab().getActivity();
        main.selectTab(0);
        receive("u2", "明天的会改到下午", null);
        TextView chatTab = null;
        for (int i = 0; i < main.tabs.size(); i++) {
            if ("chat".equals(main.tabs.get(i).getType())) {
                chatTab = (TextView) ((ViewGroup) main.findViewById(com.android.ayplatform.wulian.R.id.main_tab_bar)).getChildAt(i);
            }
        }
        TextView tab = chatTab;
        PlatformRule.waitFor(() -> tab.getText().toString().matches("消息 [1-9][0-9]*"));
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
        }
        IMCenter.getInstance().refreshConversation();
        PlatformRule.waitFor(() -> "消息".contentEquals(tab.getText()));
    }

    /** An upgrade notice received in a conversation shows its text there. */
    @Test
    public void upgradeNoticeShowsInTheConversation() {
        openChatTab();
        com.galveza.component_chat.models.UpdateNoticeMessage notice = new com.galveza.component_chat.models.UpdateNoticeMessage();
        notice.setContent("新版本已上线");
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "u3", "u3",
                new Message.ReceivedStatus(0), notice, System.currentTimeMillis());
        Screens screens = new Screens();
        ChatServiceUtil.getChatApiService().startPrivateChat("u3");
        Activity chat = screens.settle(1500);
        assertNotNull(shown(chat, "新版本已上线"));
    }
}
