/*
 * Shows the history of a workflow instance as a list. onCreate checks the extras and builds the
 * URL from entId. It then requests the history with workflowId and instanceId, parses it with
 * FlowHistoryListParser, and hands the result on the main thread to FlowHistoryLoadCallback. The
 * activity doubles as that callback's ProgressDialogCallBack.
 */
package com.altano.coreflow.workflow;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.R;
import com.altano.coreflow.proce.FlowHistoryListParser;
import com.altano.coreflow.proce.NetApi;
import com.altano.coreflow.workflow.adapter.HistoryAdapter;
import com.altano.coreflow.workflow.model.FlowHistory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 流转记录: the nodes a workflow instance has passed, each expandable into who did what there
 * (HistoryAdapter). Extras: entId, workflowId, instanceId.
 */
@Route(path = "/coreflow/flow/history")
public class FlowHistoryActivity extends BaseActivity implements ProgressDialogCallBack {

    /**
     * The same list instance is given to HistoryAdapter, so the adapter reads whatever this list
     * holds.
     */
    public final List<FlowHistory> items = new ArrayList<>();
    public HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workflow_flow_history, getString(R.string.workflow_history_title));
        String entId = getIntent().getStringExtra("entId");
        String workflowId = getIntent().getStringExtra("workflowId");
        String instanceId = getIntent().getStringExtra("instanceId");
        // workflowId is not checked. A missing entId or instanceId closes the page before any
        // request.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(instanceId)) {
            finish();
            return;
        }
        RecyclerView list = findViewById(R.id.workflow_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this, items);
        list.setAdapter(adapter);
        RequestParams params = new RequestParams();
        params.add("workflowId", workflowId);
        params.add("instanceId", instanceId);
        // For entId "E1" the URL is the base URL plus "space-E1/" plus REQ_WORKFLOW_HISTORY.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/" + NetApi.REQ_WORKFLOW_HISTORY;
        Rx.reqInBack(RxHttpManager.get(url, params))
                .map(new FlowHistoryListParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowHistoryLoadCallback(this, this));
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
