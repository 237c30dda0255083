/*
 * Applies a form schema JSON to one node using the activity's formCacheBean instead of the global
 * cache. It parses info blocks and collects label fields; if any exist, it stores the blocks as
 * label schemas and adds the label fields through FormDataUtil. It sets the rank mode on the
 * node's fields. When fields exist, it sets their form titles and writes the guide index onto the
 * table schemas cached for this belongs. It returns an empty string, so downstream steps get no
 * schema text.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FormSchemaApplier implements Function<String, String> {

    public final DetailBelongsMapper parent;
    public final String belongs;
    public final FlowNode flowNode;

    public FormSchemaApplier(DetailBelongsMapper mapper, String belongs, FlowNode flowNode){
        this.parent = mapper;
        this.belongs = belongs;
        this.flowNode = flowNode;
    }

    @Override
    public String apply(String schemaJson) throws Exception {
        // 解析label字段并查找对应的表单标题
        List<InfoBlockField> labelFields = new ArrayList<>();
        // labelFields is passed in empty, so its size afterwards shows whether the parse found any
        // label fields.
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(schemaJson,labelFields,belongs);
        if (labelFields.size() > 0){
            parent.activity.formCacheBean.putSchemaForLabel(infoBlocks, belongs);
            FormDataUtil.addLabelField(flowNode.fields,labelFields,belongs, parent.activity.formCacheBean);
        }

        InfoDataUtils.setRankModeForAllField(flowNode.fields,InfoDataUtils.getRankMode(schemaJson));
        if (!CollectionUtil.isEmpty(flowNode.fields)){
            InfoDataUtils.setFieldFormTitle(flowNode.fields, infoBlocks);
            // Schemas are looked up directly by belongs here, so only this form's table schemas
            // get the index.
            List<Schema> cSchemas = parent.activity.formCacheBean.getTableSchema(belongs);
            FlowConfigUtil.setFieldFormIndex(cSchemas, FlowConfigUtil.parseFieldFormIndex(infoBlocks));
        }
        return "";
    }
}
