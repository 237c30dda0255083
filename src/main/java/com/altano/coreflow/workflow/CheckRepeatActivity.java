/*
 * Shows the duplicate-check result for one record. onCreate sets up the list over the shared
 * repeatData list and then calls loadRepeats. loadRepeats sends the intent's ids to
 * checkDuplicates and unpacks the reply's result. The adapter holds that same list instance, so
 * loadRepeats refills it in place and then notifies the adapter. The empty view is shown whenever
 * the refill leaves the list empty or the request fails.
 */
package com.altano.coreflow.workflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.workflow.adapter.CheckRepeatAdapter;
import com.altano.coreflow.workflow.model.CheckRepeatData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重复检查: the records of an app that resemble the current one, as the duplicate-checking endpoint
 * scores them (title, date, owner, score and the text with its repeated parts highlighted).
 * Extras: entId, appId, recordId, and tableId for data records.
 */
public class CheckRepeatActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public CheckRepeatAdapter adapter;
    /**
     * Handed to the adapter once in onCreate, so it must stay the same instance; it is only ever
     * cleared and refilled.
     */
    public final List<CheckRepeatData.RepeatData> repeatData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coreflow_check_repeat, getString(R.string.coreflow_check_repeat_title));
        recyclerView = findViewById(R.id.check_repeat_list);
        emptyView = findViewById(R.id.check_repeat_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckRepeatAdapter(this, repeatData);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the reply always has an adapter to notify.
        loadRepeats();
    }

    public void loadRepeats() {
        String entId = getIntent().getStringExtra("entId");
        Map<String, String> params = new HashMap<>();
        params.put("appId", getIntent().getStringExtra("appId"));
        params.put("recordId", getIntent().getStringExtra("recordId"));
        String tableId = getIntent().getStringExtra("tableId");
        // tableId is sent only when present, so records without one ask with appId and recordId
        // alone.
        if (!TextUtils.isEmpty(tableId)) {
            params.put("tableId", tableId);
        }
        Rx.req(RetrofitManager.create(WorkflowApi.class).checkDuplicates(entId, params), body -> {
            JSONObject json = JSON.parseObject(body);
            // A reply whose status is not 200 ends the stream with an error carrying its msg
            // instead of a result.
            if (json.getIntValue("status") != 200) {
                throw new ApiException(json.getString("msg"));
            }
            return json.getObject("result", CheckRepeatData.class);
        }).subscribe(new AyResponseCallback<CheckRepeatData>() {
            @Override
            public void onSuccess(CheckRepeatData data) {
                repeatData.clear();
                // A missing list leaves the screen empty rather than failing.
                if (data.getList() != null) {
                    repeatData.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(repeatData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(ApiException e) {
                // Rows from an earlier load stay in the list; only the empty view is forced
                // visible.
                showToast(e.message);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
