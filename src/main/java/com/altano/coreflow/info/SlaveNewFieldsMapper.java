/*
 * Finishes loading the fields for a new slave record. It adds the label fields, rank mode and form
 * titles, stores the list on InfoSlaveNewActivity, caches it under the slave id and emits "".
 */
package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class SlaveNewFieldsMapper implements Function {
    public final InfoSlaveNewActivity activity;

    public SlaveNewFieldsMapper(InfoSlaveNewActivity activity) {
        this.activity = activity;

    }

    @Override
    public Object apply(Object t) {
        List<Field> fieldList = (List<Field>) t;
        // Label fields are added first, so the rank mode and form titles below also reach them.
        InfoDataUtils.addLabelField(fieldList, activity.blockFields, activity.slave.slaveId);
        InfoDataUtils.setRankModeForAllField(fieldList, activity.index);
        InfoDataUtils.setFieldFormTitle(fieldList, activity.infoBlocks);
        activity.fields = fieldList;
        // Caches the same list object the activity now holds, so later changes to its fields are
        // seen through both.
        FlowCache.getInstance().putFieldList(activity.fields, activity.slave.slaveId);
        return "";
    }
}
