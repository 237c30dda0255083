/*
 * Applies the form layout info to the slave field list in args[1], then passes args on unchanged.
 * It adds label fields when the layout has any, and sets rank mode and form titles. It writes form
 * indexes into the cached table schemas, sorts the list into the node's fields, attaches file
 * config, and caches the sorted fields under the slave id.
 */
package com.altano.coreflow.workflow;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SlaveInfoApplier implements Function<String, Object[]> {
    public final SlaveModifyDialogLoader owner;
    public final Object[] args;

    public SlaveInfoApplier(SlaveModifyDialogLoader owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public Object[] apply(  String info) throws Exception {
        @SuppressWarnings("unchecked")
        List<Field> list = (List<Field>) args[1];

        List<InfoBlockField> labelFields = new ArrayList<>();
        List<InfoBlock> all = InfoDataUtils.getInfoBlock(info, labelFields, owner.activity.slaveId);

        // Label schemas are stored in the form cache before addLabelField runs, because
        // addLabelField is given that same cache.
        if (labelFields.size() > 0) {
            owner.activity.formCache.putSchemaForLabel(all, owner.activity.slaveId);
            FormDataUtil.addLabelField(list, labelFields, owner.activity.slaveId, owner.activity.formCache);
        }
        InfoDataUtils.setRankModeForAllField(list, InfoDataUtils.getRankMode(info));
        InfoDataUtils.setFieldFormTitle(list, all);
        ArrayMap<String, Integer> indexMap = FlowConfigUtil.parseFieldFormIndex(all);
        List<Schema> stringSchemaMap = owner.activity.formCache.getTableSchema(owner.activity.slaveId);
        FlowConfigUtil.setFieldFormIndex(stringSchemaMap, indexMap);
        //排序
        owner.activity.node.fields = InfoDataUtils.sortByFormIndex(list);

        // Attachment config is applied to the sorted list that is now held in node.fields.
        FormUtil.setFieldAttachConfig(owner.activity.formCache.getAttachConfig(), owner.activity.node.fields);

        FlowCache.getInstance().putFieldList(owner.activity.node.fields, owner.activity.slave.slaveId);
        // args is returned as it came in, so later steps get the same flag and the same list
        // reference.
        return args;

    }
}
