/*
 * Either hands the target id to the message-center service, which opens a notice list and ends
 * this page, or shows the peer's name with a button into the conversation. The notice check runs
 * before setContentView, so a handled id never inflates the layout.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 单聊会话信息：对方名称，进入聊天；通知会话（平台、服务、其他通知）打开其通知列表
 */
public class MessageInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra("targetId");
        // the chat list opens a notice conversation here (SealAppContext): it shows that system's notice list
        if (targetId != null && MessageCenterServiceUtil.navigateNoticeList(targetId, "qChat", null, null)) {
            finish();
            return;
        }
        setContentView(R.layout.qy_chat_activity_message_info);
        String type = getIntent().getStringExtra("ConversationType");
        // The extra holds the enum name in any case and is upper-cased first, so "group" becomes
        // GROUP; when the extra is absent, PRIVATE is used.
        Conversation.ConversationType conversationType = type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type.toUpperCase());
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
        TextView name = findViewById(R.id.message_info_name);
        // Falls back to the raw target id when no user info or name comes back.
        name.setText(user != null && user.getName() != null ? user.getName() : targetId);
        findViewById(R.id.message_info_chat).setOnClickListener(v ->
                io.rong.imkit.utils.RouteUtils.routeToConversationActivity(this, conversationType, targetId, null));
    }
}
