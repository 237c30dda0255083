/*
 * Full-screen host for QiChatFragment: hideHeadView returns true so BaseActivity drops its own
 * head view, and the fragment is placed into the container once.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.chat.ChatRouterTable;

/**
 * 启聊主界面: hosts QiChatFragment (the chat home's header over the conversation list).
 */
@Route(path = ChatRouterTable.PATH_PAGE_QI_CHAT)
public class QiChatActivity extends BaseActivity {

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_sub_conversation_list);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sub_conversation_list_container, new QiChatFragment())
                    .commitAllowingStateLoss();
        }
    }
}
