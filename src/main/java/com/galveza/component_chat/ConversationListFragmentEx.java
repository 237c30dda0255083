/*
 * On every resume of the conversation list, tries to reconnect to Rong IM. It does so only when
 * the app context exists, no connection attempt is already running, and the client is unconnected
 * or reports no network. The reconnect uses the cached user id and a plain callback, so its result
 * is not acted on here.
 */
package com.galveza.component_chat;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.config.SealAppContext;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;

/**
 * 增加了没连上融云的情况下，快速尝试重连。
 */
public class ConversationListFragmentEx extends ConversationListFragment {
    @Override
    public void onResume() {
        super.onResume();
        // The status is read once and checked against exactly two states.
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
        if (SealAppContext.getInstance() != null
                && !ImApi.isConnecting // 当前不在连接中
                && (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED // 未连接
                || connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) { // 网络不可用
            // 尝试连接融云
            SealAppContext.getInstance().connectRongIM((String) Cache.get("CacheKey_USER_ID"), new AyResponseCallback<>());
        }
    }
}
