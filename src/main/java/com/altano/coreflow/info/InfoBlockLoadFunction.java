/*
 * A map step for InfoChildDetailDialogActivity. The incoming string is the form setting, and the
 * step writes blocks, rank mode, label schemas and field order into the activity and FlowCache as
 * side effects. The step must run before anything that reads those schema indexes or pendingCount.
 */
package com.altano.coreflow.info;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Child detail dialog: builds the form blocks from the form setting, keeps the rank mode, caches
 * the label schemas and numbers the fields; the result given to the constructor is passed on.
 */
public class InfoBlockLoadFunction implements Function<String, String> {
    public final InfoChildDetailDialogActivity activity;
    public final String result;

    public InfoBlockLoadFunction(InfoChildDetailDialogActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public String apply(String fieldString) {
        // Blocks are built for the activity's materTableId from its blockFields.
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(fieldString, activity.blockFields, activity.materTableId);
        // InfoChildParseFunction reads the rank mode back from pendingCount.
        activity.pendingCount = InfoDataUtils.getRankMode(fieldString);
        activity.formCacheBean.setBlockList(infoBlocks);
        // Label schemas are cached only when block fields exist. Otherwise the lookup below adds
        // whatever FlowCache already holds for that table.
        if (activity.blockFields.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(infoBlocks, activity.materTableId);
        }
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(infoBlocks);
        // Form indexes are set on the master table schemas plus that table's label schemas, so
        // label fields also get their position from the blocks.
        List<Schema> schemas = FlowCache.getInstance().getMasterTableSchemas();
        schemas.addAll(FlowCache.getInstance().getSchemaByTableForLabel(activity.materTableId));
        FlowConfigUtil.setFieldFormIndex(schemas, fieldFormIndex);
        // The input string is dropped here; later steps receive the string given to the
        // constructor.
        return result;
    }
}
