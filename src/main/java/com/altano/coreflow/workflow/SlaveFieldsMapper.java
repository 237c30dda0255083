/*
 * Turns a map of schema id to value into the slave table's field list and emits it as [true,
 * list]. Each field from the activity's flowSlave list gets its cached schema, the slave's table
 * id and title, status 0, and any matching value. System fields are then removed and the magnifier
 * filter is applied.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//数据转换器
public class SlaveFieldsMapper implements Function<Map<String, String>, Object[]> {

    public final SlaveRequestMapper owner;

    public SlaveFieldsMapper(SlaveRequestMapper owner) {
        this.owner = owner;
    }

    @Override
    public Object[] apply(Map<String, String> data) throws Exception {
        // Only the list is new: the Field objects are the ones held by flowSlave, so the changes
        // below also show up there.
        List<Field> tmp = new ArrayList<>();
        if (!CollectionUtil.isEmpty(owner.activity.flowSlave.list)) {
            tmp.addAll(owner.activity.flowSlave.list);
        }
        //设置新值
        for (Field field : tmp) {
            field.setSchema(owner.activity.formCache.getSchema(owner.activity.slaveId, field.getSchema().getId()));
            field.table_id = owner.activity.flowSlave.slaveId;
            field.table_title = owner.activity.flowSlave.slaveName;
            field.status = 0;
            if (data.containsKey(field.getSchema().getId())) {
                field.getValue().setValue(data.get(field.getSchema().getId()));
            }
        }

        List<Field> list = FieldFilterUtil.filterSystemField(tmp);
        FieldMagnifierUtil.magnifierControlFiter(list);
        return new Object[]{true, list};
    }

}
