/*
 * Mapping step that installs a freshly loaded field list on the detail activity. It resets the
 * operate model to the "top" type and wraps the fields in a current InfoNode for the activity's
 * app and node. It then adds label fields from the activity's block fields and applies the page
 * rank mode to every field. It emits an empty string; the real result lives in the activity's info
 * node.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoDetailFieldsMapper implements Function {
    public final InfoDetailActivity activity;

    public InfoDetailFieldsMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        List<Field> fields = (List<Field>) obj;

        activity.operateModel = new DetailOperateModel();
        activity.operateModel.setType("top");

        InfoNode node = new InfoNode();
        node.fields = fields;
        node.is_current_node = true;
        node.workflow_id = activity.appId;
        node.node_id = activity.nodeId;
        activity.infoNode = node;
        InfoDataUtils.addLabelField(activity.infoNode.fields, activity.blockFields, activity.nodeId);
        InfoDataUtils.setRankModeForAllField(activity.infoNode.fields, activity.pageIndex);
        return "";
    }
}
