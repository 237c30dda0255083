/*
 * Shows a fixed title and one static tip about messages that cannot be received; it reads no
 * extras and has no actions.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

/**
 * 通知更多设置: opened from PushSettingActivity's "more settings" row, with no extras.
 */
public class PushSettingMoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_push_setting_more, getString(R.string.qy_chat_more_setting));
        // The tip is set in code rather than taken from the intent, so every entry shows the same
        // text.
        TextView tips = findViewById(R.id.push_setting_more_tips);
        tips.setText(R.string.qy_chat_cannot_receiver_msg_tips);
    }
}
