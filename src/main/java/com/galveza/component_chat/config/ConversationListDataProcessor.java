/*
 * Answers the conversation list's gathered-id queries from GatheredConfig's shared static list, so
 * any add or remove made there shows here at once, and limits processing to private and group
 * conversations.
 */
package com.galveza.component_chat.config;

import io.rong.imkit.config.BaseDataProcessor;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.List;

public class ConversationListDataProcessor extends BaseDataProcessor<Conversation> {


    @Override
    public List<String> getGatheredIds() {
        return GatheredConfig.getGatheredConversationIds();
    }

    @Override
    public boolean isGathered(Conversation.ConversationType type, String targetId) {
        // Only the target id is checked and the type is ignored, so an id matches in either
        // supported type.
        if(GatheredConfig.getGatheredConversationIds().contains(targetId)) {
            return true;
        }
        return false;
    }

    @Override
    public ConversationType[] supportedTypes() {
        return new ConversationType[]{ConversationType.PRIVATE, ConversationType.GROUP};
    }
}
