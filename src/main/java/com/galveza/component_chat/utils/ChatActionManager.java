/*
 * Routes chat actions raised outside the chat screens to the IM SDK, the chat REST API and the
 * share flow. action() compares the action string against ChatActionEvent constants and hands the
 * untyped payload to the matching private handler. Each handler casts the payload to the type that
 * action expects, and an unmatched action does nothing. The handlers send group text, open private
 * chats, fetch or refresh user profiles in the RongIM user cache, set or clear quiet hours,
 * favorite or share files, reconnect and set the push language.
 */
package com.galveza.component_chat.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.util.AppMonitor;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.UserInfoParser;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.PostItem;
import com.galveza.export.chat.ChatServiceUtil;

import com.hjq.language.MultiLanguages;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天外部普通事件和依赖全局变量事件管理者
 */
public class ChatActionManager {
    private static final String TAG = "ChatActionManager";

    /**
     * Needs obj to be the IM user id String. A RongIM instance must exist and its connection
     * status value must be 0, otherwise nothing is requested.
     */
    private static void updateUser(Object obj) {
        if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == 0) {
            String imId = (String) obj;
            // The request is scoped by the enterprise id held in Cache under CacheKey_USER_ENT_ID.
            // On success the fetched profile replaces the SDK's cached name and portrait and is
            // saved locally through AyUserInfo. Only onSuccess is overridden, so failures fall to
            // AyResponseCallback's own handling.
            Rx.req(RetrofitManager.create(ChatApi.class).getChatUserInfo((String) Cache.get("CacheKey_USER_ENT_ID"), imId).map(new UserInfoParser())).subscribe(new AyResponseCallback<AyUserInfo>() {
                @Override
                public void onSuccess(AyUserInfo ayUserInfo) {
                    String url = ayUserInfo.portrait;
                    RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(ayUserInfo.imuserid,ayUserInfo.username,Uri.parse(url)));
                    AyUserInfo.saveOrUpData(ayUserInfo);
                }
            });
        }
    }

    /**
     * A null action throws NullPointerException at the first equals call; payload checks happen
     * inside each branch or handler.
     */
    public static void action(Context context, String action, Object obj) {
        if (action.equals(ChatActionEvent.CHAT_ACTION_SEND_TEXT)) {
            if (!(obj instanceof HashMap)) return;
            HashMap map = (HashMap) obj;
            String imId = (String) map.get("imId");
            String content = (String) map.get("text");

            // Both the group target id and the text must be non-empty, so a map missing either key
            // sends nothing.
            if (TextUtils.isEmpty(imId) || TextUtils.isEmpty(content)) return;
            sendTextMessage(imId, content);
        } else if (action.equals(ChatActionEvent.CHAT_ACTION_START_PRIVATE)) {
            startPrivateChat(context, obj);
        } else if (action.equals(ChatActionEvent.CHAT_ACTION_UPDATE_USER)){
            updateUser(obj);
        } else if (action.equals(ChatActionEvent.CHAT_ACTION_MSG_REMIND)){
            msgRemind(obj);
        } else if (action.equals(ChatActionEvent.CHAT_ACTION_SHARE_FILE)) {
            shareFile(obj);
        } else if (action.equals(ChatActionEvent.CHAT_ACTION_CONNECT)) {
            // Reconnects only when exactly one activity is active and a token is held; the null
            // callback discards the connect result.
            if (AppMonitor.get().getActiveActivityCount() == 1) { //当只有1个Activity时，重连
                if (!TextUtils.isEmpty(AppManager.imToken))
                RongIM.connect(AppManager.imToken, null);
            }
        }
        else if (action.equals(ChatActionEvent.CHAT_ACTION_REFRESH_USER)) {
            refreshUser(obj);
        } else if(action.equals(ChatActionEvent.CHAT_ACTION_FAV_FILE)) {
            favFile(context, obj);
        }else if (action.equals(ChatActionEvent.CHAT_ACTION_UPDATE_PUSH_LANGUAGE)){
            setUpPushLanguage();
        }
    }


    /**
     * Only AyFile payloads are handled. The stored favorite message is cast to Message and sent to
     * the collect API as a one-item list.
     */
    private static void favFile(Context context, Object obj) {
        if (obj instanceof AyFile) {
            AyFile ayFile = (AyFile) obj;
            ArrayList<Message> messages = new ArrayList<>();
            messages.add((Message) ayFile.getFavMsg());
            // 文件
            ImApi.collectMessages(messages, context);
        }
    }

    /**
     * 根据应用语言获取推送语言
     */
    private static RongIMClient.PushLanguage getAppLocaleTag() {
        RongIMClient.PushLanguage language = RongIMClient.PushLanguage.ZH_CN;
        // Locale strings starting with en, such as en_GB, select EN_US. Any other tag keeps ZH_CN,
        // as does a missing app language, which is treated as zh-CN.
        String localeTag = MultiLanguages.getAppLanguage() != null ? MultiLanguages.getAppLanguage().toString() : "zh-CN";
        if (localeTag.startsWith("en")) {
            language = RongIMClient.PushLanguage.EN_US;
        }
        return language;
    }

    private static void msgRemind(Object obj){
        // The payload must be a fastjson JSONObject carrying a status flag: true sets quiet hours,
        // false removes them, and both callbacks ignore the result.
        JSONObject jsonObject = (JSONObject) obj;
        boolean status = jsonObject.getBoolean("status");
        if (status){
            String startStr = jsonObject.getString("startStr");
            long spanMins = jsonObject.getLongValue("spanMins");
            // The start time gains seconds, so 22:30 becomes 22:30:00, and the span in minutes is
            // narrowed to int.
            RongIM.getInstance().setNotificationQuietHours(startStr + ":00", (int) spanMins, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    /**
     * The payload must be an AyUserInfo. Unlike updateUser, this makes no network call and also
     * sets the profile as the current user.
     */
    private static void refreshUser(Object object){
        AyUserInfo ayUserInfo = (AyUserInfo) object;
        UserInfo userInfo = new UserInfo(ayUserInfo.imuserid,ayUserInfo.username,Uri.parse(ayUserInfo.portrait));
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        RongUserInfoManager.getInstance().setCurrentUserInfo(userInfo);
    }

    /**
     * 发送文本消息
     *
     * @param targetId 发送目标id
     * @param content  文本
     */
    private static void sendTextMessage(String targetId, String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        // Always sends as a group conversation, so targetId is treated as a group id; no send
        // callbacks are passed.
        Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, textMessage);
        RongIM.getInstance().sendMessage(message, MsgPushContentUtils.getPushContent(message), null, null);
    }

    /**
     * Applies the push language derived from the app locale to the IM client. Only failures are
     * logged, with the error message when an error code is given.
     */
    public static void setUpPushLanguage() {
        RongIMClient.getInstance().setPushLanguage(getAppLocaleTag(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (errorCode != null) {
                    RLog.e(TAG, "setUpPushLanguage onError " + errorCode.getMessage());
                } else {
                    RLog.e(TAG, "setUpPushLanguage onError");
                }
            }
        });
    }

    /**
     * PostItem and AyFile payloads both become a type 4 share entity holding a FileMessage titled
     * with the file name. Any other payload still opens the chat address picker, with an entity
     * that carries no share content.
     */
    private static void shareFile(Object obj) {
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        if (obj instanceof PostItem) {
            PostItem postItem = (PostItem) obj;
            FileMessage fileMessage = FileMessage.obtain(Uri.parse(postItem.getFileUrl()));
            Message msg = Message.obtain("work_world", Conversation.ConversationType.PRIVATE, fileMessage);
            msg.setUId(postItem.getUserid() + "_post_" + postItem.getId());
            fileMessage.setSize(postItem.getFileSize());
            fileMessage.setName(postItem.getFileName());
            fileMessage.setMediaUrl(Uri.parse(postItem.getFileUrl()));

            shareMsgEntity.setmType(4);
            shareMsgEntity.setmTitle(fileMessage.getName());
            shareMsgEntity.setShareObject(fileMessage);
        } else if (obj instanceof AyFile) {
            AyFile postItem = (AyFile) obj;
            String type = "bin";
            // The extension is the text after the last dot: report.pdf gives pdf and a.tar.gz
            // gives gz. Names with no dot, or ending in a dot, give bin.
            if (postItem.getSourceName().contains(".")  && !postItem.getSourceName().endsWith(".")) {
                type = postItem.getSourceName().substring(postItem.getSourceName().lastIndexOf('.') + 1);
            }
            FileMessage fileMessage = FileMessage.obtain(Uri.parse(postItem.getFileUrl()));

            fileMessage.setSize(postItem.getFileSize());
            fileMessage.setName(postItem.getFileName());
            fileMessage.setType(type);
            fileMessage.setMediaUrl(Uri.parse(postItem.getFileUrl()));

            Message msg = Message.obtain("file_info", Conversation.ConversationType.PRIVATE, fileMessage);
            msg.setUId(System.currentTimeMillis() + "_file_" + postItem.getFileSize());

            shareMsgEntity.setmType(4);
            shareMsgEntity.setmTitle(fileMessage.getName());
            shareMsgEntity.setShareObject(fileMessage);
        }

        ChatServiceUtil.navigateChatAddress(null, shareMsgEntity, null, null, null, null, null, null, true, null, null, null);
    }

    /**
     * An AyUserInfo opens the private chat for its imuserid. Any other payload is cast to Bundle
     * and its targetId string is used, so other types throw ClassCastException.
     */
    private static void startPrivateChat(Context context, Object obj) {
        if (obj instanceof AyUserInfo) {
            AyUserInfo userInfo = (AyUserInfo) obj;
            RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, userInfo.imuserid, null);
        } else {
            Bundle bundle = (Bundle) obj;
            RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, bundle.getString("targetId"), null);
        }

    }
}
