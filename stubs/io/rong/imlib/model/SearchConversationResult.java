// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a conversation found by a local
// search and how many of its messages matched.
package io.rong.imlib.model;

public class SearchConversationResult {

    private final Conversation conversation;
    private final int matchCount;

    public SearchConversationResult(Conversation conversation, int matchCount) {
        this.conversation = conversation;
        this.matchCount = matchCount;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }
}
