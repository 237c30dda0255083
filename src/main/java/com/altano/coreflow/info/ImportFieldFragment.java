/*
 * Shows a short list of import fields inside a drawer and sends the confirmed list out over
 * EventBus. When the activity is created, the fragment reads its arguments, builds adapter rows
 * from the passed field infos and sets up the recycler view. The confirm tap gathers the field
 * rows and posts them. A result from a field editor replaces the matching row in place.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.info.util.SlaveCache;
import com.altano.coreflow.workflow.adapter.ImportFieldAdapter;
import com.galveza.flowbase.model.field.Field;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImportFieldFragment extends BaseFragment implements View.OnClickListener, ImportFieldAdapter.Callback {
    public AYSwipeRecyclerView recyclerView;
    public DrawerLayout drawerLayout;

    /**
     * Rows of two kinds: view type 1 carries an ImportFieldInfo, and view type 2 is the extra row
     * holding false.
     */
    public List<ImportFieldAdapter.ViewItem> items;
    public ImportFieldAdapter adapter;

    public String entId;
    public String appId;
    public String appType;
    public String masterTableId;
    public String nodeId;
    public String masterRecordId;
    public String slaveTableId;
    /**
     * Field infos passed in the arguments under "fieldInfoList". The row list is built from them,
     * so they must be present.
     */
    public ArrayList<ImportFieldInfo> fieldInfos;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(CoreFlowResourceIds.fragmentImportField);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All identifiers come from the fragment arguments, so the fragment must be created with a
        // Bundle that holds these keys.
        Bundle bundle = getArguments();
        entId = bundle.getString("entId");
        appId = bundle.getString("appId");
        appType = bundle.getString("appType");
        masterTableId = bundle.getString("masterTableId");
        nodeId = bundle.getString("nodeId");
        masterRecordId = bundle.getString("masterRecordId");
        List<Field> slaveTableSchemas = SlaveCache.getInstance().fields;
        slaveTableId = bundle.getString("slaveTableId");
        fieldInfos = bundle.getParcelableArrayList("fieldInfoList");
        if (!TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appType)
                && !TextUtils.isEmpty(masterTableId)
                && !TextUtils.isEmpty(slaveTableId)) {
            if (fieldInfos != null) {
                fieldInfos.isEmpty();
            }
        }
        if (!"dataflow".equals(appType)) {
            "workflow".equals(appType);
        }
        if (!"dataflow".equals(appType)) {
            TextUtils.isEmpty(nodeId);
        }

        // Show at most three fields, followed by a "show more" item
        items = new ArrayList<>();
        DividerItemDecoration divider;
        // Worked cases: five field infos give rows for the first three plus one type 2 row, while
        // two infos give just those two rows with no extra row.
        if (fieldInfos.size() <= 3) {
            for (ImportFieldInfo item : fieldInfos) {
                items.add(new ImportFieldAdapter.ViewItem(1, item));
            }
        } else {
            for (int i = 0; i < 3; i++) {
                items.add(new ImportFieldAdapter.ViewItem(1, fieldInfos.get(i)));
            }
            items.add(new ImportFieldAdapter.ViewItem(2, false));
        }

        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.importFieldRecyclerView);
        ((TextView) findViewById(ViewIds.importFieldConfirmText)).setOnClickListener(this);
        // A vertical divider using the fieldDivider drawable separates rows, and swiping is turned
        // off for this list.
        divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.fieldDivider, null));
        recyclerView.addItemDecoration(divider);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        adapter = new ImportFieldAdapter(getContext(), items);
        // The fragment is registered as the adapter's callback target before the adapter is
        // attached.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Collects the ImportFieldInfo of every type 1 row in adapter order and skips the type 2 row.
     * It posts the resulting ArrayList to the default EventBus and then closes the drawer from the
     * end side.
     */
    @Override
    public void onClick(View v) {
        ArrayList<ImportFieldInfo> list = new ArrayList<>();
        for (ImportFieldAdapter.ViewItem item :
                adapter.items) {
            if (1 == item.viewType)
                list.add((ImportFieldInfo) item.data);
        }

        EventBus.getDefault().post(list);

        // drawerLayout is not set anywhere in this class and is cleared when the view is
        // destroyed, so the drawer is closed only while a holder has set it.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps the fragment from holding the drawer after its view is
        // gone.
        drawerLayout = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 10093:
                // For request code 10093, the returned "fieldInfo" extra replaces the row with the
                // same field id. For example, rows with ids a, b and c and a returned id b update
                // position 1. If no row matches, pos stays 0 and the first row is replaced.
                ImportFieldInfo info = data.getParcelableExtra("fieldInfo");
                List<ImportFieldAdapter.ViewItem> item = adapter.items;
                int pos = 0;
                for (int i = 0, j = item.size(); i < j; i++) {
                    ImportFieldAdapter.ViewItem viewItem = item.get(i);
                    if (1 == viewItem.viewType) {
                        if (((ImportFieldInfo) viewItem.data).getFieldId().equals(info.getFieldId())) {
                            pos = i;
                            break;
                        }
                    }
                }
                item.set(pos, new ImportFieldAdapter.ViewItem(1, info));
                // Only the changed position is redrawn, not the whole list.
                adapter.notifyItemChanged(pos);
                break;
            default:
        }
    }
}
