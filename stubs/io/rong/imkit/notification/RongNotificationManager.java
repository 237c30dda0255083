// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's notification manager; keeps
// the quiet hours (start "HH:mm:ss" and length in minutes) set through RongIM and announces messages that
// arrive live (onReceived): a system notification or the app's popup banner.
package io.rong.imkit.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.altano.appresource.util.AppMonitor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.PopupNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.common.PushCacheHelper;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();

    private String quietStart = "";
    private int quietSpanMinutes;
    private int notificationId;

    public static RongNotificationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes) {
        quietStart = startTime == null ? "" : startTime;
        quietSpanMinutes = spanMinutes;
    }

    public synchronized void removeNotificationQuietHours() {
        quietStart = "";
        quietSpanMinutes = 0;
    }

    /**
     * A message that arrived live. In the background, or with the foreground action Notification, it is posted
     * as a system notification; a tap on it opens the app's QChatNotificationInterceptorActivity (the app's
     * build of the kit hands its taps there) with the conversation's intent and the target id. In the
     * foreground with the action PopTip it shows in the app's popup banner (PopupNotificationManager). Nothing
     * for a conversation set to do-not-disturb or within the quiet hours.
     */
    public void onReceived(Message message) {
        Conversation c = RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId());
        if ((c != null && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) || inQuietHours()) {
            return;
        }
        Context context = IMCenter.getInstance().getContext();
        NotificationConfig.ForegroundOtherPageAction action = RongConfigCenter.notificationConfig().getForegroundOtherPageAction();
        if (AppMonitor.get().isAppBackground() || action == NotificationConfig.ForegroundOtherPageAction.Notification) {
            post(context, message);
        } else if (action == NotificationConfig.ForegroundOtherPageAction.PopTip) {
            PopupNotificationManager.getInstance().init(context);
            HashMap<String, Message> queue = new LinkedHashMap<>();
            queue.put(message.getConversationType() + "/" + message.getTargetId(), message);
            PopupNotificationManager.getInstance().setShowQueueData(queue);
        }
    }

    private synchronized boolean inQuietHours() {
        if (quietStart.isEmpty()) {
            return false;
        }
        String[] hm = quietStart.split(":");
        Calendar now = Calendar.getInstance();
        int sinceStart = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
                - Integer.parseInt(hm[0]) * 60 - Integer.parseInt(hm[1]);
        return (sinceStart + 1440) % 1440 < quietSpanMinutes;
    }

    private void post(Context context, Message message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("rc_notification_id", "新消息通知", NotificationManager.IMPORTANCE_HIGH));
        Class<? extends Activity> chat = RouteUtils.getActivity(RouteUtils.RongActivityType.ConversationActivity);
        Intent conversation = chat == null ? new Intent() : new Intent(context, chat);
        conversation.putExtra("ConversationType", message.getConversationType().getName());
        conversation.putExtra("targetId", message.getTargetId());
        Intent tap = new Intent()
                .setClassName(context, "com.android.ayplatform.activity.QChatNotificationInterceptorActivity")
                .putExtra("extra.param.QCHAT_NOTIFICATION_INTERCEPTOR", conversation)
                .putExtra("targetId", message.getTargetId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id;
        synchronized (this) {
            id = ++notificationId;
        }
        PendingIntent pending = PendingIntent.getActivity(context, id, tap,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        String title = message.getConversationType() == Conversation.ConversationType.GROUP
                ? getConversationTitle(RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId()), message.getTargetId())
                : getConversationTitle(RongUserInfoManager.getInstance().getUserInfo(message.getTargetId()), message.getTargetId());
        String text = PushCacheHelper.getInstance().getPushContentShowStatus(context)
                ? getConversationContent(message.getConversationType(), null, message) : "1条新消息";
        manager.notify(id, new Notification.Builder(context, "rc_notification_id")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }

    /** A notice's title: the group's or user's name, else the target id. */
    public String getConversationTitle(io.rong.imlib.model.Group group, String targetId) {
        return group != null && group.getName() != null ? group.getName() : targetId;
    }

    public String getConversationTitle(io.rong.imlib.model.UserInfo user, String targetId) {
        return user != null && user.getName() != null ? user.getName() : targetId;
    }

    public android.net.Uri getConversationPortrait(io.rong.imlib.model.Group group) {
        return group == null ? null : group.getPortraitUri();
    }

    public android.net.Uri getConversationPortrait(io.rong.imlib.model.UserInfo user) {
        return user == null ? null : user.getPortraitUri();
    }

    /** A notice's text: the message's summary (with the sender's name in a group). */
    public String getConversationContent(io.rong.imlib.model.Conversation.ConversationType type, String senderName, io.rong.imlib.model.Message message) {
        android.content.Context context = io.rong.imkit.IMCenter.getInstance().getContext();
        String summary = io.rong.imkit.config.RongConfigCenter.conversationConfig().getMessageSummary(context, message.getContent()).toString();
        return senderName == null || senderName.isEmpty() ? summary : senderName + ": " + summary;
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        if (callback != null) {
            String start;
            int span;
            synchronized (this) {
                start = quietStart;
                span = quietSpanMinutes;
            }
            callback.onSuccess(start, span);
        }
    }
}
