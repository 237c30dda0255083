/*
 * Takes the ids of fields whose identifier check failed and decides whether the slave item may
 * proceed. When any of the activity's slave-item fields match those ids, a dialog lists them and
 * the step returns FALSE. Otherwise it returns TRUE.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierFailDialogFunc implements Function<List<String>, Boolean> {

    public final SlaveNewHolder holder;

    public IdentifierFailDialogFunc(SlaveNewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Boolean apply(List<String> failFieldIds) {
        List<Field> failFidFields = FieldFilterUtil.failIdentifierField(holder.activity.slaveItem.fields, failFieldIds);
        if (!failFidFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(holder.activity, failFidFields, failFieldIds, 0, new IdentifierCheckSuccessCallback(this));
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }
}
