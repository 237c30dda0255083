// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the queue of images being sent; images
// are sent at once here, so there is nothing left to cancel.
package io.rong.imkit.manager;

import io.rong.imlib.model.Conversation;

public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void cancelSendingImage(Conversation.ConversationType type, String targetId, int messageId) {
    }
}
