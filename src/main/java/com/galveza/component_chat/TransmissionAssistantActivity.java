/*
 * Shows a fixed title and loads the image URL from the "avatar" extra into the avatar view with
 * Glide. The default portrait drawable stands in while the image loads, and stays when the extra
 * is missing.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.ImageView;

import com.altano.appresource.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 文件传输助手的介绍页（单聊“文件传输助手”时点头像打开）
 */
public class TransmissionAssistantActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_transmission_assistant, getString(R.string.qy_chat_transmission_assistant));
        ImageView avatar = findViewById(R.id.transmission_assistant_avatar);
        Glide.with(this).load(getIntent().getStringExtra("avatar")).placeholder(R.drawable.rc_default_portrait).into(avatar);
    }
}
