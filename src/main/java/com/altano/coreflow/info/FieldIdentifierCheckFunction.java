/*
 * Checks a list of field identifiers against the fields of the dialog activity's current info node
 * and returns TRUE when FieldFilterUtil reports no failing fields. When some fail, it asks
 * IdentifierCheckUtil to show them, with an adapter wrapping this function as the callback, and
 * returns FALSE.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class FieldIdentifierCheckFunction implements Function<List<String>, Boolean> {
    public final InfoChildDetailDialogActivity owner;

    public FieldIdentifierCheckFunction(InfoChildDetailDialogActivity owner) {
        this.owner = owner;
    }

    @Override
    public Boolean apply(List<String> fields) {
        // The owner's infoNode must already be set, since its fields are read here.
        List<Field> failList = FieldFilterUtil.failIdentifierField(owner.infoNode.fields, fields);

        if (!failList.isEmpty()) {
            IdentifierCheckUtil.showFailField(owner, failList, fields, 0, new IdentifierCheckCallbackAdapter(this));
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

}
