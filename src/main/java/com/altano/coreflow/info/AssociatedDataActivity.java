/*
 * Shows a vertical list of records associated with one record and opens a detail page when a row
 * is tapped. The record is identified by the entId, appId and recordId extras from the launching
 * Intent, and the screen closes at once if any of them is empty. Otherwise onCreate sets up the
 * adapter and schedules loadData. loadData requests the associated data, parses it with
 * AssociatedDataListParser and passes it to AssociatedDataCallback. onItemClick reads dataList by
 * row position, so dataList must hold the same items in the same order as the adapter.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.coreflow.R;
import com.altano.coreflow.databinding.RecyclerTitleBinding;
import com.altano.coreflow.info.adapter.AssociatedDataAdapter;
import com.altano.coreflow.info.model.AssociatedData;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.AssociatedDataListParser;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class AssociatedDataActivity extends BaseActivity implements ProgressDialogCallBack, BaseRecyclerAdapter.OnItemClickListener, LabelProvider {

    public String appId = "";
    public AssociatedDataAdapter adapter;
    public String entId;

    public String recordId = "";

    public List<AssociatedData> dataList;
    public RecyclerTitleBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.info_recycler_title, null, false);
        // The binding is built by hand from the inflated root, so the layout's root must be a
        // LinearLayout or this cast throws.
        binding = new RecyclerTitleBinding((LinearLayout) rootView, rootView.findViewById(R.id.recyclerView), rootView.findViewById(R.id.info_recycler_title));
        setContentView(binding.getRoot(), getString(R.string.title_activity_extract_detail)); //关联数据
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        recordId = intent.getStringExtra("recordId");
        // finish() does not end onCreate, so this flag is what stops the adapter setup and the
        // request from running for an incomplete Intent.
        boolean hasData = true;
        if (
                (TextUtils.isEmpty(entId) ||
                        TextUtils.isEmpty(appId) ||
                        TextUtils.isEmpty(recordId))
        ) {
            finish();
            hasData = false;
        }

        if (hasData) {
            adapter = new AssociatedDataAdapter(this);
            adapter.setOnItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setAdapter(adapter);
            scheduleLoad();
        }


    }

    @Override
    public String getLabel() {
        return entId;
    }

    public final void scheduleLoad() {
        // Runs loadData 100 ms later on the activity's handler, after onCreate has returned.
        mHandler.postDelayed(this::loadData, 100);
    }

    public final void loadData() {
        // The module argument is always "information" here. All three ids come from the Intent and
        // have already been checked as non-empty.
        Rx.req(RetrofitManager.create(AppLabelApi.class)
                .getAssociatedData(entId, "information", appId, recordId), new AssociatedDataListParser())
                .subscribe(new AssociatedDataCallback(this, this));
    }


    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // The position indexes dataList directly, so a row count larger than dataList's size would
        // throw here.
        AssociatedData data = dataList.get(position);
        Object param;
        // Items in the "information" module open with an InfoParam built from their record id.
        // Every other module opens with a FlowParam built from the instance id, titled with the
        // key column value.
        if ("information".equals(data.getModule())) {
            InfoParam infoParam = new InfoParam(data.getAppId());
            infoParam.setEntId(entId);
            infoParam.setInstanceId(data.getRecordId());
            infoParam.setAction(2);
            param = infoParam;
        } else {
            FlowParam flowParam = new FlowParam(data.getAppId());
            flowParam.setEntId(entId);
            flowParam.setInstanceId(data.getInstanceId());
            flowParam.setTitle(data.getKeyColumnValue());
            param = flowParam;
        }
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
    }
}
