/*
 * Applies a form schema JSON to one flow node. It parses info blocks while collecting label
 * fields; when there are any, it caches the blocks as label schemas and adds the label fields to
 * the node. It then sets the schema's rank mode on the node's fields. When the node has fields, it
 * also sets their form titles and writes the guide index onto the cached schemas of this form. The
 * schema JSON is returned unchanged so the stream can keep using it, and the mapper argument is
 * not kept.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FlowFormLoader implements Function<String, String> {

    public final String formBelongs;

    public final FlowNode flowNode;

    public FlowFormLoader(FlowBatchSubmitDetailActivity.NodeSchemaMapper mapper, String belongs, FlowNode node){
        formBelongs = belongs;
        flowNode = node;
    }

    @Override
    public String apply(String schemaJson) throws Exception {
        List<InfoBlockField> labelFields = new ArrayList<>();
        // labelFields starts empty, so a non-zero size afterwards means getInfoBlock added label
        // fields to it.
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(schemaJson,labelFields,formBelongs);
        if (labelFields.size() > 0){
            FlowCache.getInstance().putSchemaForLabel(infoBlocks, formBelongs);
            InfoDataUtils.addLabelField(flowNode.fields,labelFields,formBelongs);
        }
        InfoDataUtils.setRankModeForAllField(flowNode.fields, InfoDataUtils.getRankMode(schemaJson));

        //设置表单引导页索引
        if (flowNode.fields != null && !flowNode.fields.isEmpty()){
            InfoDataUtils.setFieldFormTitle(flowNode.fields,infoBlocks);
            List<Schema> cSchemas = new ArrayList<>();
            List<Schema> fSchemas = FlowCache.getInstance().getAllSchema();
            // Only cached schemas whose belongs equals this form's belongs receive the index. Each
            // cached schema needs a non-null belongs, since equals is called on it.
            for(Schema schema : fSchemas){
                if (schema.getBelongs().equals(formBelongs)){
                    cSchemas.add(schema);
                }
            }
            FlowConfigUtil.setFieldFormIndex(cSchemas, FlowConfigUtil.parseFieldFormIndex(infoBlocks));
        }
        return schemaJson;
    }
}
