package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 单聊会话信息：对方名称，进入聊天
 */
public class MessageInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_message_info);
        String targetId = getIntent().getStringExtra("targetId");
        String type = getIntent().getStringExtra("ConversationType");
        Conversation.ConversationType conversationType = type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type.toUpperCase());
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
        TextView name = findViewById(R.id.message_info_name);
        name.setText(user != null && user.getName() != null ? user.getName() : targetId);
        findViewById(R.id.message_info_chat).setOnClickListener(v ->
                io.rong.imkit.utils.RouteUtils.routeToConversationActivity(this, conversationType, targetId, null));
    }
}
