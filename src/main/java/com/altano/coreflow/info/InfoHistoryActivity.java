/*
 * Shows a record's history in a RecyclerView after checking the required ids, and closes at once
 * if any of them is empty. loadHistory chains the form config request through three helper objects
 * that each receive this activity, and only the last of them runs on the main thread. historyList
 * and schemaMap live here so those helpers and the adapter can share them. resolve lets rows look
 * up a field's schema by table id and field key.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.altano.coreflow.info.adapter.InfoHistoryAdapter;
import com.altano.coreflow.info.listener.SchemaResolver;
import com.altano.coreflow.info.model.InfoHistory;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data record's change history: the app's form schema names the changed fields, then the record's
 * versions are listed newest first as the server sends them. Needs entId, appId and recordId.
 */
@Route(path = "/coreflow/info/history")
public class InfoHistoryActivity extends BaseActivity implements SchemaResolver {

    public String entId;
    public String appId;
    public String tableId;
    public String recordId;

    /**
     * Final, so the list handed to the adapter in onCreate is the one every later step works on.
     */
    public final List<InfoHistory> historyList = new ArrayList<>();
    public final Map<String, Schema> schemaMap = new HashMap<>();
    public InfoHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_recycler_layout, getString(R.string.info_history_title));
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        tableId = intent.getStringExtra("tableId");
        recordId = intent.getStringExtra("recordId");
        // tableId is read but not required. finish followed by return stops the screen before any
        // view or request is set up.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(recordId)) {
            finish();
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfoHistoryAdapter(this, historyList);
        recyclerView.setAdapter(adapter);
        loadHistory();
    }

    /**
     * Called once from onCreate. The stream runs in this order: config request,
     * InfoHistoryDataMapper, HistoryRequestFunction, then HistoryNotifyCallback after observeOn,
     * so only that last step runs on the main thread.
     */
    public final void loadHistory() {
        // The form config gives the master table id and the schemas the history rows are titled by.
        CoreFlowServiceUtil.getFlowService()
                .getUIEngineConfig(entId, "information", appId, "form")
                .map(new InfoHistoryDataMapper(this))
                .flatMap(new HistoryRequestFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryNotifyCallback(this));
    }

    /**
     * For table id "t1" and field key "name" the lookup key is "name_t1"; a pair that is not
     * cached gives null.
     */
    @Override
    public Schema resolve(String id, String fieldKey) {
        // The schema cache is keyed "<field id>_<table id>".
        return schemaMap.get(fieldKey + "_" + id);
    }
}
