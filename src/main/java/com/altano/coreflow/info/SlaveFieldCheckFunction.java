/*
 * Checks field identifiers against the info node fields of the owner's activity and returns TRUE
 * when none fail. When some fail, it shows them through IdentifierCheckUtil, with a
 * ShareIdentifierCallback wrapping this function, and returns FALSE.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class SlaveFieldCheckFunction implements Function<List<String>, Boolean> {
    public final IdentifierFieldFilterFunction owner;

    public SlaveFieldCheckFunction(IdentifierFieldFilterFunction owner) {
        this.owner = owner;
    }

    @Override
    public Boolean apply(List<String> fields) {
        List<Field> failList = FieldFilterUtil.failIdentifierField(owner.activity.infoNode.fields, fields);
        if (!failList.isEmpty()) {
            IdentifierCheckUtil.showFailField(owner.activity, failList, fields, 0, new ShareIdentifierCallback(this));
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }
}
