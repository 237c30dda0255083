/*
 * Hooks into the IM kit's send, sent and receive steps to rewrite, reroute or consume chat
 * messages. Before sending, it rewrites group-wide mentions in text. It turns text into a quote
 * message when a quote draft is cached for the open conversation. It replaces a single app link
 * with a share card built by the server and sent asynchronously. On receive, a main-thread handler
 * debounces a list-loading flag and an unread-count refresh; system messages become EventBus
 * events; maintenance notices become dialogs or notifications shown at most once per user, kind
 * and day; group notifications refresh or remove local group data.
 */
package com.galveza.component_chat.config;

import com.galveza.component_chat.provider.QuoteMessageProvider;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.entity.event.UnreadCountChangeEvent;
import com.altano.appresource.util.AppMonitor;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.TimeUtils;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.StringResultParser;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.model.BoolHolder;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.CountDownNoticeMessage;
import com.galveza.component_chat.models.NewMemberMessage;
import com.galveza.component_chat.models.NoticeMessageBean;
import com.galveza.component_chat.models.OfflineNoticeMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.TitleEvent;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.component_chat.utils.MsgPushContentUtils;
import com.galveza.component_chat.utils.OfflineMaintenanceNoticeManager;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * The handler below is per instance, while ConversationListViewModel.isLoading is static, so every
 * instance writes the same loading flag; true results come only where this class acted on the
 * message itself.
 */
public class MessageInterceptProcessor implements MessageInterceptor {

