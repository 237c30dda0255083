/*
 * A pass-through step of the super-edit flow: it updates the given child table node and the
 * activity's form cache from the form layout JSON, then emits that same JSON. Label fields found
 * in the layout are added together with their schemas, and rank mode is applied to all fields.
 * When the node has fields, form titles are also set and form indexes are written into the cached
 * schemas of tableId.
 */
package com.altano.coreflow.workflow;

import androidx.collection.ArrayMap;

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
import java.util.Map;

public class SlaveLabelFormFunction implements Function<String, String> {
    public final SuperEditFlowMapper owner;
    public final String tableId;
    //传递过来的字表
    public final FlowNode node;

    public SlaveLabelFormFunction(SuperEditFlowMapper owner, String tableId, FlowNode node) {
        this.owner = owner;
        this.tableId = tableId;
        this.node = node;
    }

    @Override
    public String apply(String data) throws Exception {
        List<InfoBlockField> labelFields = new ArrayList<>();
        List<InfoBlock> all = InfoDataUtils.getInfoBlock(data, labelFields, tableId);
        // Label schemas go into the form cache first, because addLabelField is given that same
        // cache.
        if (labelFields.size() > 0) {
            owner.activity.formCacheBean.putSchemaForLabel(all, tableId);
            FormDataUtil.addLabelField(node.fields, labelFields, tableId, owner.activity.formCacheBean);
        }
        // This call sits outside the emptiness check below, so it also runs when node.fields is
        // null or empty.
        InfoDataUtils.setRankModeForAllField(node.fields, InfoDataUtils.getRankMode(data));
        if (!CollectionUtil.isEmpty(node.fields)) {
        //根据字段获取title，然后赋值给field
            InfoDataUtils.setFieldFormTitle(node.fields, all);
            ArrayMap<String, Integer> indexMap = FlowConfigUtil.parseFieldFormIndex(all);

        //从缓存获取普通字表字典
            List<Schema> stringSchemaMap = owner.activity.formCacheBean.getTableSchema(tableId);
            //新添加的字段和原有的字段获取排序并设置
            FlowConfigUtil.setFieldFormIndex(stringSchemaMap, indexMap);
        }

        return data;
    }
}
