// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): what the app's extension config
// gives the input box (emoticon tabs, plugins) and does on camera/media picks.
package io.rong.imkit.conversation.extension;

import android.content.Context;

import com.galveza.export.fileimage.bean.MediaItem;

import java.util.List;
import java.util.Map;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionConfig {

    Map<String, List<IEmoticonTab>> getEmoticonTabs(Conversation.ConversationType conversationType, String targetId);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId);

    void onCameraStart(Context context, Conversation.ConversationType conversationType, String targetId);

    void onMediaChoose(Context context, Conversation.ConversationType conversationType, String targetId);

    void onMediaSelect(Context context, List<MediaItem> list, Conversation.ConversationType conversationType, String targetId);
}
