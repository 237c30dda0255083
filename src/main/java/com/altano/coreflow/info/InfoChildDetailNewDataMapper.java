/*
 * Turns a child table's loaded field list into InfoChildDetailActivity state. It creates a fresh
 * operate model of type "top" and an InfoNode marked as the current node, using the activity's
 * workflow id and the table id as its node id.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoChildDetailNewDataMapper implements Function<List<Field>, String> {
    public final InfoChildDetailActivity activity;

    public InfoChildDetailNewDataMapper(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the current node from the loaded fields, then adds label fields and sets the rank
     * mode. The empty return value carries nothing.
     */
    @Override
    public String apply(List<Field> allFields) {

        activity.operateModel = new DetailOperateModel();
        activity.operateModel.setType("top");
        InfoNode infoNode = new InfoNode();
        infoNode.fields = allFields;
        infoNode.is_current_node = true;
        infoNode.workflow_id = activity.getWorkflowId();
        // The table id also serves as the node id, and the label step below is run for that same
        // table.
        infoNode.node_id = activity.tableId;
        activity.infoNode = infoNode;
        // Runs on infoNode.fields, which is the allFields list itself, so the label fields are
        // added to allFields.
        InfoDataUtils.addLabelField(activity.infoNode.fields, activity.blockFields, activity.tableId);
        // Rank mode comes from the activity's loadFlag. It is applied after the label fields are
        // added, so they receive it too.
        InfoDataUtils.setRankModeForAllField(activity.infoNode.fields, activity.loadFlag);

        return "";
    }
}
