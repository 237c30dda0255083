/*
 * Applies form titles from the activity's info blocks to the slave item's fields, skipping that
 * step when the field list is null or empty, then emits an empty string.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoSlaveModifyTitleMapper implements Function<String, String> {
    public final InfoSlaveModifyActivity activity;

    public InfoSlaveModifyTitleMapper(InfoSlaveModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String allFields) {
        List<Field> fields = activity.slaveItem.fields;
        if (fields != null && !fields.isEmpty())
            InfoDataUtils.setFieldFormTitle(activity.slaveItem.fields, activity.infoBlocks);

        return "";
    }
}
