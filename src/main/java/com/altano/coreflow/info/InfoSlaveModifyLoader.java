/*
 * Mapping step that turns the slave form layout JSON into info blocks for the modify screen and
 * updates the shared FlowCache. It records the slave's name and parses the blocks, collecting
 * every block field on the way. It caches the label schema only when fields were found. It then
 * gathers the cached schemas that belong to this slave and sets each one's form index from the
 * blocks. The label fields and the rank mode from the JSON are applied to the slave item's fields,
 * and it emits an empty string.
 */
package com.altano.coreflow.info;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveModifyLoader implements Function {
    public final InfoSlaveModifyActivity activity;

    public InfoSlaveModifyLoader(InfoSlaveModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        String resJson = (String) obj;
        ArrayList<InfoBlockField> fields = new ArrayList<>(); //标记一个流程所有的列表
        FlowCache.getInstance().setMasterName(activity.slave.slaveId, activity.slave.slaveName);
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(resJson, fields, activity.slave.slaveId);
        activity.infoBlocks = infoBlocks;
        if (fields.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(infoBlocks, activity.slave.slaveId);
        }
        ArrayMap<String, Integer> fieldFormIndexArray = FlowConfigUtil.parseFieldFormIndex(activity.infoBlocks);
        List<Schema> allSchema = FlowCache.getInstance().getAllSchema();
        allSchema.addAll(FlowCache.getInstance().getSchemaByTableForLabel(activity.slave.slaveId));
        ArrayList<Schema> list = new ArrayList<>();
        for (Schema schema : allSchema) {
            // Only schemas whose belongs value equals the slave id get a form index; getBelongs
            // must not be null for any cached schema.
            if (schema.getBelongs().equals(activity.slave.slaveId)) {
                list.add(schema);
            }
        }
        InfoDataUtils.addLabelField(activity.slaveItem.fields, fields, activity.slave.slaveId);
        InfoDataUtils.setRankModeForAllField(activity.slaveItem.fields, InfoDataUtils.getRankMode(resJson));
        FlowConfigUtil.setFieldFormIndex(list, fieldFormIndexArray);

        return "";
    }
}
