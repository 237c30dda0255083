// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): who in a conversation is typing.
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

public class TypingInfo {

    public io.rong.imlib.model.Conversation.ConversationType conversationType;
    public String targetId;
    public List<TypingUserInfo> typingList = new ArrayList<>();

    public static class TypingUserInfo {
        public enum Type {
            text, voice
        }

        public String userId;
        public Type type;
    }
}
