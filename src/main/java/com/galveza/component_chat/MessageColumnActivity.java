/*
 * Fetches past messages of one conversation, limited to the given object names, and shows them
 * with the IM kit's MessageListAdapter. The conversation type arrives as an int and is turned back
 * into the enum. The list stays empty until the fetch returns, and stays empty if the fetch fails.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 会话中某几类消息的历史（图片、文件、链接等），新消息在前
 */
public class MessageColumnActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_message_column, getIntent().getStringExtra("title"));
        String targetId = getIntent().getStringExtra("targetId");
        // Defaults to the private conversation value when the extra is absent.
        int conversationType = getIntent().getIntExtra("conversationType", Conversation.ConversationType.PRIVATE.getValue());
        // Only messages whose object name is in this list are fetched.
        List<String> objectNames = (List<String>) getIntent().getSerializableExtra("objectNameList");
        RecyclerView list = findViewById(R.id.message_column_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MessageListAdapter adapter = new MessageListAdapter(null);
        list.setAdapter(adapter);
        // Only one request is made, so at most 100 messages are shown and no more are loaded
        // later.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.setValue(conversationType), targetId, objectNames, 0, 100,
                RongCommonDefine.GetMessageDirection.FRONT, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Each SDK Message is wrapped in a UiMessage, the row type the adapter
                        // takes, in the order returned.
                        List<UiMessage> rows = new ArrayList<>();
                        for (Message m : messages) {
                            rows.add(new UiMessage(m));
                        }
                        adapter.setDataCollection(rows);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }
}
