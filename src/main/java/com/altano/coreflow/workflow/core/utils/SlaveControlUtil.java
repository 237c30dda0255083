/*
 * Applies a list of SlaveControl rules to a form Node. Each field gets the ids of the controls
 * that list it as displayed and, in the workflow variant, as required. Each slave's display flag,
 * and in the workflow variant its required flag, is set from the control whose id matches its
 * slaveId. Both public entry points share updateFieldControl for the field part.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.core.models.SlaveControl;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;

import java.util.List;

public class SlaveControlUtil {
    /**
     * 更新明细配置
     */
    public static void updateDFSlaveControl(Node controlNode, List<SlaveControl> controlList) {
        List<Field> fields = controlNode.fields;
        if (fields != null) {
            for (Field field : fields) {
                updateFieldControl(field, controlList, false);
            }
        }

        List<Slave> slaves = controlNode.slaves;
        if (slaves != null && slaves.size() > 0) {
            for (Slave slave : controlNode.slaves) {
                for (SlaveControl control : controlList) {
                    // If several controls share one slave id, the last one in controlList decides
                    // the value.
                    if (control.getId().equals(slave.slaveId)) {
                        slave.display = control.isDisplay();
                    }
                }
            }
        }
    }

    /**
     * A field matches an entry only when both the table id and the schema id are equal. The
     * control id is appended only if absent, so repeated calls add no duplicates.
     * control.getFields() and its lists must be non-null, as must field.display and
     * field.required.
     */
    private static void updateFieldControl(Field field, List<SlaveControl> controlList, boolean updateRequired) {
        for (SlaveControl control : controlList) {
            SlaveControl.FieldsEntity fieldsEntity = control.getFields();
            for (SlaveControl.FieldsEntity.DisplayEntity entity : fieldsEntity.getDisplay()) {
                if (entity.getTableId().equals(field.getTable_id()) && entity.getFieldId().equals(field.getSchema().getId()) && !field.display.contains(control.getId())) {//字段配置为显示
                    field.display.add(control.getId());
                }
            }

            if (updateRequired) {
                for (SlaveControl.FieldsEntity.DisplayEntity entity : fieldsEntity.getRequired()) {
                    if (entity.getTableId().equals(field.getTable_id()) && entity.getFieldId().equals(field.getSchema().getId()) && !field.required.contains(control.getId())) {//字段配置为必填
                        field.required.add(control.getId());
                    }
                }
            }
        }
    }

    /**
     * 更新控制
     */
    public static void updateWFSlaveControl(Node flowNode, List<SlaveControl> controlList) {
        for (Field field : flowNode.fields) {
            updateFieldControl(field, controlList, true);
        }

        for (Slave slave : flowNode.slaves) {
            for (SlaveControl control : controlList) {
                if (control.getId().equals(slave.slaveId)) {
                    //原有明细表控制
                    slave.display = slave.needDiaplay && control.isDisplay();
                    slave.required = control.isRequired();//当前节点明细表是否必填
                }
            }
        }
    }
}
