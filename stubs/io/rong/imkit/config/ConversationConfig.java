// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the conversation screen's providers
// (the kit's own first, replaceable and added to by the app), its multi-select actions and summaries.
package io.rong.imkit.config;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.moreaction.IClickActions;
import io.rong.imkit.conversation.messgelist.provider.FileMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.RecallNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.RichContentMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.UnknownMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.VoiceMessageItemProvider;
import io.rong.imlib.model.MessageContent;

public class ConversationConfig {

    /** Whether unread voice messages play one after another. */
    public boolean rc_play_audio_continuous = true;

    private final List<IMessageProvider<?>> providers = new ArrayList<>();
    private final List<IClickActions> moreClickActions = new ArrayList<>();
    private final UnknownMessageItemProvider defaultProvider = new UnknownMessageItemProvider();
    private final MessageListProvider messageListProvider = new MessageListProvider();

    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
        providers.add(new ImageMessageItemProvider());
        providers.add(new FileMessageItemProvider());
        providers.add(new GIFMessageItemProvider());
        providers.add(new HQVoiceMessageItemProvider());
        providers.add(new VoiceMessageItemProvider());
        providers.add(new RichContentMessageItemProvider());
        providers.add(new InformationNotificationMessageItemProvider());
        providers.add(new RecallNotificationMessageItemProvider());
    }

    public void addMessageProvider(IMessageProvider<?> provider) {
        providers.add(provider);
    }

    /** Puts the provider in the place of the kit's provider of that class (added when there is none). */
    public void replaceMessageProvider(Class<?> oldProviderClass, IMessageProvider<?> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProviderClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public List<IMessageProvider<?>> getMessageProviders() {
        return providers;
    }

    public IMessageProvider<?> getDefaultMessageProvider() {
        return defaultProvider;
    }

    public List<IClickActions> getMoreClickActions() {
        return moreClickActions;
    }

    public MessageListProvider getMessageListProvider() {
        return messageListProvider;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getMessageSummary(Context context, MessageContent content) {
        for (IMessageProvider p : providers) {
            if (p.isSummaryType(content)) {
                Spannable s = p.getSummarySpannable(context, content);
                return s == null ? new SpannableString("") : s;
            }
        }
        return new SpannableString("");
    }

    /** The message list's row state kept across binds (the providers' same-sender corners). */
    public static class MessageListProvider {
        public void resetBaseMessageItemProvider() {
        }
    }
}
