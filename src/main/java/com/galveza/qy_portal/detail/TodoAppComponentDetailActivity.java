package com.galveza.qy_portal.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.adapter.TodoAppSectionAdapter;
import com.galveza.qy_portal.componentdata.TodoAppComponentData;
import com.galveza.qy_portal.data.TodoAppData;
import com.galveza.qy_portal.service.PortalService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用组件（待办样式）的“全屏查看”：该组件的全部待办，按应用分组，分页加载。
 */
public class TodoAppComponentDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private static final int PAGE_SIZE = 20;
    private AYSwipeRecyclerView recyclerView;
    private final List<TodoAppData> apps = new ArrayList<>();
    private TodoAppSectionAdapter adapter;
    private String componentId;
    private String entId;
    /**
     * One-based page number; page 1 means the next result replaces the list.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        componentId = intent.getStringExtra("componentId");
        entId = intent.getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        setContentView(R.layout.qy_portal_activity_todo_app_detail, getString(R.string.qy_resource_todo_work));
        recyclerView = findViewById(R.id.todo_app_detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the enterprise id after its cache fallback, so it has to be built after
        // that lookup.
        adapter = new TodoAppSectionAdapter(this, entId, apps);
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
        page++;
        load();
    }

    private void load() {
        PortalService.getTodoAppList(entId, "multiple", componentId, page, PAGE_SIZE, new AyResponseCallback<TodoAppComponentData>() {
            @Override
            public void onSuccess(TodoAppComponentData data) {
                super.onSuccess(data);
                // A page 1 result is a refresh, so the old items go first; later pages append.
                if (page == 1) {
                    apps.clear();
                }
                List<TodoAppData> list = data.getTodoAppDataList();
                if (list != null) {
                    apps.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // A full page suggests more: with PAGE_SIZE 20, 20 items keep paging on and 13 end
                // it. False here and true in onFail tell the list apart success from failure.
                recyclerView.onFinishRequest(false, list != null && list.size() >= PAGE_SIZE);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recyclerView.onFinishRequest(true, false);
            }
        });
    }
}
