/*
 * Prepares the slave modify dialog from a block-group JSON string, for an RxJava map step. It
 * builds the activity's info blocks and collects label fields, caching label schemas under the
 * slave id. It then gives the slave item's fields their label fields and rank mode. Finally it
 * writes form indexes onto every schema whose owner is this slave table, and emits "" as a signal
 * once the activity's state is ready.
 */
package com.altano.coreflow.info;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SlaveModifyDataMapper implements Function {
    public final InfoSlaveModifyDialogActivity activity;

    public SlaveModifyDataMapper(InfoSlaveModifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) {
        String blockGroupJson = (String) t;
        // Used as an output parameter: getInfoBlock fills it with the label fields it finds in the
        // JSON.
        ArrayList<InfoBlockField> labelFields = new ArrayList<>();
        FlowCache.getInstance().setMasterName(activity.slave.slaveId, activity.slave.slaveName);
        activity.infoBlocks = InfoDataUtils.getInfoBlock(blockGroupJson, labelFields, activity.slave.slaveId);
        if (labelFields.size() > 0) {
            // Label schemas are cached only when the JSON had labels, and before
            // getSchemaByTableForLabel reads them back below.
            FlowCache.getInstance().putSchemaForLabel(activity.infoBlocks, activity.slave.slaveId);
        }
        // Form indexes are read from the blocks just built, so this must come after getInfoBlock.
        ArrayMap<String, Integer> formIndexMap = FlowConfigUtil.parseFieldFormIndex(activity.infoBlocks);

        List<Schema> schemaList = FlowCache.getInstance().getAllSchema();
        schemaList.addAll(FlowCache.getInstance().getSchemaByTableForLabel(activity.slave.slaveId));
        ArrayList<Schema> slaveSchema = new ArrayList<>();
        for (Schema schema : schemaList) {
            // Keeps only the schemas whose belongs value equals the slave id, including the label
            // schemas added above.
            if (schema.getBelongs().equals(activity.slave.slaveId)) {
                slaveSchema.add(schema);
            }
        }

        InfoDataUtils.addLabelField(activity.slaveItem.fields, labelFields, activity.slave.slaveId);
        // The rank mode is read again from the same JSON and applied to every field of the slave
        // item.
        InfoDataUtils.setRankModeForAllField(activity.slaveItem.fields, InfoDataUtils.getRankMode(blockGroupJson));
        FlowConfigUtil.setFieldFormIndex(slaveSchema, formIndexMap);

        return "";

    }
}
