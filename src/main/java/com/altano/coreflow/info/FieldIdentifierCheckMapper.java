/*
 * Checks a list of identifier values against the fields of the activity reached through the owning
 * ChildDetailFilterMapper. It yields true when no field fails. When fields fail, it asks
 * IdentifierCheckUtil to show them, passing an IdentifierCheckSuccessCallback built on this
 * mapper, and yields false.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class FieldIdentifierCheckMapper implements Function<List<String>, Boolean> {

    public final ChildDetailFilterMapper owner;

    public FieldIdentifierCheckMapper(ChildDetailFilterMapper filterMapper) {
        this.owner = filterMapper;
    }


    @Override
    public Boolean apply(List<String> ids) {
        boolean success;
        List<Field> failFields = FieldFilterUtil.failIdentifierField(owner.activity.infoNode.fields, ids);
        if (!failFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(owner.activity, failFields, ids, 0, new IdentifierCheckSuccessCallback(this));

            success = false;
        } else {
            success = true;
        }
        return success;
    }



}
