/*
 * Specialises the option picker so that its options are fetched rather than passed in.
 * readOptions, called by the parent's onCreate, restores the values already chosen and builds the
 * request from the schema and the field values. On reply it replaces options and redraws the
 * parent's adapter; selection and the result are left to the parent.
 */
package com.altano.coreflow.workflow;

import android.content.Intent;
import android.text.TextUtils;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.cache.DatasourceCache;
import com.altano.coreflow.proce.interfImpl.CustomClassOptionsParser;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Picks values of a datasource field: the options come from
 * space-{entId}/api2/datacenter/datasource/{tableId}/{fieldId}, asked with the values of the form's
 * display fields (DatasourceCache) and of the fields that control this one (extra controlFields).
 * Extras: entId, title, schema, isMult, controlFields, selectedList. Result as CommonDataActivity.
 */
public class DataSourceActivity extends CommonDataActivity {

    /**
     * Only one request, at paging start 0, is made, so just the first 50 options are asked for.
     */
    private static final int PAGE_SIZE = 50;

    @Override
    public void readOptions(Intent intent) {
        // The parent's all_data_source extra is never read here, since super.readOptions is not
        // called.
        ArrayList<FlowCustomClass.Option> chosen = intent.getParcelableArrayListExtra("selectedList");
        if (chosen != null) {
            selected.addAll(chosen);
        }
        Schema schema = intent.getParcelableExtra("schema");
        String entId = intent.getStringExtra("entId");
        if (schema == null || TextUtils.isEmpty(entId)) {
            // Without a schema or space, nothing is requested and the list stays empty.
            return;
        }
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + entId
                + "/api2/datacenter/datasource/" + schema.getBelongs() + "/" + schema.getId();
        RequestParams params = new RequestParams();
        // Copied so that adding the control fields never alters the cached list.
        List<Field> fields = new ArrayList<>(DatasourceCache.get().getFieldList());
        ArrayList<Field> controlFields = intent.getParcelableArrayListExtra("controlFields");
        if (controlFields != null) {
            fields.addAll(controlFields);
        }
        for (Field field : fields) {
            // Each field value goes under its schema id, e.g. id "f9" becomes "map[f9]".
            params.add("map[" + field.getSchema().getId() + "]", FieldUtil.getFieldValue(field));
        }
        params.add("paging[start]", "0");
        params.add("paging[perPage]", String.valueOf(PAGE_SIZE));
        showProgress();
        Rx.reqInBack(RxHttpManager.post(url, params))
                .map(new CustomClassOptionsParser())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        hideProgress();
                        options.clear();
                        // The parser's result is an Object array with the options at index 1. It
                        // arrives through the main-thread scheduler, after onCreate has built the
                        // adapter.
                        options.addAll((List<FlowCustomClass.Option>) ((Object[]) res)[1]);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Progress is hidden on both outcomes, matching the earlier showProgress.
                        hideProgress();
                    }
                });
    }
}
