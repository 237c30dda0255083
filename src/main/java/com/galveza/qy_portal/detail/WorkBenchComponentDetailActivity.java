/*
 * Lists all work items of one workbench tab in a paging swipe list, and on leaving returns the tab
 * and filter to the caller. onCreate reads tab, filter, component and enterprise ids, taking the
 * enterprise id from the cache when absent, then starts the first load. loadFirst and loadNext set
 * the shared page counter. load maps tab and filter to request values and merges the page into
 * items, which the adapter was given. finish always sets RESULT_OK with the two values.
 */
package com.galveza.qy_portal.detail;

import android.app.Activity;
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
import com.galveza.qy_portal.adapter.WorkBenchAdapter;
import com.galveza.qy_portal.componentdata.WorkBenchComponentData;
import com.galveza.qy_portal.service.PortalService;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台组件的“更多”：所选页签（待办/最近处理/我发起的）的全部工作，分页加载；返回时把页签和筛选交回组件。
 */
public class WorkBenchComponentDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private static final int PAGE_SIZE = 20;
    private AYSwipeRecyclerView recyclerView;
    private final List<Object> items = new ArrayList<>();
    private WorkBenchAdapter adapter;
    private int selectTab;
    private int groupCheckId;
    private String componentId;
    private String entId;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectTab = intent.getIntExtra("selectTab", 0);
        // Defaults to the running filter when the caller gave none.
        groupCheckId = intent.getIntExtra("groupCheckId", R.id.running);
        componentId = intent.getStringExtra("componentId");
        entId = intent.getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        setContentView(R.layout.qy_portal_activity_component_detail, intent.getStringExtra("componentTitle"));
        recyclerView = findViewById(R.id.detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkBenchAdapter(this, items);
        adapter.entId = entId;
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
        String type = selectTab == 1 ? "recently" : selectTab == 2 ? "started" : "todo";
        String status = selectTab == 0 ? "" : groupCheckId == R.id.running ? "running" : "finished";
        PortalService.getWorkBenchList(entId, type, status, componentId, page, PAGE_SIZE, new AyResponseCallback<WorkBenchComponentData>() {
            @Override
            public void onSuccess(WorkBenchComponentData data) {
                super.onSuccess(data);
                if (page == 1) {
                    items.clear();
                }
                items.addAll(data.getData());
                // More pages exist while fewer items are held than the server's total. With a
                // count of 45 and pages of 20, the 40 items held after page 2 keep paging, and the
                // 45 after page 3 stop it.
                recyclerView.onFinishRequest(false, items.size() < data.getCount());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                recyclerView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void finish() {
        // Nothing here changes selectTab or groupCheckId, so the caller gets back the values it
        // sent, or their defaults.
        Intent result = new Intent();
        result.putExtra("selectTab", selectTab);
        result.putExtra("groupCheckId", groupCheckId);
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }
}
