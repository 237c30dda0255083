/*
 * Hosts a plain ConversationListFragment and passes the "title" extra to BaseActivity as the page
 * title. The fragment is added only on a fresh start, so recreation keeps the restored one instead
 * of stacking a second.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import com.altano.appresource.BaseActivity;

import io.rong.imkit.conversationlist.ConversationListFragment;

/**
 * 聚合会话的子会话列表
 */
public class SubConversationListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_sub_conversation_list, getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sub_conversation_list_container, new ConversationListFragment())
                    .commitAllowingStateLoss();
        }
    }
}
