/*
 * Shows the batch of selected workflow instances once more and sends one batch submit request for
 * all of them. onCreate reads the selected rows from the MMKV store named by the "cacheKey" extra
 * and lists each one by its title. It also collects their instance ids, which onClick posts
 * together with the node values in "data". The response goes to BatchSubmitCallback on the main
 * thread.
 */
package com.altano.coreflow.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.api.ApiConfig;
import com.altano.coreflow.proce.interfImpl.ResultStringMapper;
import com.galveza.flowbase.model.FlowData;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 批量提交确认：lists the selected instances (cacheKey, as on the detail page) and submits the node
 * values filled in there ("data") for all of them at once; BatchSubmitCallback closes it with
 * RESULT_OK.
 */
public class FlowBatchSubmitConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * entId only builds the "space-<entId>/" URL segment; appId is sent under the name
     * "workflowId".
     */
    public String entId;
    public String appId;
    public String nodeId;
    public String data;
    /**
     * Filled in onCreate in the same order as the "select0", "select1", ... keys and sent whole as
     * the "instanceIds" parameter.
     */
    public ArrayList<String> instanceIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coreflow_activity_flow_batch_confirm);
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        nodeId = intent.getStringExtra("nodeId");
        data = intent.getStringExtra("data");
        getTitleView().setText(intent.getStringExtra("title"));
        LinearLayout list = findViewById(R.id.coreflow_batch_instance_list);
        MMKV mmkv = MMKV.mmkvWithID(intent.getStringExtra("cacheKey"));
        FlowData flowData;
        // The loop reads keys in index order and stops at the first missing one. With select0 to
        // select2 present and select3 absent, three rows are listed. Rows after a gap are never
        // read.
        for (int i = 0; (flowData = mmkv.decodeParcelable("select" + i, FlowData.class)) != null; i++) {
            instanceIds.add(flowData.getInstance_id());
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.coreflow_simple_text_item, list, false);
            // An empty or null workflow title falls back to the instance id, so no row is blank.
            item.setText(TextUtils.isEmpty(flowData.getWorkflow_title()) ? flowData.getInstance_id() : flowData.getWorkflow_title());
            list.addView(item);
        }
        findViewById(R.id.coreflow_batch_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fast double tap is dropped, so one tap sends one batch request.
        if (v.getId() != R.id.coreflow_batch_confirm || FastClickUtil.isFastDoubleClick()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("workflowId", appId);
        params.add("nodeId", nodeId);
        params.add("instanceIds", instanceIds);
        params.add("data", data);
        showProgress();
        // The URL is the base URL plus "space-" plus entId plus "/" plus REQ_BATCH_SUBMIT. The
        // reply is mapped by ResultStringMapper and observed on the main thread, so the callback
        // can touch views.
        Rx.req(RxHttpManager.post(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId + "/" + ApiConfig.REQ_BATCH_SUBMIT, params), new ResultStringMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BatchSubmitCallback(this));
    }
}
