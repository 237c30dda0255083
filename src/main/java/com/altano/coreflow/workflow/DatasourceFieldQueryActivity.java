/*
 * Shows a paged, single-select list of options loaded from a datasource endpoint for one field,
 * and returns the chosen value to the calling screen. onCreate reads ids and the field being
 * edited from the intent, and takes the field list from the SlaveCache singleton. If the ids check
 * out, it builds the list and loads page 0 after a short delay. loadData posts the config ids,
 * every cached field value and the non-empty mapped values as filters. It appends the parsed
 * options to the list the adapter shows and preselects the row matching the current value. Tapping
 * a row writes its value into fieldInfo and finishes with RESULT_OK.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.CustomClassOptionsParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.adapter.SingleSelectAdapter;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The swipe list calls loadFirst and loadNext through OnRefreshLoadListener, and LabelProvider
 * exposes entId.
 */
public class DatasourceFieldQueryActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, LabelProvider {

    public String entId;
    public String appId;
    public String appType;
    public String masterTableId;
    public String nodeId;
    public String masterRecordId;
    public String slaveTableId;
    // 源数据中的字段集合
    public List<Field> fieldList;
    // 映射字段参数
    public ArrayList<ImportFieldInfo> fieldInfoList;
    // 用于接收当前字段信息
    public ImportFieldInfo fieldInfo;

