// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's configuration: message
// providers and multi-select actions, the conversation list's data processor, images and notifications.
package io.rong.imkit.config;

public class RongConfigCenter {

    private static final ConversationConfig CONVERSATION = new ConversationConfig();
    private static final ConversationListConfig CONVERSATION_LIST = new ConversationListConfig();
    private static final FeatureConfig FEATURE = new FeatureConfig();
    private static final io.rong.imkit.notification.NotificationConfig NOTIFICATION = new io.rong.imkit.notification.NotificationConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION;
    }

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST;
    }

    public static FeatureConfig featureConfig() {
        return FEATURE;
    }

    public static io.rong.imkit.notification.NotificationConfig notificationConfig() {
        return NOTIFICATION;
    }
}
