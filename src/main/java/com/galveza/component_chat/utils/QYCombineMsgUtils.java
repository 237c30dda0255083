/*
 * Prepares the parts of a merged message: sender names for its title, up to four "name : summary"
 * preview lines, the display title, and a JSON file holding every message. getNameList and
 * getSummaryList read user and group info through RongUserInfoManager and expect a non-empty list.
 * getTitle builds its text from the name list stored on a QYCombineMessage. getUrlFromMessageList
 * serialises each message through QYCombineMessageItem and returns a file URI.
 */
package com.galveza.component_chat.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.AppManager;
import com.altano.base.utils.FileUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYCombineMessageItem;

import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class QYCombineMsgUtils {

    /**
     * Caps the preview lines, e.g. a ten-message selection previews only messages 0 to 3.
     */
    private static final int SUMMARY_MAX_SIZE = 4;// 合并消息中展示前四条消息内容
    private static final String COMBINE_FILE_SUFFIX = ".json";
    private static final String TAG = QYCombineMsgUtils.class.getSimpleName();

    private QYCombineMsgUtils() {
    }

    /**
     * Outside groups, collects at most two distinct, non-empty sender names in list order. For
     * groups it returns only the group name, looked up from the first message's target id, so the
     * list must not be empty.
     */
    public static List<String> getNameList(List<Message> messageList, Conversation.ConversationType conversationType) {
        Message message;
        UserInfo userInfo;
        List<String> strings = new ArrayList<>();
        String name;
        if (!Conversation.ConversationType.GROUP.equals(conversationType)) {
            for (int i = 0; i < messageList.size(); i++) {
                // Two names are enough for the "A and B" form of the title.
                if (strings.size() == 2)
                    break;
                message = messageList.get(i);

                userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                // A missing user ends the scan, so later senders are never collected even when
                // their info is known.
                if (userInfo == null) {
                    RLog.d(TAG, "getNameList name is null, msg:" + message);
                    break;
                }
                name = userInfo.getName();
                // Duplicates and empty names are skipped, e.g. senders Ann, Ann, Bob give [Ann,
                // Bob].
                if (!TextUtils.isEmpty(name) && !strings.contains(name))
                    strings.add(name);
            }
        } else {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(messageList.get(0).getTargetId());
            if (group != null) {
                name = group.getName();
                if (!TextUtils.isEmpty(name) && !strings.contains(name))
                    strings.add(name);
            }
        }

        return strings;
    }

    /**
     * The conversation type is taken from the first message, so an empty list throws. Each line is
     * the display name, " : ", then the summary.
     */
    public static List<String> getSummaryList(List<Message> messages) {

        List<String> strings = new ArrayList<>();
        Message message;
        Conversation.ConversationType conversationType = messages.get(0).getConversationType();
        for (int i = 0; i < messages.size(); i++) {
            if (i >= SUMMARY_MAX_SIZE)
                break;
            message = messages.get(i);
            String summaryString;
            MessageContent messageContent = message.getContent();

            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            String showName = "";
            // In groups the group nickname is used first. It falls back to the user name when the
            // nickname is absent or empty, and stays "" if both are unknown.
            if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                GroupUserInfo groupInfo = RongUserInfoManager.getInstance().getGroupUserInfo(message.getTargetId(), message.getSenderUserId());
                if (groupInfo != null)
                    showName = groupInfo.getNickname();
            }
            if (TextUtils.isEmpty(showName) && userInfo != null)
                showName = userInfo.getName();

            Class<? extends MessageContent> classType = messageContent.getClass();
            // The class's MessageTag value selects the summary text; classes without the
            // annotation get the configured default summary.
            MessageTag messageTag = classType.getAnnotation(MessageTag.class);
            String tag = null;
            if (messageTag != null) {
                tag = messageTag.value();
            }
            if ("RC:CardMsg".equals(tag)) {
                summaryString = IMCenter.getInstance().getContext().getString(R.string.rc_message_content_card);
            } else if ("RC:StkMsg".equals(tag)) {
                summaryString = IMCenter.getInstance().getContext().getString(R.string.rc_message_content_sticker);
            } else if ("RC:VCSummary".equals(tag) || "RC:VSTMsg".equals(tag)) {
                summaryString = IMCenter.getInstance().getContext().getString(R.string.rc_message_content_vst);
            } else if ("RCJrmf:RpMsg".equals(tag)) {
                summaryString = IMCenter.getInstance().getContext().getString(R.string.rc_message_content_rp);
            } else {
                // The default path uses the conversation config's summary for this content and
                // turns the returned text into a String.
                summaryString = RongConfigCenter.conversationConfig().getMessageSummary(IMCenter.getInstance().getContext(), messageContent).toString();
            }
            strings.add(showName + " : " + summaryString);
        }
        return strings;
    }

    /**
     * Group messages always get the generic group-chat title. Private ones fill a template with
     * one or two stored names, e.g. ["Ann", "Bob"] gives "Ann", the localized "and", then "Bob".
     * Other types, a null list or any other count keep the chat-history title.
     */
    public static String getTitle(QYCombineMessage message) {
        String title;
        Context context = AppManager.getAppManager().getGlobalContext();
        if (Conversation.ConversationType.GROUP.equals(message.getConversationType())) {
            title = context.getString(R.string.rc_combine_group_chat);
        } else if (Conversation.ConversationType.PRIVATE.equals(message.getConversationType())) {
            title = context.getString(R.string.rc_combine_chat_history);
            List<String> strings = message.getNameList();
            if (strings == null)
                return title;
            if (strings.size() == 1) {
                title = String.format(context.getString(R.string.rc_combine_the_group_chat_of), strings.get(0));
            } else if (strings.size() == 2) {
                title = String.format(context.getString(R.string.rc_combine_the_group_chat_of), strings.get(0) + " " + context.getString(R.string.rc_combine_and) + " " + strings.get(1));
            }
        } else {
            title = context.getString(R.string.rc_combine_chat_history);
        }

        return title;
    }

    public static Uri getUrlFromMessageList(Context context, List<Message> messages) {
        String fileName = System.currentTimeMillis() + COMBINE_FILE_SUFFIX;
        String path = FileUtil.getAppPath() + fileName;
        JSONArray wholeArray = new JSONArray();
        for (Message message : messages) {
            // Each element is one message serialised with its conversation type value; array order
            // follows the input list.
            wholeArray.add(QYCombineMessageItem.jsonMessage(message.getConversationType().getValue(), context, message));
        }
        // The whole array is written as a single JSON string.
        FileUtil.save(wholeArray.toJSONString(), fileName);
        return Uri.parse("file://" + path);
    }
}
