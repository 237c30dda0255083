/*
 * Builds the row texts once in onCreate from the slave found in TempCache. It shows them in a
 * plain ListView created in code instead of an inflated layout. Nothing is fetched from the
 * network, so the list shows the slave exactly as it was cached. The node in args[0] and appType
 * are read in but never used here.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.entity.MainAppInfo;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The records linked through an associate sub-table (started by the workflow and info slave views
 * with mainAppInfo and appType; node and slave come through TempCache.obj as {node, slave}).
 * Each row shows the linked record's shown values, in the order of the slave's show fields.
 */
public class InfoAssociateAppListActivity extends BaseActivity {
    public MainAppInfo mainAppInfo;
    public String appType;
    public Slave slave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainAppInfo = getIntent().getParcelableExtra("mainAppInfo");
        appType = getIntent().getStringExtra("appType");
        // Anything in TempCache other than an Object[], including null, counts as missing.
        Object[] args = TempCache.obj instanceof Object[] ? (Object[]) TempCache.obj : null;
        // Only mainAppInfo, the array length and the type of args[1] are checked; appType may be
        // null.
        if (mainAppInfo == null || args == null || args.length < 2 || !(args[1] instanceof Slave)) {
            finish();
            return;
        }
        slave = (Slave) args[1];
        getTitleView().setText(slave.slaveName);
        List<String> rows = new ArrayList<>();
        if (slave.slaveItems != null) {
            for (SlaveItem item : slave.slaveItems) {
                // Rows without linked data are skipped, so the list can be shorter than
                // slaveItems.
                if (item.associateData == null) continue;
                List<String> values = new ArrayList<>();
                for (String field : slave.showFields) {
                    // A null value map or an empty value drops that field instead of leaving a
                    // gap. For example, with show fields [name, code] and values {name: "A", code:
                    // ""}, the row reads "A"; several values are joined with single spaces.
                    String value = item.associateData.getValueMap() == null ? null : item.associateData.getValueMap().get(field);
                    if (!TextUtils.isEmpty(value)) values.add(value);
                }
                // When none of the show fields has a value, the linked record's id becomes the row
                // text.
                rows.add(values.isEmpty() ? item.associateData.getId() : TextUtils.join(" ", values));
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
