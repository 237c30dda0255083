/*
 * Parses a response string into info blocks for the detail activity reached through presenter,
 * stores the blocks and the parsed rank mode on that activity, caches label schemas, and stamps
 * form indexes onto master and label schemas. It then emits the data given at construction, not
 * its input.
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

public class InfoBlockLoader implements Function<String, String> {

    public final InfoDetailBlockLoadFunction presenter;
    public final String data;

    public InfoBlockLoader(InfoDetailBlockLoadFunction function, String data) {
        this.presenter = function;
        this.data = data;
    }

    @Override
    public String apply(String s) throws Exception {

        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(s, presenter.activity.blockFields, presenter.activity.nodeId);
        // pageIndex receives the rank mode parsed from the same string.
        presenter.activity.pageIndex = InfoDataUtils.getRankMode(s);
        presenter.activity.formCache.setBlockList(infoBlocks);

        // Label schemas are cached only when blockFields is non-empty; this put runs before
        // getSchemaByTableForLabel below reads the same cache.
        if (presenter.activity.blockFields.size() > 0) {
            FlowCache.getInstance().putSchemaForLabel(infoBlocks, presenter.activity.nodeId);
        }

        //获取表单编号
        ArrayMap<String, Integer> fieldFormIndex = FlowConfigUtil.parseFieldFormIndex(infoBlocks);

        //添加编号
        List<Schema> schemaList = FlowCache.getInstance().getMasterTableSchemas();
        // The label schemas are added to the list from getMasterTableSchemas, so a single
        // setFieldFormIndex call covers both groups.
        schemaList.addAll(FlowCache.getInstance().getSchemaByTableForLabel(presenter.activity.nodeId));
        FlowConfigUtil.setFieldFormIndex(schemaList,fieldFormIndex);

        return data;
    }
}
