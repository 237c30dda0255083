// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's notification manager; keeps
// the quiet hours (start "HH:mm:ss" and length in minutes) set through RongIM.
package io.rong.imkit.notification;

import io.rong.imlib.RongIMClient;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();

    private String quietStart = "";
    private int quietSpanMinutes;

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
