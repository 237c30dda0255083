/*
 * Adds a favorites entry to the chat plugin panel. Clicking saves the conversation and opens
 * FavoriteMsgActivity through the extension's plugin-result path. The intent carries flags for
 * returning messages, for whether the chat is non-private, and for the target id. When the result
 * comes back, each returned MessageContent is wrapped in a Message for the saved target and sent
 * with push content from MsgPushContentUtils.
 */
package com.galveza.component_chat.core;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.FavoriteMsgActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.MsgPushContentUtils;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 从收藏中选择消息并发送
 */
public class FavoriteChoosePlugin implements IPluginModule {
    private static final String TAG = "FileInputProvider";
    private String targetId;
    private io.rong.imlib.model.Conversation.ConversationType conversationType;
    /**
     * Request code that lets onActivityResult recognize the favorites picker's result.
     */
    private static final int REQUEST_FAV_MSG = 115;//选择收藏的请求码

    /**
     * 创建并且初始化插件
     */
    public FavoriteChoosePlugin() {
    }

    @Override
    public String obtainIconText(Context context) {
        return context.getResources().getString(R.string.plugin_icon_fav);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppResourceUtils.getResourceString(context, R.string.qy_resource_collection);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int pluginModuleIndex) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), FavoriteMsgActivity.class);
        intent.putExtra("getMsg",true);
        // Every type other than PRIVATE is flagged as a group.
        intent.putExtra("isGroup",conversationType != Conversation.ConversationType.PRIVATE);
        intent.putExtra("targetId",extension.getTargetId());
        extension.startActivityForPluginResult(intent, REQUEST_FAV_MSG, FavoriteChoosePlugin.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked; the result code is not examined.
        if(requestCode == REQUEST_FAV_MSG && data != null){
            ArrayList<MessageContent> contents = data.getParcelableArrayListExtra("msgList");
            // One sendMessage call is made per returned item, in list order, each to the target
            // saved in onClick.
            for(MessageContent c : contents){
                Message message = Message.obtain(targetId,conversationType,c);
                RongIM.getInstance().sendMessage(message,MsgPushContentUtils.getPushContent(message),null,null);
            }
        }

    }

}
