/*
 * Shows a data source's records for the asked fields and hands the tapped one back. onCreate reads
 * the field ids and their display names and requests the records, sending the ids as a JSON array.
 * It fills rows and the list adapter side by side, so a list position indexes rows directly.
 * describe builds each row's text from fields and fieldNames, and pick rebuilds the values for
 * each asked field into the result.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.R;
import com.altano.coreflow.proce.DatasourceMagnifierParser;
import com.altano.coreflow.proce.interf.DataSourceApi;
import com.altano.coreflow.workflow.model.DatasourceMagnifierResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The magnifier of a data-source field (H5 MagnifyingJSImpl): the source's records, one row each with the
 * values of the asked fields under their names; a tap hands the row back under "fields", a JSON object of
 * field id to the JSON list of its values, with RESULT_OK. Extras: entId, title, tableId, fieldId, fields,
 * fieldNames, fieldTypes, dataSourceMap.
 */
@Route(path = "/coreflow/datasource/magnifier")
public class DatasourceMagnifierActivity extends BaseActivity {

    public ListView listView;
    public List<DatasourceMagnifierResultModel.Data> rows = new ArrayList<>();
    public ArrayList<String> fields;
    /**
     * Display names, matched to fields by index; where the list is shorter, the raw field id is
     * shown instead.
     */
    public ArrayList<String> fieldNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setContentView(R.layout.coreflow_datasource_magnifier, title == null ? "" : title);
        fields = intent.getStringArrayListExtra("fields");
        fieldNames = intent.getStringArrayListExtra("fieldNames");
        // Missing extras become empty lists, so later lookups and the request never see null.
        if (fields == null) fields = new ArrayList<>();
        if (fieldNames == null) fieldNames = new ArrayList<>();
        listView = findViewById(R.id.datasource_magnifier_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // This works because rows and the adapter are always filled in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> pick(rows.get(position)));
        Rx.req(RetrofitManager.create(DataSourceApi.class).getMagnifierData(intent.getStringExtra("entId"),
                        intent.getStringExtra("tableId"), intent.getStringExtra("fieldId"), JSON.toJSONString(fields)),
                new DatasourceMagnifierParser())
                .subscribe(new AyResponseCallback<DatasourceMagnifierResultModel>() {
                    @Override
                    public void onSuccess(DatasourceMagnifierResultModel result) {
                        // Both are cleared together to keep positions aligned.
                        rows.clear();
                        adapter.clear();
                        for (DatasourceMagnifierResultModel.Data row : result.getData()) {
                            rows.add(row);
                            adapter.add(describe(row));
                        }
                    }
                });
    }

    /** One line a field: its name and its values. */
    private String describe(DatasourceMagnifierResultModel.Data row) {
        List<String> lines = new ArrayList<>();
        for (DatasourceMagnifierResultModel.DataItem item : row.getDataItems()) {
            int at = fields.indexOf(item.getKey());
            // Items for fields that were not asked for are left out of the text.
            if (at < 0) continue;
            List<String> values = new ArrayList<>();
            for (DatasourceMagnifierResultModel.DataItemValue v : item.getValue()) values.add(v.getDataItemString());
            // For example, with fields ["f1","f2"] and fieldNames ["Name"], item f2 with values a
            // and b shows as "f2：a、b".
            lines.add((at < fieldNames.size() ? fieldNames.get(at) : item.getKey()) + "：" + TextUtils.join("、", values));
        }
        return TextUtils.join("\n", lines);
    }

    private void pick(DatasourceMagnifierResultModel.Data row) {
        JSONObject picked = new JSONObject();
        // Every asked field gets an entry; one without matching items gets an empty list.
        for (String field : fields) {
            List<String> values = new ArrayList<>();
            for (DatasourceMagnifierResultModel.DataItem item : row.getDataItems()) {
                if (!field.equals(item.getKey())) continue;
                for (DatasourceMagnifierResultModel.DataItemValue v : item.getValue()) values.add(v.getDataItemString());
            }
            // The value is the list as a JSON string inside the object, so f1 with value a is
            // stored as the string ["a"], not as a JSON array.
            picked.put(field, JSON.toJSONString(values));
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("fields", picked.toJSONString()));
        finish();
    }
}
