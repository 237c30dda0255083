// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation's message list, rows
// made by the message providers of RongConfigCenter.conversationConfig().
package io.rong.imkit.conversation;

import java.util.List;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;

/**
 * Builds its row providers from the conversation config's message providers, in list order, plus
 * the config's default provider.
 */
public class MessageListAdapter extends BaseAdapter<UiMessage> {

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        super(listener, providers());
    }

    private static ProviderManager<UiMessage> providers() {
        ProviderManager<UiMessage> manager = new ProviderManager<>();
        List<IMessageProvider<?>> list = RongConfigCenter.conversationConfig().getMessageProviders();
        for (IMessageProvider<?> p : list) {
            manager.addProvider(p);
        }
        manager.setDefaultProvider(RongConfigCenter.conversationConfig().getDefaultMessageProvider());
        return manager;
    }

    public IViewProvider<UiMessage> getProvider(UiMessage message) {
        return mProviderManager.getProvider(message);
    }
}
