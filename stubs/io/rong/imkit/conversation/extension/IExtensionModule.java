// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a module that adds emoticon tabs to the input box.
package io.rong.imkit.conversation.extension;

import java.util.List;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

public interface IExtensionModule {

    List<IEmoticonTab> getEmoticonTabs();

    /** Told the input area it now serves (a conversation was opened). */
    default void onAttachedToExtension(io.rong.imkit.conversation.extension.RongExtension extension) {
    }
}
