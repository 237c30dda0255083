/*
 * Shows the title extra and a summary of the message extra taken from the IM kit's conversation
 * config; a tap opens that message's conversation and closes the popup.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Message;

/**
 * 其他页面在前台时到达的消息的弹出提示：显示标题和消息，点击进入该会话
 */
public class PopupNotificationContainerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_popup_notification_container);
        Message message = getIntent().getParcelableExtra("message");
        TextView title = findViewById(R.id.popup_notification_title);
        TextView content = findViewById(R.id.popup_notification_content);
        title.setText(getIntent().getStringExtra("title"));
        // Without a message or content, only the title shows and the popup has no tap action.
        if (message != null && message.getContent() != null) {
            content.setText(io.rong.imkit.config.RongConfigCenter.conversationConfig().getMessageSummary(this, message.getContent()));
            findViewById(R.id.popup_notification_layout).setOnClickListener(v -> {
                RouteUtils.routeToConversationActivity(this, message.getConversationType(), message.getTargetId(), null);
                // Finishing after routing removes the popup, so back from the chat does not return
                // to it.
                finish();
            });
        }
    }
}
