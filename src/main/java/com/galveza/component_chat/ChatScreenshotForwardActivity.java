/*
 * Rebuilds the forwarded messages from the "message" extra into UiMessage rows and lists them
 * through ScreenshotMessageListAdapter. The anonymous checkbox writes the adapter's anonymousMode
 * field and redraws every row, so the flag takes effect when rows bind.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.adapter.ScreenshotMessageListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Message;

/**
 * 截图转发：选中的消息排成一张长图的样子，可隐去发送人（匿名）
 */
public class ChatScreenshotForwardActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_screenshot_forward, getString(R.string.qy_chat_screenshot_forward));
        // The extra is cast to a List of Message; when it is absent, the list simply shows empty.
        List<Message> messages = (List<Message>) getIntent().getSerializableExtra("message");
        List<UiMessage> rows = new ArrayList<>();
        if (messages != null) {
            for (Message m : messages) {
                rows.add(new UiMessage(m));
            }
        }
        RecyclerView list = findViewById(R.id.screenshot_forward_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The constructor argument is null, and the rows come in afterwards through
        // setDataCollection.
        ScreenshotMessageListAdapter adapter = new ScreenshotMessageListAdapter(null);
        adapter.setDataCollection(rows);
        list.setAdapter(adapter);
        CheckBox anonymous = findViewById(R.id.screenshot_forward_anonymous);
        anonymous.setOnCheckedChangeListener((b, checked) -> {
            adapter.anonymousMode = checked;
            // Every row is rebound, because the flag changes each row rather than a single item.
            adapter.notifyDataSetChanged();
        });
    }
}
