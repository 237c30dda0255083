/*
 * Parses a slave table's detail response into blocks for the slave detail activity and caches the
 * slave's name and label schemas. It adds label fields and the parsed rank mode to every loaded
 * slave item, then stamps form indexes onto the schemas that belong to this slave. It emits an
 * empty string; its work is done through side effects on the activity and FlowCache.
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

public class SlaveDetailLoader implements Function<String, String> {

    public final InfoSlaveDetailActivity activity;

    public SlaveDetailLoader(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String s) throws Exception {
        //解析fieldList

        List<InfoBlockField> fieldList = new ArrayList<>();

        FlowCache.getInstance().setMasterName(activity.slave.slaveId, activity.slave.slaveName);

        // fieldList starts empty and nothing else touches it before the size check, so label
        // schemas are cached only if getInfoBlock added fields to it.
        activity.blocks = InfoDataUtils.getInfoBlock(s, fieldList, activity.slave.slaveId);


        if (fieldList.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(activity.blocks, activity.slave.slaveId);
        }

        //获取表单编号
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(activity.blocks);

        //添加编号
        List<Schema> schemaList = FlowCache.getInstance().getAllSchema();
        schemaList.addAll(FlowCache.getInstance().getSchemaByTableForLabel(activity.slave.slaveId));
        ArrayList<Schema> slaveFieldSchemaList = new ArrayList<>();
        // Keeps only schemas whose belongs equals this slave's id, so form indexes are not stamped
        // onto other tables' schemas.
        for (Schema schemaItem : schemaList) {
            if (schemaItem.getBelongs().equals(activity.slave.slaveId)) {
                slaveFieldSchemaList.add(schemaItem);
            }
        }


        int rankMode = InfoDataUtils.getRankMode(s);
        // Every slave item already held by the activity gets the same label fields and the rank
        // mode parsed from this response.
        for (int i = 0; i < activity.slaveItems.size(); i++) {
            InfoDataUtils.addLabelField(activity.slaveItems.get(i).fields, fieldList, activity.slave.slaveId);

            InfoDataUtils.setRankModeForAllField(activity.slaveItems.get(i).fields, rankMode);
        }

        FlowConfigUtil.setFieldFormIndex(slaveFieldSchemaList, fieldFormIndex);

        return "";
    }
}
