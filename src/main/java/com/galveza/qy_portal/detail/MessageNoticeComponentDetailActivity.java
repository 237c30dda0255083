/*
 * Lists every message of one notice component, page by page, reusing MessageNoticeAdapter. The
 * swipe list calls loadFirst on refresh and loadNext on scroll, and both feed load, which asks
 * PortalService for the current page. Page 1 replaces the adapter's list and later pages append to
 * it.
 */
package com.galveza.qy_portal.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.adapter.MessageNoticeAdapter;
import com.galveza.qy_portal.data.MessageNoticeData;
import com.galveza.qy_portal.service.PortalService;

/**
 * 消息提醒组件的“更多”：该组件的全部消息，分页加载。
 */
public class MessageNoticeComponentDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private static final int PAGE_SIZE = 20;
    private AYSwipeRecyclerView recyclerView;
    private MessageNoticeAdapter adapter;
    private String componentId;
    private String entId;
    /**
     * 1-based page number sent to the server, reset by loadFirst.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        componentId = intent.getStringExtra("component_id");
        entId = intent.getStringExtra("entId");
        setContentView(R.layout.qy_portal_activity_component_detail, intent.getStringExtra("componentTitle"));
        recyclerView = findViewById(R.id.detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageNoticeAdapter(this);
        // Lets "mark all read" from this screen send this component's id.
        adapter.noticeId = componentId;
        recyclerView.setAdapter(adapter);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.startLoadFirst();
    }

    @Override
    public void loadFirst() {
        page = 1;
        load();
    }

    @Override
    public void loadNext() {
        // Incremented before the request, so the page requested is the next one.
        page++;
        load();
    }

    private void load() {
        PortalService.getMessageNotices(entId, componentId, page, PAGE_SIZE, new AyResponseCallback<MessageNoticeData>() {
            @Override
            public void onSuccess(MessageNoticeData data) {
                super.onSuccess(data);
                if (page == 1) {
                    adapter.messages.clear();
                }
                if (data.getData() != null) {
                    adapter.messages.addAll(data.getData());
                }
                // More pages exist while fewer messages are loaded than the total; with count 45
                // that is 20 and 40 (more) and then 45 (no more).
                recyclerView.onFinishRequest(false, adapter.messages.size() < data.getCount());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recyclerView.onFinishRequest(true, false);
            }
        });
    }
}
