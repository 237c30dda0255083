/*
 * Opens the combined-forward message in the "message" extra, reads the JSON array stored in its
 * local file, and turns each element into a UiMessage through QYCombineMessageItem for
 * QYCombineAdapter. The title comes from QYCombineMsgUtils and is empty when there is no message.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.galveza.component_chat.core.QYCombineAdapter;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYCombineMessageItem;
import com.galveza.component_chat.utils.QYCombineMsgUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Message;

/**
 * 合并转发的聊天记录：读出合并消息的记录文件，逐条显示
 */
public class QYCombineViewerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message message = getIntent().getParcelableExtra("message");
        // The content is cast to QYCombineMessage; a missing message leaves content null and the
        // page empty.
        QYCombineMessage content = message == null ? null : (QYCombineMessage) message.getContent();
        setContentView(R.layout.qy_chat_activity_combine_viewer, content == null ? "" : QYCombineMsgUtils.getTitle(content));
        List<UiMessage> items = new ArrayList<>();
        // Without a local path nothing is read, and the list shows empty.
        if (content != null && content.getLocalPath() != null) {
            try {
                // The whole file is read at once during onCreate on the main thread and decoded as
                // UTF-8.
                String json = new String(Files.readAllBytes(new File(content.getLocalPath().getPath()).toPath()), StandardCharsets.UTF_8);
                JSONArray array = JSON.parseArray(json);
                // Each array element is passed to getItem as a string, and elements it returns
                // null for are skipped.
                for (int i = 0; i < array.size(); i++) {
                    QYCombineMessageItem item = QYCombineMessageItem.getItem(this, array.getString(i));
                    if (item != null) {
                        items.add(new UiMessage(item.getRongMessage()));
                    }
                }
            } catch (Exception e) {
                // Any read or parse failure stops the loop; rows already added are kept and the
                // stack trace is printed.
                e.printStackTrace();
            }
        }
        RecyclerView list = findViewById(R.id.combine_viewer_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the finished list once, so the rows never change after the page opens.
        list.setAdapter(new QYCombineAdapter(this, items));
    }
}
