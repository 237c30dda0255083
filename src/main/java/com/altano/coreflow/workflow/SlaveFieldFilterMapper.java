/*
 * Prepares the field list for a new slave row when value[0] is true, and passes the input through
 * unchanged otherwise. Each field is linked to its cached schema and tagged with the slave's id,
 * its name and status 1. System fields are then filtered out and the magnifier control filter is
 * applied.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SlaveFieldFilterMapper implements Function<Object[], Object[]> {

    public final FlowSlaveNewActivity activity;

    public SlaveFieldFilterMapper(FlowSlaveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object[] apply(Object[] value) {
        Boolean flag = (Boolean) value[0];
        Object[] lookup;
        if (flag) {
            // The fields are copied into a new list, but the Field objects are shared, so the
            // changes below also show through flowSlave.list; a null or empty list gives an empty
            // result.
            final List<Field> newFields = new ArrayList<>();
            if (!CollectionUtil.isEmpty(activity.flowSlave.list)) {
                newFields.addAll(activity.flowSlave.list);
            }

            for (Field field : newFields) {
                //添加field和schema的映射
                Schema schema = activity.formCache.getSchema(activity.slaveId, field.getSchema().getId());
                field.setSchema(schema);

                field.table_id = activity.flowSlave.slaveId;
                field.table_title = activity.flowSlave.slaveName;
                field.status = 1;
            }

            //字段过滤
            List<Field> filterNewFields = FieldFilterUtil.filterSystemField(newFields);
            FieldMagnifierUtil.magnifierControlFiter(filterNewFields);
            // The first element is always true, matching the flag that led into this branch.
            lookup = new Object[]{true, filterNewFields};
        } else {
            lookup = value;
        }

        return lookup;
    }
}