    public AYSwipeRecyclerView recyclerView;
    public SingleSelectAdapter adapter;
    public boolean firstLoad = true;
    /**
     * Page size sent as paging[perPage], and also the threshold for the has-more flag passed to
     * onFinishRequest.
     */
    private int pageSize = 50;
    /**
     * Number of pages loaded so far. It is advanced only in onSuccess, so the request offset is
     * pageIndex * 50; for example pageIndex 2 starts at 100.
     */
    public int pageIndex = 0;
    /**
     * The adapter is built on this same list and it is changed only in place (clear/addAll), so
     * the adapter sees every page without being rebuilt.
     */
    public ArrayList<FlowCustomClass.Option> options = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreFlowResourceIds.resIdLowerM);

        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appId = intent.getStringExtra("appId");
        appType = intent.getStringExtra("appType");
        masterTableId = intent.getStringExtra("masterTableId");
        nodeId = intent.getStringExtra("nodeId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        slaveTableId = intent.getStringExtra("slaveTableId");


        // Read from a shared singleton rather than the intent; a null or empty list just omits the
        // map[...] parameters.
        fieldList = SlaveCache.getInstance().fields;
        fieldInfoList = intent.getParcelableArrayListExtra("fieldInfoList");
        fieldInfo = intent.getParcelableExtra("fieldInfo");

        boolean isValid = true;
        // All six ids must be non-empty, or the screen closes without loading.
        if (TextUtils.isEmpty(entId)
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appType)
                || TextUtils.isEmpty(masterTableId)
                || TextUtils.isEmpty(masterRecordId)
                || TextUtils.isEmpty(slaveTableId)) {
            isValid = false;
        }
        // Only "dataflow" and "workflow" are accepted; any other appType, including null, closes
        // the screen.
        if (!"dataflow".equals(appType) && !"workflow".equals(appType)) {
            isValid = false;
        }
        // nodeId may be empty only for dataflow; e.g. appType "workflow" with no nodeId finishes
        // at once.
        if (!"dataflow".equals(appType) && TextUtils.isEmpty(nodeId)) {
            isValid = false;
        }
        if (!isValid) {
            finish();
        } else {
            initViews();
            scheduleLoad();
        }
    }

    /**
     * Tapping the already selected row clears the selection and stores "" as the value; tapping
     * any other row moves the selection and stores that option's value. In both cases the result
     * is returned and the screen closes.
     */
    public final void onItemSelected(View view, int position, RecyclerView.ViewHolder holder) {
        if (adapter.selectedIndex == position) {
            adapter.selectedIndex = -1;
            adapter.notifyItemChanged(position);
            fieldInfo.setFieldValue("");
        } else {
            int oldPosition = adapter.selectedIndex;
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(oldPosition);
            adapter.notifyItemChanged(position);

            String value = adapter.options.get(position).value;
            fieldInfo.setFieldValue(value);
        }
        // The whole fieldInfo goes back under "fieldInfo", so the caller gets the same field id
        // with the updated value.
        Intent intent = new Intent();
        intent.putExtra("fieldInfo", fieldInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resetAndLoad() {
        // Restarting at page 0 makes loadData use offset 0 and clear the old options once the
        // response arrives.
        pageIndex = 0;
        loadData(true);
    }

    public final void scheduleLoad() {
        // The first load is posted 100 ms later on the base class handler rather than run inside
        // onCreate.
        mHandler.postDelayed(() -> resetAndLoad(), 100);
    }

    public final void initViews() {
        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.swipeRecyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.dividerDrawable, null));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setOnRefreshLoadLister(this);

        adapter = new SingleSelectAdapter(this, options);
        adapter.setOnItemClickListener((view, position, holder) -> onItemSelected(view, position, holder));
        recyclerView.setAdapter(adapter);
    }

    public final void loadData(boolean isReset) {
        // The progress dialog appears only for the very first page-0 load; later refreshes skip it
        // because firstLoad stays false.
        if (pageIndex == 0) {
            if (firstLoad) {
                firstLoad = false;
                showProgress();
            }
        }
        int pageStart = pageIndex * pageSize;
        String entId = this.entId;
        String appId = this.appId;
        String appType = this.appType;
        String masterTableId = this.masterTableId;
        String nodeId = this.nodeId;
        String masterRecordId = this.masterRecordId;
        List<Field> fields = this.fieldList;
        String tableId = this.slaveTableId;
        String fieldId = fieldInfo.getFieldId();
        List<ImportFieldInfo> fieldInfos = this.fieldInfoList;

        // Endpoint path is base URL + "space-" + entId + the datasource path + tableId + "/" +
        // fieldId.
        String dsUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "space-" + entId
                + "/api2/datacenter/datasource/"
                + tableId + "/" + fieldId;
        RequestParams params = new RequestParams();
        // 固有字段
        params.add("configs[appId]", appId);
        params.add("configs[appType]", appType);
        params.add("configs[masterTableId]", masterTableId);
        params.add("configs[nodeId]", nodeId);
        // masterRecordId is sent twice, as instanceId and as masterRecordId.
        params.add("configs[instanceId]", masterRecordId);
        params.add("configs[masterRecordId]", masterRecordId);
        // 添加主表字段
        if (fields != null && fields.size() > 0) {
            for (Field field : fields) {
                String newFieldValue = FieldUtil.getFieldValue(field);
                // Each field value is keyed by its schema id, e.g. schema id "s1" gives key
                // "map[s1]".
                String fieldParamKey = "map[" + field.getSchema().getId() + "]";
                // 处理数组
                if (newFieldValue.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(newFieldValue)) {
                            ArrayList<String> values = new ArrayList<>();
                            JSONArray jsonArray = JSON.parseArray(newFieldValue);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                values.add(jsonArray.getString(i));
                            }
                            params.add(fieldParamKey, values);
                            continue;
                        } else {
                            params.add(fieldParamKey, "");
                            continue;
                        }
                    } catch (Exception e) {
                        // treat as string
                        newFieldValue = PrimaryKeyUtils.filterArr(newFieldValue);
                    }
                }
                params.add(fieldParamKey, newFieldValue);
            }
        }
        params.add("tableId", tableId);
        params.add("fieldId", fieldId);
        params.add("paging[start]", String.valueOf(pageStart));
        params.add("paging[perPage]", String.valueOf(pageSize));
        // Only mapped fields with a non-empty value become filters, numbered without gaps; e.g.
        // three infos whose second is empty yield filter[0] from the first and filter[1] from the
        // third.
        if (fieldInfos != null && !fieldInfos.isEmpty()) {
            int i = 0;
            for (ImportFieldInfo importFieldInfo : fieldInfos) {
                if (!TextUtils.isEmpty(importFieldInfo.getFieldValue())) {
                    params.add("filter[" + i + "][field]", importFieldInfo.getFieldId());
                    params.add("filter[" + i + "][value]", importFieldInfo.getFieldValue());
                    i++;
                }
            }
        }

        // 请求网络
        Rx.reqInBack(RxHttpManager.post(dsUrl, params))
                .map(new CustomClassOptionsParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object>() {

                    @Override
                    public void onSuccess(Object res) {
                        Object[] data = (Object[]) res;
                        hideProgress();
                        // On reset the old options are cleared only when the new page has arrived,
                        // so they stay visible during the request.
                        if (isReset) {
                            options.clear();
                        }
                        // Advanced only on success; after a failure pageIndex is unchanged, so the
                        // next loadNext asks for the same offset again.
                        pageIndex++;
                        int total = (Integer) data[0];
                        List<FlowCustomClass.Option> optionList = (List<FlowCustomClass.Option>) data[1];
                        options.addAll(optionList);
                        // After a reset, the whole list is searched and the first option whose
                        // value equals the current field value is preselected; with no current
                        // value or no match the selection is cleared.
                        if (isReset) {
                            if (fieldInfo != null && !TextUtils.isEmpty(fieldInfo.getFieldValue())) {
                                int size = options.size();
                                for (int i = 0; i < size; i++) {
                                    if (options.get(i).value.equals(fieldInfo.getFieldValue())) {
                                        adapter.selectedIndex = i;
                                        // More pages are reported whenever total is at least
                                        // pageSize; e.g. total 120 reports more, total 30 reports
                                        // none.
                                        recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                                        return;
                                    }
                                }
                                adapter.selectedIndex = -1;
                                recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                            } else {
                                adapter.selectedIndex = -1;
                                recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                            }
                        } else {
                            // When no earlier match was found, only the newly appended page of
                            // the full list is searched for the current value.
                            if (adapter.selectedIndex == -1) {
                                int size = options.size();
                                for (int i = size - optionList.size(); i < size; i++) {
                                    if (options.get(i).value.equals(fieldInfo.getFieldValue())) {
                                        adapter.selectedIndex = i;
                                        recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                                        return;
                                    }
                                }
                                adapter.selectedIndex = -1;
                                recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                            } else {
                                // A row is already selected from an earlier page, so only the load
                                // has to be finished.
                                recyclerView.onFinishRequest(false, pageSize > total ? false : true);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        // Failure is reported with the error flag set and no further pages.
                        recyclerView.onFinishRequest(true, false);
                    }
                });
    }


    @Override
    public String getLabel() {
        return entId;
    }

    @Override
    public void loadFirst() {
        pageIndex = 0;
        loadData(true);
    }

    @Override
    public void loadNext() {
        // Appends the page at the current pageIndex without clearing or searching earlier rows.
        loadData(false);
    }
}
