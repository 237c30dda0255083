/*
 * Parses a form-setting JSON string for the slave table, applies it to every slave item of the
 * detail activity and returns an empty string. The info blocks are stored on the activity, and the
 * label schema is cached when label fields exist. Each item gets the label fields and the rank
 * mode, and the table schema's field order is set from the blocks.
 */
package com.altano.coreflow.workflow;

import androidx.collection.ArrayMap;

import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SlaveDetailInfoFunc implements Function<String, String> {
    public final FlowSlaveDetailActivity activity;

    public SlaveDetailInfoFunc(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String jb) {
        List<InfoBlockField> fields = new ArrayList<>();
        activity.infoBlocks = InfoDataUtils.getInfoBlock(jb, fields, activity.slave.slaveId);
        if (fields.size() > 0) {
            activity.formCache.putSchemaForLabel(activity.infoBlocks, activity.slave.slaveId);
        }

        int rankMode = InfoDataUtils.getRankMode(jb);
        // addLabelField is called for each item even when the parsed list is empty; only the
        // schema caching above depends on its size.
        for (int i = 0; i < activity.slaveItems.size(); i++) {
            List<Field> fieldss = activity.slaveItems.get(i).fields;
            FormDataUtil.addLabelField(fieldss, fields, activity.slave.slaveId, activity.formCache);
            InfoDataUtils.setRankModeForAllField(activity.slaveItems.get(i).fields, rankMode);
        }

        ArrayMap rule = FlowConfigUtil.parseFieldFormIndex(activity.infoBlocks);
        FlowConfigUtil.setFieldFormIndex(activity.formCache.getTableSchema(activity.slave.slaveId), rule);
        return "";
    }
}
