// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): which conversations the list shows and
// which it gathers into one row.
package io.rong.imkit.config;

import java.util.List;

import io.rong.imlib.model.Conversation;

public interface DataProcessor<T> {

    Conversation.ConversationType[] supportedTypes();

    List<T> filtered(List<T> data);

    boolean isGathered(Conversation.ConversationType type, String targetId);

    List<String> getGatheredIds();
}
