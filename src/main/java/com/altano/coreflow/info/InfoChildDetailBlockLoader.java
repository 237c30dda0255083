/*
 * A mapping step for the child detail screen. It turns the form layout string into info blocks and
 * stores them, with the rank mode, on the owner. It then writes each schema's form index, discards
 * its input and emits the result string given at construction.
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

public class InfoChildDetailBlockLoader implements Function {
    public final InfoChildDetailActivity owner;

    /**
     * Returned unchanged by apply, whatever the input string was.
     */
    public final String result;

    public InfoChildDetailBlockLoader(InfoChildDetailActivity owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public Object apply(Object o) {
        String fieldString = ((String) o);
        List<InfoBlock> infoBlockList = InfoDataUtils.getInfoBlock(fieldString, owner.blockFields, owner.tableId);
        owner.loadFlag = InfoDataUtils.getRankMode(fieldString);
        owner.formCache.setBlockList(infoBlockList);
        //        缓存表单和额外字段schema
        if (owner.blockFields.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(infoBlockList, owner.tableId);
        }
        // Form indexes come from the block order and are applied to the master schemas plus this
        // table's label schemas.
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(infoBlockList);
        List<Schema> schemas = FlowCache.getInstance().getMasterTableSchemas();
        schemas.addAll(FlowCache.getInstance().getSchemaByTableForLabel(owner.tableId));
        FlowConfigUtil.setFieldFormIndex(schemas, fieldFormIndex);
        return result;
    }
}
