/*
 * For the new slave row screen, turns the slave table's form layout string into info blocks and
 * stores them, with the rank mode, on the activity. It also registers the slave name in FlowCache
 * and sets form indexes on this slave's schemas. It then emits an empty string.
 */
package com.altano.coreflow.info;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveNewBlockLoader implements Function {
    public final InfoSlaveNewActivity activity;

    public InfoSlaveNewBlockLoader(InfoSlaveNewActivity infoSlaveNewActivity) {
        activity = infoSlaveNewActivity;
    }

    @Override
    public Object apply(Object o) {
        String fieldString = ((String) o);
        FlowCache.getInstance().setMasterName(activity.slave.slaveId, activity.slave.slaveName);
        List<InfoBlock> infoBlockList = InfoDataUtils.getInfoBlock(fieldString, activity.blockFields, activity.slave.slaveId);
        activity.index = InfoDataUtils.getRankMode(fieldString);
        activity.infoBlocks = infoBlockList;
        //        缓存表单和额外字段schema
        if (activity.blockFields.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(infoBlockList, activity.slave.slaveId);
        }
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(activity.infoBlocks);
        List<Schema> schemas = FlowCache.getInstance().getAllSchema();
        schemas.addAll(FlowCache.getInstance().getSchemaByTableForLabel(activity.slave.slaveId));
        List<Schema> slaveSchemas2 = new ArrayList<>();
        // Only schemas whose belongs equals the slave id get form indexes, and equals is called on
        // getBelongs, so every schema needs a non-null value there.
        for (Schema schema : schemas) {
            if (schema.getBelongs().equals(activity.slave.slaveId)) {
                slaveSchemas2.add(schema);
            }
        }
        FlowConfigUtil.setFieldFormIndex(slaveSchemas2, fieldFormIndex);

        return "";
    }
}
