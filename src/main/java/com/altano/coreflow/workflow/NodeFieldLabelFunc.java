/*
 * Applies a form-setting JSON string to a node's fields for one slave table and passes the string
 * on unchanged. It parses info blocks and label fields, then caches the label schema and adds
 * label fields when any exist. It sets the parsed rank mode on every field. If the node has
 * fields, it also sets their form titles and the table schema's field order.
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

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class NodeFieldLabelFunc implements Function<String, String> {
    public final ChildDetailFormSettingMapper holder;
    public final String slaveId;
    public final FlowNode node;

    public NodeFieldLabelFunc(ChildDetailFormSettingMapper holder, String slaveId, FlowNode node) {
        this.holder = holder;
        this.slaveId = slaveId;
        this.node = node;
    }

    @Override
    public String apply(String jb) {
        // getInfoBlock fills this list while it returns the blocks, and a non-empty list is what
        // triggers the label caching below.
        List<InfoBlockField> fields = new ArrayList<>();
        List<InfoBlock> infoBlocks = InfoDataUtils.getInfoBlock(jb, fields, slaveId);
        if (fields.size() > 0) {
            holder.activity.formCacheBean.putSchemaForLabel(infoBlocks, slaveId);
            FormDataUtil.addLabelField(node.fields, fields, slaveId, holder.activity.formCacheBean);
        }
        int rankMode = InfoDataUtils.getRankMode(jb);
        InfoDataUtils.setRankModeForAllField(node.fields, rankMode);

        if (!CollectionUtil.isEmpty(node.fields)) {
            InfoDataUtils.setFieldFormTitle(node.fields, infoBlocks);
            ArrayMap index = FlowConfigUtil.parseFieldFormIndex(infoBlocks);
            FlowConfigUtil.setFieldFormIndex(holder.activity.formCacheBean.getTableSchema(slaveId), index);
        }
        return jb;
    }
}