    /**
     * Handler message code for the delayed end of a packaged-receive batch, scheduled and
     * rescheduled by interceptReceivedMessage.
     */
    private static final int REFRESH_TAG = 21;
    /**
     * Bound to the main looper, so the loading flag, the BoolHolder(false) event and the
     * unread-count request all run on the main thread once the 3000 ms delay set in
     * interceptReceivedMessage expires without being rescheduled.
     */
    private final Handler postMsgEvent = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_TAG) {
                ConversationListViewModel.isLoading = false;
                EventBus.getDefault().post(new BoolHolder(false));
                postUnreadCount();
            }
        }
    };

    /**
     * Runs after a message is sent and returns false on every path. Only a QuoteTextMessage whose
     * flow-mention extra is non-empty and whose quoted type is "QY:FlowAtMsg" triggers a
     * discussion post. The post carries the extra's entId, app_key and sender, the reply text, and
     * the cached user ent id and user id.
     */
    @Override
    public boolean interceptOnSentMessage(Message message) {
        QuoteTextMessage content;
        if (message.getContent() instanceof QuoteTextMessage) {
            content = (QuoteTextMessage) message.getContent();
            if (content == null) {
                return false;
            }

            if (!TextUtils.isEmpty(content.getQuoteFlowAtMsgExtra())) {
                if ("QY:FlowAtMsg".equals(content.getQuoteMsgType())) {
                    try {
                        // A parse error or an extra that yields no object ends the method early;
                        // exceptions are caught below and only printed.
                        JSONObject extra = JSON.parseObject(content.getQuoteFlowAtMsgExtra());
                        if (extra == null) {
                            return false;
                        }
                        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
                        String userId = (String) Cache.get("CacheKey_USER_ID");
                        String targetEntId = extra.getString("entId");
                        String appKey = extra.getString("app_key");
                        String content1 = content.getContent();
                        String type = extra.getString("sender");
                        AyResponseCallback<String> callback = new AyResponseCallback<>();
                        boolean connecting = ImApi.isConnecting;
                        // The response is mapped by StringResultParser into a bare callback, so
                        // its outcome never changes what this method returns.
                        Rx.req(RetrofitManager.create(ChatApi.class).postDiscussion(entId, targetEntId, appKey, userId, content1, type))
                                .map(new StringResultParser())
                                .subscribe(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a foreground maintenance dialog at most once per kind per current user for a given
     * format value; the caller passes today's date string. The marker is stored under
     * "count_down_<userId>" or "offline_notice_<userId>". It is written before the time-window
     * check, so a notice outside its window still uses up that day.
     */
    private void handleNoticeMessage(Message message, String format) {
        try {
            NoticeMessageBean noticeMessageBean;
            if (message.getContent() instanceof CountDownNoticeMessage) {
                // The notice fields come from the message extra as JSON; a malformed extra throws
                // into the catch below, and nothing is shown.
                noticeMessageBean = JSON.parseObject(((CountDownNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                String cache = Cache.get("count_down_" + RongIM.getInstance().getCurrentUserId(), "");
                if (!TextUtils.isEmpty(cache) && cache.equals(format)) {
                    return;
                }
                Cache.put("count_down_" + RongIM.getInstance().getCurrentUserId(), format);
            } else {
                noticeMessageBean = JSON.parseObject(((OfflineNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                String cache = Cache.get("offline_notice_" + RongIM.getInstance().getCurrentUserId(), "");
                if (!TextUtils.isEmpty(cache) && cache.equals(format)) {
                    return;
                }
                Cache.put("offline_notice_" + RongIM.getInstance().getCurrentUserId(), format);
            }

            // Only a notice whose window contains the current time is shown; the countdown dialog
            // also gets the finish time.
            if (noticeMessageBean != null) {
                if (checkMessageValid(noticeMessageBean)) {
                    if (message.getContent() instanceof CountDownNoticeMessage) {
                        OfflineMaintenanceNoticeManager.getInstance().showCountDownDialog(noticeMessageBean.getTitle(), noticeMessageBean.getIntroduce(), noticeMessageBean.getFinish());
                    } else {
                        OfflineMaintenanceNoticeManager.getInstance().showOfflineDialog(noticeMessageBean.getTitle(), noticeMessageBean.getIntroduce());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares in seconds, so start and finish must be epoch seconds. Both ends are inclusive:
     * with start 1000 and finish 2000, a time of 1000, 1500 or 2000 passes, but 2001 fails.
     */
    private boolean checkMessageValid(NoticeMessageBean message) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        return message.getStart() <= currentTimeMillis && currentTimeMillis <= message.getFinish();
    }

    /**
     * Only commands named "coterieNewNotice" are acted on. A ReceivedMessageEvent with null text
     * and code 129 is posted when the command data's entId equals the cached user's ent id. A
     * missing entId or cached user throws into the catch, and no event is posted.
     */
    private void commendMessageCheck(CommandMessage command) {
        if (command == null) {
            return;
        }
        if (command.getName().equals("coterieNewNotice")) {
            try {
                JSONObject jsonObject = JSON.parseObject(command.getData());
                String toEntId = jsonObject.getString("entId");
                if (toEntId.equals(((User) Cache.get("CacheKey_USER")).getEntId())) {
                    EventBus.getDefault().post(new ReceivedMessageEvent(null, 129));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns false, so interceptOnSendMessage never stops here; its work is the side
     * effect on the message content. For group text or quote text that contains either group-wide
     * mention literal, it removes "group_at_all" from the old mentioned id list. It then replaces
     * the mention info with type ALL, no id list, and a mention text that matches which literals
     * were found.
     */
    private boolean isAtAllFilter(Message message) {
        if (message.getContent() == null) {
            return false;
        }
        Conversation.ConversationType conversationType = message.getConversationType();
        if (conversationType == Conversation.ConversationType.GROUP) {
            String content = "";
            MessageContent messageContent = null;
            if (message.getContent() instanceof TextMessage || message.getContent() instanceof QuoteTextMessage) {

                if (message.getContent() instanceof TextMessage) {
                    content = ((TextMessage) message.getContent()).getContent();
                    messageContent = message.getContent();
                }
                if (message.getContent() instanceof QuoteTextMessage) {
                    content = ((QuoteTextMessage) message.getContent()).getContent();
                    messageContent = message.getContent();
                }

                // Stays null when the content carries no MentionedInfo, so the removal steps below
                // are skipped.
                List<String> mentioneds = null;
                if (messageContent.getMentionedInfo() != null) {
                    mentioneds = messageContent.getMentionedInfo().getMentionedUserIdList();
                }

                // Both literals are tested first so that text with both gets the combined mention
                // text; the next two branches each match one literal. For example, "@All hi" gets
                // "@All ", but text with both gets "@全体成员 #@All ".
                if (content.contains("@全体成员") && content.contains("@All")) {
                    if (mentioneds != null && !mentioneds.isEmpty()) {
                        mentioneds.remove("group_at_all");
                    }
                    MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, "@全体成员 #@All ");
                    messageContent.setMentionedInfo(mentionedInfo);
                } else if (content.contains("@全体成员")) {
                    if (mentioneds != null && !mentioneds.isEmpty()) {
                        mentioneds.remove("group_at_all");
                    }
                    MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, "@全体成员 ");
                    messageContent.setMentionedInfo(mentionedInfo);
                } else if (content.contains("@All")) {
                    if (mentioneds != null && !mentioneds.isEmpty()) {
                        mentioneds.remove("group_at_all");
                    }
                    MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, "@All ");
                    messageContent.setMentionedInfo(mentionedInfo);
                }
            }
        }
        return false;
    }

    /**
     * Converts plain text into a QuoteTextMessage when the top activity is a conversation screen
     * with a cached "<targetId>_quote" JSON. It sends the converted message itself and returns
     * true. It returns false, leaving the text alone, when there is no app manager, the content is
     * not text, no draft is cached, or the draft does not parse into a message.
     */
    private boolean isQuoteMsg(Message message) {
        if (AppManager.getAppManager() == null) {
            return false;
        }
        if ((message.getContent() instanceof TextMessage)) {
            Activity activity = AppManager.getAppManager().currentActivity();
            String content = "";
            if (activity instanceof ConversationBaseActivity) {
                content = Cache.get(((ConversationBaseActivity) activity).mTargetId + "_quote");
            }
            if (!TextUtils.isEmpty(content)) {
                Message messageFromJson = QuoteTextMessage.parseBeQuoteMsg(content);
                if (messageFromJson != null) {
                    TextMessage msg = (TextMessage) message.getContent();
                    //生成 QuoteTextMessage
                    String senderName;
                    // Falls back to the raw sender id when no user info is cached for the quoted
                    // sender.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(messageFromJson.getSenderUserId());
                    if (userInfo == null) {
                        senderName = messageFromJson.getSenderUserId();
                    } else {
                        senderName = userInfo.getName();
                    }
                    String quoteMessageTest = QuoteTextMessage.beQuoteContentText(messageFromJson);
                    // For flow-mention quotes, the preview text is rendered through
                    // QuoteMessageProvider and flattened to a plain string.
                    if ("QY:FlowAtMsg".equals(messageFromJson.getObjectName())) {
                        quoteMessageTest = QuoteMessageProvider.getTextMessageContent(quoteMessageTest).toString();
                    }
                    QuoteTextMessage quoteTextMessage =
                            QuoteTextMessage.obtain(
                                    msg.getContent(),
                                    messageFromJson.getSenderUserId(),
                                    senderName,
                                    quoteMessageTest,
                                    messageFromJson.getObjectName(),
                                    content);
                    // Copies user info, mention info (possibly already rewritten by isAtAllFilter)
                    // and extra, so the converted message keeps what the original text carried.
                    quoteTextMessage.setUserInfo(msg.getUserInfo());
                    quoteTextMessage.setMentionedInfo(msg.getMentionedInfo());
                    quoteTextMessage.setExtra(msg.getExtra());

                    // The raw draft JSON may also carry the flow-mention extra. A missing key or
                    // unparsable JSON gives an empty string, which interceptOnSentMessage treats
                    // as "no discussion post".
                    JSONObject jsonObject = JSON.parseObject(content);
                    if (jsonObject != null) {
                        quoteTextMessage.setQuoteFlowAtMsgExtra(jsonObject.containsKey("quoteFlowAtMsgExtra") ?
                                jsonObject.getString("quoteFlowAtMsgExtra") : "");
                    } else {
                        quoteTextMessage.setQuoteFlowAtMsgExtra("");
                    }
                    message.setContent(quoteTextMessage);
                    if (activity instanceof ConversationBaseActivity) {
                        ((ConversationBaseActivity) activity).closeQuoteTip();
                    }
                    // Push content is computed from the converted message, since the content was
                    // replaced just above.
                    String pushContent = MsgPushContentUtils.getPushContent(message);
                    RongIM.getInstance().sendMessage(message, pushContent, null, null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests the unread total over private and group conversations and posts it as
     * UnreadCountChangeEvent. An error posts nothing, so listeners keep their last count.
     */
    private static void postUnreadCount() {
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP
        };
        RongIMClient.getInstance().getUnreadCount(conversationTypes, false,
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        EventBus.getDefault().post(new UnreadCountChangeEvent(integer));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 发送消息
     */
    private void send(Conversation.ConversationType conversationType, String targetId,
                      ShareMsgEntity msg) {
        // Builds the outgoing message by entity type: 1 becomes a plain text, and 13 casts the
        // entity's share object to AppUrlCardMessage. Any other type returns without sending
        // anything.
        Message message = null;
        switch (msg.getmType()) {
            case 1:
                TextMessage textMessage = new TextMessage(msg.getmText());
                // If this text reaches sendDetailAppInfo, the "no_trans" extra makes it return
                // false, so a fallback link is not turned into a share card again.
                textMessage.setExtra("no_trans");
                message = Message.obtain(targetId, conversationType, textMessage);
                break;
            case 13:
                message = Message.obtain(targetId, conversationType,(AppUrlCardMessage) msg.getShareObject());
                break;
            default:
                return;
        }
        String pushContent = MsgPushContentUtils.getPushContent(message);
        RongIM.getInstance().sendMessage(message, pushContent, null, null);
    }

    /**
     * 发送分享消息
     */
    private boolean sendAppInfo(Message message, String url) {
        // Splits the link into path segments to find the app name, module type, form, node, label
        // and action, then asks the server for a share message. It returns true as soon as the
        // request is issued, before any result. It returns false when no app name or module type
        // is found, so the original link is sent as typed.
        String[] split = url.split("/");

        // 当前用户的EntId
        String currentUserEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        // APP所在的EntId
        String appEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        String appName = "";
        String moudleTye = "";
        String formId = "";
        String nodeId = "";
        String label = "";
        String action = "add";
        // A "space-<id>" segment replaces the app ent id with the text after the prefix; the first
        // matching segment wins.
        if (url.contains("space-")) {
            for (String s : split) {
                if (s.contains("space-")) {
                    appEntId = s.replace("space-", "");
                    break;
                }
            }
        }

        // Cases are tested in order, and a link matching none leaves appName empty and returns
        // false. For example, ".../app/!/information/crm" gives appName "crm", module
        // "information" and an empty action.
        if (url.contains("/app/!/information")) {
            //情况1： /app/.../!/information
            appName = split[split.length - 1];
            moudleTye = "information";
            formId = "";
            action = "";
        } else if (url.contains("/app/!/workflow")) {
            //情况2：/app/.../!/workflow
            appName = split[split.length - 1];
            moudleTye = "workflow";
            action = "";
        } else if (url.contains("/form?module=workflow&app=")) {
            //情况3: /form?module=workflow&app=...
            String appForm = split[split.length - 1];
            String[] formAllInfo = appForm.split("&");
            if (formAllInfo.length > 2) {
                action = "";
                appName = formAllInfo[1].replace("app=", "");
                moudleTye = "workflow";
                formId = formAllInfo[2].replace("form=", "");
                for (int i = 0; i < formAllInfo.length; i++) {
                    if (formAllInfo[i].contains("node=")) {
                        nodeId = formAllInfo[i].replace("node=", "");
                    } else if (formAllInfo[i].contains("label=")) {
                        label = formAllInfo[i].replace("label=", "");
                    }
                }
            } else {
                moudleTye = "workflow";
                appName = formAllInfo[formAllInfo.length - 1].replace("app=", "");
            }
        } else if (url.contains("/form?module=information&app=")) {
            //情况4: /form?module=information&app=...
            String appForm = split[split.length - 1];
            // Same positional parsing as the workflow case, with the module set to "information".
            String[] formAllInfo = appForm.split("&");
            if (formAllInfo.length > 2) {
                action = "";
                appName = formAllInfo[1].replace("app=", "");
                moudleTye = "information";
                formId = formAllInfo[2].replace("form=", "");
                for (int i = 0; i < formAllInfo.length; i++) {
                    if (formAllInfo[i].contains("node=")) {
                        nodeId = formAllInfo[i].replace("node=", "");
                    } else if (formAllInfo[i].contains("label=")) {
                        label = formAllInfo[i].replace("label=", "");
                    }
                }
            } else {
                moudleTye = "information";
                appName = formAllInfo[formAllInfo.length - 1].replace("app=", "");
            }
        }
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(moudleTye)) {
            return false;
        }
        // Effectively final copies so the anonymous callback below can capture them.
        String finalAppName = appName;
        String finalMoudleTye = moudleTye;
        String finalFormId = formId;
        String finalNodeId = nodeId;
        String finalLabel = label;
        String finalAction = action;
        // 请求网络，构建ShareMsg
        ImApi.buildShareMessage(currentUserEntId, finalAppName, finalMoudleTye, finalFormId, message.getTargetId(), appEntId,
                finalNodeId, finalLabel, finalAction, new AyResponseCallback<ShareMsgEntity>() {
                    // On success, the built entity is sent to the same conversation and type as
                    // the intercepted message.
                    @Override
                    public void onSuccess(ShareMsgEntity shareMsgEntity) {
                        send(message.getConversationType(), message.getTargetId(), shareMsgEntity);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // On failure, the link itself goes out as type 1 plain text, so the
                        // recipient still gets it, tagged "no_trans" by send.
                        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                        shareMsgEntity.setmType(1);
                        shareMsgEntity.setmText(url);
                        send(message.getConversationType(), message.getTargetId(), shareMsgEntity);
                    }
                });
        return true;
    }


    /**
     * Entry point for text that is a single link. It returns false, sending the text unchanged,
     * when a quote draft key exists for the target or the extra is "no_trans". Links without
     * "/detail" go to sendAppInfo. Detail links are parsed from their query parameters and path.
     */
    private boolean sendDetailAppInfo(Message message, String url) {
        boolean quote = Cache.contains(message.getTargetId() + "_quote");
        if (quote) {
            return false;
        }
        if (message.getContent() != null && message.getContent().getExtra() != null && message.getContent().getExtra().equals("no_trans")) {
            return false;
        }
        if (!url.contains("/detail")) {
            return sendAppInfo(message, url);
        }

        // A "/detail" link with no "?" throws when reading str[1]; interceptOnSendMessage catches
        // this and returns false, so the text is sent unchanged.
        String[] str = url.split("\\?");
        String params = str[1];
        String pathInfo = str[0];
        String[] splitParams = params.split("&");
        HashMap<String, String> configMap = new HashMap<>();
        // 按“=”拆分键值，取第一个“=”后的部分作为值
        for (String splitParam : splitParams) {
            // Each value is only the piece between the first and second "=": "a=b=c" stores a→b,
            // and a bare key "a" stores a→"".
            String[] keyValue = splitParam.split("=");
            String value = "";
            if (keyValue.length > 1) {
                value = keyValue[1];
            }
            configMap.put(keyValue[0], value);
        }

        // 当前用户的EntId
        String currentUserEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        String appEntId = (String) Cache.get("CacheKey_USER_ENT_ID");
        // A missing "module" parameter leaves this null, and the equals call below throws into the
        // caller's catch. "dataflow" is mapped to "information".
        String moudleType = configMap.get("module");  //提取到moudleType表示module类型
        String nodeId = configMap.get("node");
        String label = configMap.get("label");
        if (moudleType.equals("dataflow")) {
            moudleType = "information";
        }
        String[] splitUrl = pathInfo.split("/");
        String appName = "";
        String formId = "";
        // The path is scanned only when it has a "space-" segment, which also sets the app ent id.
        // The app name is the segment just before "detail", and the form id is the segment just
        // after it. For example, "/space-e9/crm/detail/f7" gives e9, crm and f7.
        if (url.contains("space-")) {

            for (int i = 0; i < splitUrl.length; i++) {
                String urlSplicing = splitUrl[i];
                if (urlSplicing.contains("space-")) {
                    appEntId = urlSplicing.replace("space-", "");
                } else {
                    if (urlSplicing.equals("detail")) {
                        if (i > 0) {
                            appName = splitUrl[i - 1];
                        }
                    }

                    if (urlSplicing.equals("detail")) {
                        if (i < splitUrl.length - 1) {
                            formId = splitUrl[i + 1];
                        }
                    }
                }
            }
        }


        // Without a space segment, appName stays empty and the whole link falls back to
        // sendAppInfo's path rules.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(moudleType)) {
            return sendAppInfo(message, url);
        }
        String finalMoudleType = moudleType;
        String finalAppName = appName;
        String finalFormId = formId;
        String finalAppEntId = appEntId;
        // The action is sent empty; node and label are null when absent from the query.
        ImApi.buildShareMessage(currentUserEntId, finalAppName, finalMoudleType, finalFormId, message.getTargetId(), finalAppEntId,
                nodeId, label, "", new AyResponseCallback<ShareMsgEntity>() {
                    // Success and failure mirror sendAppInfo: send the built card, or fall back to
                    // the link as plain text.
                    @Override
                    public void onSuccess(ShareMsgEntity shareMsgEntity) {
                        send(message.getConversationType(), message.getTargetId(), shareMsgEntity);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                        shareMsgEntity.setmType(1);
                        shareMsgEntity.setmText(url);
                        send(message.getConversationType(), message.getTargetId(), shareMsgEntity);
                    }
                });


        return true;
    }


    /**
     * When the app is in the background, it posts a system notification with the notice's
     * introduce text, using the same per-day cache markers as handleNoticeMessage. When in the
     * foreground, it defers to handleNoticeMessage on the top activity's UI thread. If no usable
     * top activity exists, nothing is shown and no marker is written.
     */
    private void showOfflineOrCountDownDialog(Message message) {
        String nowDate = TimeUtils.getTodayDataStr();
        if (AppMonitor.get().isAppBackground()) {
            NoticeMessageBean noticeMessageBean;
            if (message.getContent() instanceof CountDownNoticeMessage) {
                noticeMessageBean = JSON.parseObject(((CountDownNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                String cache = Cache.get("count_down_" + RongIM.getInstance().getCurrentUserId(), "");
                // A marker equal to today's date string means this kind was already handled today
                // for this user.
                if (!TextUtils.isEmpty(cache) && cache.equals(nowDate)) {
                    return;
                }
                // Written before the window check, so a notice outside its window still uses up
                // the day.
                Cache.put("count_down_" + RongIM.getInstance().getCurrentUserId(), nowDate);
            } else {
                noticeMessageBean = JSON.parseObject(((OfflineNoticeMessage) message.getContent()).getExtra(), NoticeMessageBean.class);
                String cache = Cache.get("offline_notice_" + RongIM.getInstance().getCurrentUserId(), "");
                if (!TextUtils.isEmpty(cache) && cache.equals(nowDate)) {
                    return;
                }
                Cache.put("offline_notice_" + RongIM.getInstance().getCurrentUserId(), nowDate);
            }

            if (noticeMessageBean != null) {
                if (checkMessageValid(noticeMessageBean)) {
                    String introduce = noticeMessageBean.getIntroduce();
                    OfflineMaintenanceNoticeManager.getInstance().showNotification(AppManager.getAppManager().getGlobalContext(), introduce);
                }
            }
        } else {
            // 获取最顶部的activity
            Activity activity = AppManager.getAppManager().currentActivity();
            // 查看最顶部的activity是否可用
            if (!ContextUtil.activityAvaliable(activity)) {
                return;
            }
            // Dialogs need the UI thread, and receive callbacks are not assumed to run on it.
            activity.runOnUiThread(() -> {
                handleNoticeMessage(message, nowDate);
            });
        }

    }

    /**
     * Steps run in a fixed order: mention rewrite (never stops the send), quote conversion (true
     * when resent as a quote), then single-link conversion. Text with several links, non-text
     * content, or any thrown exception returns false, and the original message is sent.
     */
    @Override
    public boolean interceptOnSendMessage(Message message) {
        try {
            if (isAtAllFilter(message)) {
                return false;
            }

            if (isQuoteMsg(message)) {
                return true;
            }

            if (message.getContent() instanceof TextMessage) {
                String content = ((TextMessage) message.getContent()).getContent();
                if (UrlUtil.isLink(content)) {
                    boolean isMultiUrl = UrlUtil.isMultiUrl(content);
                    if (!isMultiUrl) {
                        return sendDetailAppInfo(message, content);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Each call first updates the packaged-receive debounce and then routes the message by sender,
     * conversation type and content. A true result marks it as consumed here.
     */
    @Override
    public boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline) {

        // The first packaged message with no pending refresh sets the loading flag and schedules
        // the end of the batch 3000 ms later; later packaged messages while it is pending do
        // nothing here.
        if (hasPackage && !postMsgEvent.hasMessages(REFRESH_TAG)) {
            ConversationListViewModel.isLoading = true;
            EventBus.getDefault().post(new BoolHolder(true));
            postMsgEvent.sendEmptyMessageDelayed(REFRESH_TAG, 3000);
        }

        // left is the count still to come. At 0 with a refresh pending, a packaged batch is pushed
        // back by another 3000 ms, while a non-packaged end finishes loading at once and refreshes
        // the unread count.
        if (left == 0) {
            if (postMsgEvent.hasMessages(REFRESH_TAG)) {
                if (hasPackage) {
                    postMsgEvent.removeMessages(REFRESH_TAG);
                    postMsgEvent.sendEmptyMessageDelayed(REFRESH_TAG, 3000);
                } else {
                    ConversationListViewModel.isLoading = false;
                    EventBus.getDefault().post(new BoolHolder(false));
                    postMsgEvent.removeMessages(REFRESH_TAG);
                    postUnreadCount();
                }
            }
        }


        // Messages whose sender starts with, or whose target equals, "im0000000" are consumed
        // without further processing.
        if (message.getSenderUserId().startsWith("im0000000") || message.getTargetId().equals("im0000000")) {
            return true;
        }

        MessageContent messageContent = message.getContent();
        // Every system-conversation message is consumed; command messages go to
        // commendMessageCheck.
        if (message.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
            if (messageContent instanceof CommandMessage) {
                commendMessageCheck((CommandMessage) messageContent);
                return true;
            }

            // Only text content supplies an extra; other content and a null extra both become an
            // empty string. The null check below covers input that yields no JSON object.
            String extra = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getExtra() : "";
            if (extra == null) {
                extra = "";
            }
            JSONObject systemMessage = JSON.parseObject(extra);
            if (systemMessage != null && systemMessage.containsKey("status")) {
                int status = systemMessage.getIntValue("status");
                if (!systemMessage.containsKey("type") || status != 0 || !systemMessage.getString("type").equals("todo")) {
                    if (status == 5550 || status == 5551 || status == 5552 || status == 5553 || status == 5554) {
                        EventBus.getDefault().post(new ReceivedMessageEvent("status:" + status, left));
                        return true;
                    }
                    EventBus.getDefault().post(new ReceivedMessageEvent("status:" + status, left));
                    return true;
                }
            }
            return true;
        }
        if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            // Private maintenance notices are shown, or queued as notifications, and then
            // consumed.
            if (message.getContent() instanceof CountDownNoticeMessage || message.getContent() instanceof OfflineNoticeMessage) {
                showOfflineOrCountDownDialog(message);
                return true;
            }
        }

        if (message.getContent() instanceof NewMemberMessage) {
            return true;
        }

        // The ent id comes from the locally stored group row for this target, or from the cached
        // user's ent id when no row exists.
        if (message.getContent() instanceof GroupNotificationMessage) {
            AyGroup group = new Select()
                    .from(AyGroup.class)
                    .where(AyGroup_Table.groupId.is(message.getTargetId()))
                    .querySingle();
            String entId;
            if (group == null) {
                entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            } else {
                entId = group.getEntId();
            }
            GroupNotificationMessage notificationMessage = (GroupNotificationMessage) message.getContent();
            try {
                JSONObject data = JSON.parseObject(notificationMessage.getData());
                switch (notificationMessage.getOperation()) {
                    // Rename posts the new title and then falls through, with no break, into the
                    // same group-cache refresh used by Add and Create.
                    case "Rename":
                        EventBus.getDefault().post(new TitleEvent(group.getGroupId(), data.getString("targetGroupName")));
                        // 继续刷新群缓存
                    case "Add":
                    case "Create": {
                        ChatGroupApi.refreshGroupCache(entId, message.getTargetId());
                        break;
                    }

                    // The group is dismissed or left: its conversation and history are removed
                    // locally, and the notification is not consumed.
                    case "Dismiss":
                    case "Quit":
                        IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), null);
                        IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, message.getTargetId(), 0, true, null);

                        return false;

                    case "Kicked":

                        // Only when the current user is among the kicked ids is the group removed
                        // locally; otherwise the cache is refreshed to reflect the other members
                        // leaving.
                        JSONArray targetUserIds = data.getJSONArray("targetUserIds");
                        if (targetUserIds.contains(RongIM.getInstance().getCurrentUserId())) {

                            IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), null);
                            IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, message.getTargetId(), 0, true, null);

                            return false;
                        }
                        ChatGroupApi.refreshGroupCache(entId, message.getTargetId());
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Messages not matched above are left to the kit's normal handling.
        return false;
    }
}
