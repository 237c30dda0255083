/*
 * Builds the editable field list for one slave record from the activity's flowSlave definition and
 * a map of record values keyed by schema id. Each field gets its schema from formCache, the slave
 * table id and title, status 0 and, when present, its value. System fields are then filtered out
 * and magnifier control is applied. The result is emitted as {true, fields}.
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

public class SlaveFieldBuildMapper implements Function {
    public final SlaveModifyRequestFunction owner;

    public SlaveFieldBuildMapper(SlaveModifyRequestFunction slaveModifyRequestFunction) {
        owner = slaveModifyRequestFunction;
    }

    @Override
    public Object apply(Object o) {
        Map recordValues = (Map) o;
        // 所有从表字段
        List<Field> fields = new ArrayList<>();
        {
            // fields is a new list, but it holds the same Field objects as flowSlave.list, so the
            // edits below also change the definition's objects.
            if (!CollectionUtil.isEmpty(owner.activity.flowSlave.list)) {
                fields.addAll(owner.activity.flowSlave.list);
            }
        }


        // 从表中的字段，字段填充schema，和字段值
        for (Field field : fields) {
            field.setSchema(owner.activity.formCache.getSchema(owner.activity.slaveId, field.getSchema().getId()));
            field.table_id = owner.activity.flowSlave.slaveId;
            field.table_title = owner.activity.flowSlave.slaveName;
            field.status = 0;
            // A field whose schema id is missing from the map keeps its existing value. Present
            // values are cast to String.
            if (recordValues.containsKey(field.getSchema().getId())) {
                field.getValue().setValue((String) recordValues.get(field.getSchema().getId()));
            }

        }

        final List<Field> afterParmaFilterFields = FieldFilterUtil.filterSystemField(fields);
        FieldMagnifierUtil.magnifierControlFiter(afterParmaFilterFields);
        return new Object[]{true, afterParmaFilterFields};
    }
}
