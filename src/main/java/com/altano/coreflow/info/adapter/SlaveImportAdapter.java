/*
 * Lists importable records, each row showing up to three field values and a radio-style check
 * icon. For each record, onBindViewHolder indexes its data-source entries by field id, takes the
 * first three entries of fieldInfos in order and renders the matching values through
 * PrimaryKeyUtils. fieldInfos is shared by every row and must be assigned before binding, and each
 * record needs an entry for every one of those field ids.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.info.model.InfoSlaveImport;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlaveImportAdapter extends BaseRecyclerAdapter<SlaveImportAdapter.SlaveImportHolder> {

    public Context context;
    public List<InfoSlaveImport> slaveImports;

    /**
     * Column definitions in display order; only the first three are used.
     */
    public List<ImportFieldInfo> fieldInfos;

    public SlaveImportAdapter(Context context, List<InfoSlaveImport> slaveImports) {
        this.context = context;
        this.slaveImports = slaveImports;
    }

    @Override
    public SlaveImportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the stored context rather than the parent's.
        return new SlaveImportHolder(LayoutInflater.from(context).inflate(CoreFlowResourceIds.itemSlaveImport, parent, false));
    }

    @Override
    public void onBindViewHolder(SlaveImportHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoSlaveImport slaveImport = slaveImports.get(position);

        // With five field infos only the first three are used; with two, both are used and the
        // third slot stays empty.
        List<ImportFieldInfo> displayData = fieldInfos.size() > 3 ? fieldInfos.subList(0, 3) : fieldInfos;
        // Keyed by field id; if two entries share an id, the later one replaces the earlier.
        ArrayMap<String, InfoSlaveImport.DataSourceEntity> displayMap = new ArrayMap<>();
        for (InfoSlaveImport.DataSourceEntity sourceEntity : slaveImport.getList()) {
            displayMap.put(sourceEntity.getFieldInfo().getFieldId(), sourceEntity);
        }
        List<String> displayDataList = new ArrayList<>();
        for (ImportFieldInfo importFieldInfo : displayData) {
            InfoSlaveImport.DataSourceEntity entity = displayMap.get(importFieldInfo.getFieldId());
            // Each value is passed through getPrimaryKey with its entry's datasource type, then
            // through filterArr, before it is shown.
            String showData = PrimaryKeyUtils.getPrimaryKey(entity.getFieldInfo().getDatasourceType(), entity.getValue());
            displayDataList.add(PrimaryKeyUtils.filterArr(showData));
        }
        // Missing slots become empty strings, so a recycled row keeps no text from an earlier
        // record.
        int size = displayDataList.size();
        String firstText = size >= 1 ? displayDataList.get(0) : "";
        String secondText = size >= 2 ? displayDataList.get(1) : "";
        String thirdText = size >= 3 ? displayDataList.get(2) : "";

        holder.firstText.setText(firstText);
        holder.secondText.setText(secondText);
        holder.thirdText.setText(thirdText);

        boolean checked = slaveImport.isChecked();
        // The icon reflects the record's checked flag at bind time; a change to the flag shows
        // only after the row is bound again.
        holder.checkIcon.setImageResource(checked ? DrawableIds.radioChecked : DrawableIds.radioUnchecked);
    }

    @Override
    public int getItemCount() {
        return slaveImports.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }

    public static class SlaveImportHolder extends BaseHolder {
        public ImageView checkIcon;
        public TextView firstText;
        public TextView secondText;
        public TextView thirdText;

        public SlaveImportHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(ViewIds.importCheck);
            firstText = itemView.findViewById(ViewIds.importFirst);
            secondText = itemView.findViewById(ViewIds.importSecond);
            thirdText = itemView.findViewById(ViewIds.importThird);
        }
    }
}
