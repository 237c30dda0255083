// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the default list data processor:
// private, group and system conversations, nothing filtered, nothing gathered.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class BaseDataProcessor<T> implements DataProcessor<T> {

    @Override
    public Conversation.ConversationType[] supportedTypes() {
        return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
    }

    @Override
    public List<T> filtered(List<T> data) {
        return data;
    }

    @Override
    public boolean isGathered(Conversation.ConversationType type, String targetId) {
        return false;
    }

    @Override
    public List<String> getGatheredIds() {
        return new ArrayList<>();
    }
}
