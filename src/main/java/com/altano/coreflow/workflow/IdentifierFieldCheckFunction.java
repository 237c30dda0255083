/*
 * Checks the slave item's fields against the identifier check results and returns whether none
 * failed. On failure it shows the failing fields through IdentifierCheckUtil, with
 * SlaveModifyCheckCallback to handle the follow-up, and returns false.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFieldCheckFunction implements Function {
    public final SlaveFieldFilterFunction parentCallback;

    public IdentifierFieldCheckFunction(SlaveFieldFilterFunction func){
        parentCallback=func;
    }
    /**
     * @param o list of identifier check results
     * @return true when no field failed the identifier check
     */
    @Override
    public Object apply(Object o) {
        List<String> table_ids=(List<String>)o;
        // The returned list holds the slave item's fields that fail the identifier check against
        // the given table ids.
        List<Field> notNullList=FieldFilterUtil.failIdentifierField(parentCallback.activity.slaveItem.fields, table_ids);
        // An empty list means every field passed, so the function yields true.
        boolean passed = notNullList.isEmpty();
        if (!passed) {
            IdentifierCheckUtil.showFailField(parentCallback.activity, notNullList, table_ids, 0,
                    new SlaveModifyCheckCallback(this));
            return false;
        }
        return true;
    }
}
