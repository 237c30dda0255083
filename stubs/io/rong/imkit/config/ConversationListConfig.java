// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation list's settings.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

public class ConversationListConfig {

    private DataProcessor<Conversation> dataProcessor = new BaseDataProcessor<>();
    private ConversationListBehaviorListener behaviorListener;

    public void setDataProcessor(DataProcessor<Conversation> processor) {
        dataProcessor = processor;
    }

    public DataProcessor<Conversation> getDataProcessor() {
        return dataProcessor;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        behaviorListener = listener;
    }

    public ConversationListBehaviorListener getBehaviorListener() {
        return behaviorListener;
    }
}
