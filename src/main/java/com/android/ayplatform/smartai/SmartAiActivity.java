/*
 * The assistant chat screen. send appends the question and a loading placeholder to messages, then
 * requests a reply for the user's enterprise. When the response arrives on the main thread, it
 * rewrites that placeholder in place. The adapter holds the same messages list, so every change
 * needs a notify.
 */
package com.android.ayplatform.smartai;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiMessageType;
import com.android.ayplatform.smartai.data.AiReplayItem;
import com.android.ayplatform.smartai.data.MessageDirection;
import com.android.ayplatform.smartai.messagelist.AiMessageAdapter;
import com.android.ayplatform.wulian.R;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.AiNetService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.network.HttpResponse;
import com.galveza.export.smartai.SmartAiRouterTable;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 智能助手: the user's questions and the assistant's replies (text, apps to open, people, sign-in).
 */
@Route(path = SmartAiRouterTable.PATH_PAGE_SMART_AI)
public class SmartAiActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter, so adding to it and then notifying updates the list.
     */
    public final ArrayList<AiMessageItem> messages = new ArrayList<>();
    public AiMessageAdapter adapter;
    public RecyclerView messageList;
    public EditText inputEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_smartai_activity, getIntent().getStringExtra("robotName"));
        messageList = findViewById(R.id.ai_message_list);
        inputEdit = findViewById(R.id.ai_input_edit);
        ImageView sendIcon = findViewById(R.id.ai_icon_send);
        adapter = new AiMessageAdapter(this, messages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        sendIcon.setOnClickListener(v -> send());
    }

    /** Sends the typed question; the reply replaces a loading row when it comes. */
    public void send() {
        String question = inputEdit.getText().toString().trim();
        // Blank or whitespace-only input sends nothing, because the text is trimmed first.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        inputEdit.setText("");
        long now = System.currentTimeMillis();
        messages.add(new AiMessageItem(question, null, MessageDirection.SEND_DIRECTION, now, AiMessageType.TYPE_TEXT));
        // Created as a loading row with the same timestamp as the question. The callbacks keep
        // this reference and overwrite it, so replies to quick successive questions each fill
        // their own row.
        AiMessageItem reply = new AiMessageItem("", null, MessageDirection.RECEIVER_DIRECTION, now, AiMessageType.TYPE_LOADING);
        messages.add(reply);
        showNewest();
        // The request runs on the io scheduler and is observed on the main thread, so the
        // callbacks can touch the adapter.
        RetrofitManager.create(AiNetService.class)
                .getReply((String) Cache.get("CacheKey_USER_ENT_ID"), question)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<AiReplayItem>(this) {
                    @Override
                    public void onNextHandler(AiReplayItem item) {
                        // Fills the placeholder in place rather than adding a row, so the reply
                        // appears where the loading row was.
                        AiMessageItem.convertData(reply, item);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorHandler(String message) {
                        // Turns the same placeholder into an error row, so a failure does not
                        // leave it loading.
                        AiMessageItem.toErrorData(reply);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void showNewest() {
        adapter.notifyDataSetChanged();
        // Scrolls to the last item, the new loading row.
        messageList.scrollToPosition(messages.size() - 1);
    }
}
