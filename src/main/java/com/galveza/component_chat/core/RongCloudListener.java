package com.galveza.component_chat.core;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;

/**
 * 自定义跟融云相关方法监听
 */
public interface RongCloudListener extends ConversationClickListener, ConversationListBehaviorListener {

}
